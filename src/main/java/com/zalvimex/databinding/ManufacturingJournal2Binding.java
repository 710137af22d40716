/*
 * Binds the views of the manufacturing_journal2 layout to typed final fields, so callers reach
 * each widget without doing their own id lookups. Both inflate overloads inflate the layout and
 * pass the new root to bind. bind looks up every listed id below that root in a fixed order and
 * builds the binding only when all of them are found. The first id with no view ends the search
 * and is reported by resource name in a NullPointerException, so a returned binding never holds a
 * null field. The root itself must be a RelativeLayout, because bind casts it to one.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ManufacturingJournal2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btAddManufactured;

  @NonNull
  public final ImageButton btAddSource;

  @NonNull
  public final EditText btDestWarehouse;

  @NonNull
  public final ImageButton btMfgInfo;

  @NonNull
  public final Button btMultiplier;

  @NonNull
  public final ImageButton btTodayDate;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView btnSave;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView btnSaveNew;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView btnShare;

  @NonNull
  public final LinearLayout dummyLayout;

  /**
   * Declared as TextView, like etManufacturedItems, while etMfgExpense, etMultiplier and etVchNo
   * are EditText, so code using these two fields gets no EditText-specific methods without a cast.
   */
  @NonNull
  public final TextView etAddSource;

  @NonNull
  public final TextView etManufacturedItems;

  @NonNull
  public final EditText etMfgExpense;

  @NonNull
  public final EditText etMultiplier;

  @NonNull
  public final EditText etVchNo;

  @NonNull
  public final LinearLayout llConsumed;

  @NonNull
  public final LinearLayout llCostComponents;

  @NonNull
  public final LinearLayout llDestWarehouse;

  @NonNull
  public final LinearLayout llHeading;

  @NonNull
  public final LinearLayout llManufactured;

  @NonNull
  public final LinearLayout llMfgExpense;

  @NonNull
  public final LinearLayout llMultiplier;

  @NonNull
  public final LinearLayout llTotalVal;

  @NonNull
  public final AutoCompleteTextView narration;

  @NonNull
  public final LinearLayout nepaliDateLayout;

  @NonNull
  public final RadioGroup radioAdjType;

  @NonNull
  public final RadioButton radioIncreaseStock;

  @NonNull
  public final RadioButton radioReduceStock;

  @NonNull
  public final RadioButton radioStockAdjustManually;

  @NonNull
  public final RelativeLayout rlConsumed;

  @NonNull
  public final RelativeLayout rlHeading;

  @NonNull
  public final RelativeLayout rlMfg;

  @NonNull
  public final LinearLayout saveButtonView;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TableLayout tableManufactured;

  @NonNull
  public final TableLayout tableSource;

  @NonNull
  public final TextView tvCostComponents;

  @NonNull
  public final TextView tvDestWarehouse;

  @NonNull
  public final TextView tvTotalValue;

  @NonNull
  public final TextView tvVchNo;

  @NonNull
  public final EditText vDate;

  @NonNull
  public final EditText vDateNepali;

  private ManufacturingJournal2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btAddManufactured, @NonNull ImageButton btAddSource,
      @NonNull EditText btDestWarehouse, @NonNull ImageButton btMfgInfo,
      @NonNull Button btMultiplier, @NonNull ImageButton btTodayDate,
      @NonNull androidx.appcompat.widget.AppCompatTextView btnSave,
      @NonNull androidx.appcompat.widget.AppCompatTextView btnSaveNew,
      @NonNull androidx.appcompat.widget.AppCompatImageView btnShare,
      @NonNull LinearLayout dummyLayout, @NonNull TextView etAddSource,
      @NonNull TextView etManufacturedItems, @NonNull EditText etMfgExpense,
      @NonNull EditText etMultiplier, @NonNull EditText etVchNo, @NonNull LinearLayout llConsumed,
      @NonNull LinearLayout llCostComponents, @NonNull LinearLayout llDestWarehouse,
      @NonNull LinearLayout llHeading, @NonNull LinearLayout llManufactured,
      @NonNull LinearLayout llMfgExpense, @NonNull LinearLayout llMultiplier,
      @NonNull LinearLayout llTotalVal, @NonNull AutoCompleteTextView narration,
      @NonNull LinearLayout nepaliDateLayout, @NonNull RadioGroup radioAdjType,
      @NonNull RadioButton radioIncreaseStock, @NonNull RadioButton radioReduceStock,
      @NonNull RadioButton radioStockAdjustManually, @NonNull RelativeLayout rlConsumed,
      @NonNull RelativeLayout rlHeading, @NonNull RelativeLayout rlMfg,
      @NonNull LinearLayout saveButtonView, @NonNull ScrollView scrollView1,
      @NonNull ScrollView scrollView2, @NonNull TableLayout tableManufactured,
      @NonNull TableLayout tableSource, @NonNull TextView tvCostComponents,
      @NonNull TextView tvDestWarehouse, @NonNull TextView tvTotalValue, @NonNull TextView tvVchNo,
      @NonNull EditText vDate, @NonNull EditText vDateNepali) {
    this.rootView = rootView;
    this.btAddManufactured = btAddManufactured;
    this.btAddSource = btAddSource;
    this.btDestWarehouse = btDestWarehouse;
    this.btMfgInfo = btMfgInfo;
    this.btMultiplier = btMultiplier;
    this.btTodayDate = btTodayDate;
    this.btnSave = btnSave;
    this.btnSaveNew = btnSaveNew;
    this.btnShare = btnShare;
    this.dummyLayout = dummyLayout;
    this.etAddSource = etAddSource;
    this.etManufacturedItems = etManufacturedItems;
    this.etMfgExpense = etMfgExpense;
    this.etMultiplier = etMultiplier;
    this.etVchNo = etVchNo;
    this.llConsumed = llConsumed;
    this.llCostComponents = llCostComponents;
    this.llDestWarehouse = llDestWarehouse;
    this.llHeading = llHeading;
    this.llManufactured = llManufactured;
    this.llMfgExpense = llMfgExpense;
    this.llMultiplier = llMultiplier;
    this.llTotalVal = llTotalVal;
    this.narration = narration;
    this.nepaliDateLayout = nepaliDateLayout;
    this.radioAdjType = radioAdjType;
    this.radioIncreaseStock = radioIncreaseStock;
    this.radioReduceStock = radioReduceStock;
    this.radioStockAdjustManually = radioStockAdjustManually;
    this.rlConsumed = rlConsumed;
    this.rlHeading = rlHeading;
    this.rlMfg = rlMfg;
    this.saveButtonView = saveButtonView;
    this.scrollView1 = scrollView1;
    this.scrollView2 = scrollView2;
    this.tableManufactured = tableManufactured;
    this.tableSource = tableSource;
    this.tvCostComponents = tvCostComponents;
    this.tvDestWarehouse = tvDestWarehouse;
    this.tvTotalValue = tvTotalValue;
    this.tvVchNo = tvVchNo;
    this.vDate = vDate;
    this.vDateNepali = vDateNepali;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the root's concrete
   * class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout params from a
   * container, and the caller must add getRoot to a window or view group itself.
   */
  @NonNull
  public static ManufacturingJournal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is used only so the inflater can build layout params for the root; attaching is
   * done here with addView rather than by the inflater. Passing attachToParent as true with a null
   * parent throws, because addView is called on parent directly.
   */
  @NonNull
  public static ManufacturingJournal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's own root rather
    // than the parent, and that root is what bind needs as rootView.
    View root = inflater.inflate(R.layout.manufacturing_journal2, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if bind then throws, the view stays in parent
      // even though no binding is returned.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all 43 ids, not only one returned by inflate, for example
   * a layout included inside a larger one. Before each null check, the lookup stores its id in id,
   * so the error path below knows which view failed.
   */
  @NonNull
  public static ManufacturingJournal2Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The labeled block gives every failed lookup one shared exit; the block ends in a return, so
    // control reaches the code after it only through a break.
    missingId: {
      // Lookups run in field order, and only the first missing view is reported. If both
      // bt_mfg_info and v_date are absent, the exception names bt_mfg_info, and v_date is never
      // searched.
      id = R.id.bt_add_manufactured;
      ImageButton btAddManufactured = ViewBindings.findChildViewById(rootView, id);
      if (btAddManufactured == null) {
        break missingId;
      }

      id = R.id.bt_add_source;
      ImageButton btAddSource = ViewBindings.findChildViewById(rootView, id);
      if (btAddSource == null) {
        break missingId;
      }

      id = R.id.bt_dest_warehouse;
      // The local is typed EditText, so a view with this id whose class is not an EditText fails
      // with a ClassCastException at this assignment rather than breaking out of the block.
      EditText btDestWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (btDestWarehouse == null) {
        break missingId;
      }

      id = R.id.bt_mfg_info;
      ImageButton btMfgInfo = ViewBindings.findChildViewById(rootView, id);
      if (btMfgInfo == null) {
        break missingId;
      }

      id = R.id.bt_multiplier;
      Button btMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (btMultiplier == null) {
        break missingId;
      }

      id = R.id.bt_today_date;
      ImageButton btTodayDate = ViewBindings.findChildViewById(rootView, id);
      if (btTodayDate == null) {
        break missingId;
      }

      id = R.id.btnSave;
      // The AppCompat classes are spelled out in full because they are not imported. The view with
      // this id must be an AppCompatTextView or a subclass for the assignment to succeed.
      androidx.appcompat.widget.AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSaveNew;
      androidx.appcompat.widget.AppCompatTextView btnSaveNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNew == null) {
        break missingId;
      }

      id = R.id.btnShare;
      androidx.appcompat.widget.AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.dummy_layout;
      LinearLayout dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
        break missingId;
      }

      id = R.id.et_add_source;
      TextView etAddSource = ViewBindings.findChildViewById(rootView, id);
      if (etAddSource == null) {
        break missingId;
      }

      id = R.id.et_manufactured_items;
      TextView etManufacturedItems = ViewBindings.findChildViewById(rootView, id);
      if (etManufacturedItems == null) {
        break missingId;
      }

      id = R.id.et_mfg_expense;
      EditText etMfgExpense = ViewBindings.findChildViewById(rootView, id);
      if (etMfgExpense == null) {
        break missingId;
      }

      id = R.id.et_multiplier;
      EditText etMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (etMultiplier == null) {
        break missingId;
      }

      id = R.id.et_vch_no;
      EditText etVchNo = ViewBindings.findChildViewById(rootView, id);
      if (etVchNo == null) {
        break missingId;
      }

      id = R.id.ll_consumed;
      LinearLayout llConsumed = ViewBindings.findChildViewById(rootView, id);
      if (llConsumed == null) {
        break missingId;
      }

      id = R.id.ll_cost_components;
      LinearLayout llCostComponents = ViewBindings.findChildViewById(rootView, id);
      if (llCostComponents == null) {
        break missingId;
      }

      id = R.id.ll_dest_warehouse;
      LinearLayout llDestWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (llDestWarehouse == null) {
        break missingId;
      }

      id = R.id.ll_heading;
      LinearLayout llHeading = ViewBindings.findChildViewById(rootView, id);
      if (llHeading == null) {
        break missingId;
      }

      id = R.id.ll_manufactured;
      LinearLayout llManufactured = ViewBindings.findChildViewById(rootView, id);
      if (llManufactured == null) {
        break missingId;
      }

      id = R.id.ll_mfg_expense;
      LinearLayout llMfgExpense = ViewBindings.findChildViewById(rootView, id);
      if (llMfgExpense == null) {
        break missingId;
      }

      id = R.id.ll_multiplier;
      LinearLayout llMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (llMultiplier == null) {
        break missingId;
      }

      id = R.id.ll_total_val;
      LinearLayout llTotalVal = ViewBindings.findChildViewById(rootView, id);
      if (llTotalVal == null) {
        break missingId;
      }

      id = R.id.narration;
      // Typed as AutoCompleteTextView, so callers can set a suggestion adapter on it without
      // casting.
      AutoCompleteTextView narration = ViewBindings.findChildViewById(rootView, id);
      if (narration == null) {
        break missingId;
      }

      id = R.id.nepali_date_layout;
      LinearLayout nepaliDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (nepaliDateLayout == null) {
        break missingId;
      }

      id = R.id.radio_adj_type;
      // The group and the three radio buttons after it are each found from the root on their own.
      // The binding therefore does not check that the buttons actually sit inside this group.
      RadioGroup radioAdjType = ViewBindings.findChildViewById(rootView, id);
      if (radioAdjType == null) {
        break missingId;
      }

      id = R.id.radio_increase_stock;
      RadioButton radioIncreaseStock = ViewBindings.findChildViewById(rootView, id);
      if (radioIncreaseStock == null) {
        break missingId;
      }

      id = R.id.radio_reduce_stock;
      RadioButton radioReduceStock = ViewBindings.findChildViewById(rootView, id);
      if (radioReduceStock == null) {
        break missingId;
      }

      id = R.id.radio_stock_adjust_manually;
      RadioButton radioStockAdjustManually = ViewBindings.findChildViewById(rootView, id);
      if (radioStockAdjustManually == null) {
        break missingId;
      }

      id = R.id.rl_consumed;
      RelativeLayout rlConsumed = ViewBindings.findChildViewById(rootView, id);
      if (rlConsumed == null) {
        break missingId;
      }

      id = R.id.rl_heading;
      RelativeLayout rlHeading = ViewBindings.findChildViewById(rootView, id);
      if (rlHeading == null) {
        break missingId;
      }

      id = R.id.rl_mfg;
      RelativeLayout rlMfg = ViewBindings.findChildViewById(rootView, id);
      if (rlMfg == null) {
        break missingId;
      }

      id = R.id.saveButtonView;
      LinearLayout saveButtonView = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonView == null) {
        break missingId;
      }

      id = R.id.scroll_view1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.scroll_view2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.table_manufactured;
      // Both TableLayout fields are only located here; this class adds no rows to them.
      TableLayout tableManufactured = ViewBindings.findChildViewById(rootView, id);
      if (tableManufactured == null) {
        break missingId;
      }

      id = R.id.table_source;
      TableLayout tableSource = ViewBindings.findChildViewById(rootView, id);
      if (tableSource == null) {
        break missingId;
      }

      id = R.id.tv_cost_components;
      TextView tvCostComponents = ViewBindings.findChildViewById(rootView, id);
      if (tvCostComponents == null) {
        break missingId;
      }

      id = R.id.tv_dest_warehouse;
      TextView tvDestWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (tvDestWarehouse == null) {
        break missingId;
      }

      id = R.id.tv_total_value;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      id = R.id.tv_vch_no;
      TextView tvVchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVchNo == null) {
        break missingId;
      }

      id = R.id.v_date;
      EditText vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = R.id.v_date_nepali;
      // This is the last lookup; reaching the return below means every one of the 43 views was
      // found.
      EditText vDateNepali = ViewBindings.findChildViewById(rootView, id);
      if (vDateNepali == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException even when every child view is present.
      return new ManufacturingJournal2Binding((RelativeLayout) rootView, btAddManufactured,
          btAddSource, btDestWarehouse, btMfgInfo, btMultiplier, btTodayDate, btnSave, btnSaveNew,
          btnShare, dummyLayout, etAddSource, etManufacturedItems, etMfgExpense, etMultiplier,
          etVchNo, llConsumed, llCostComponents, llDestWarehouse, llHeading, llManufactured,
          llMfgExpense, llMultiplier, llTotalVal, narration, nepaliDateLayout, radioAdjType,
          radioIncreaseStock, radioReduceStock, radioStockAdjustManually, rlConsumed, rlHeading,
          rlMfg, saveButtonView, scrollView1, scrollView2, tableManufactured, tableSource,
          tvCostComponents, tvDestWarehouse, tvTotalValue, tvVchNo, vDate, vDateNepali);
    }
    // Reached only through a break, with id holding the first missing view's id. getResourceName
    // turns that id into the package:type/entry form, so a missing v_date is reported with a name
    // ending in id/v_date.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor inflate declares it. No binding object
    // exists when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
