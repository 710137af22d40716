/*
 * Holds typed references to every view of the R.layout.activity_eway_bill layout and offers static
 * factories that create them. The inflate overloads inflate that layout from scratch, while the
 * bind overloads wrap a view tree that is already inflated. Both paths end in ViewDataBinding
 * helpers, which build the concrete subclass; that subclass fills the final fields through the
 * protected constructor. Each overload without a component argument forwards to its deprecated
 * twin, passing DataBindingUtil.getDefaultComponent(), so both forms produce the same binding.
 * Callers then read the public fields directly instead of looking views up by id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class ActivityEwayBillBinding extends ViewDataBinding {
    /**
     * Action views. Three are AppCompatButton and three are AppCompatTextView (btnAutoGenerate,
     * btnFindDistance, btnSave). The declared field type is all a caller can use without a cast,
     * so changing a view's class in the layout means changing this type and the matching cast in
     * the subclass together.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnAutoGenerate;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnDispFromPincodeDetails;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnFindDistance;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnPrintEwayBill;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnSave;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnShipToPincodeDetails;
    /**
     * A container view; the binding only keeps the reference and never changes its visibility or
     * content.
     */
    @NonNull
    public final androidx.cardview.widget.CardView cardConsignorDetailsFrom;
    /**
     * The binding sets no listener and no checked state here, so any link between this checkbox
     * and linearDependOnPartBDetailsCheckbox has to be wired by whoever owns the binding.
     */
    @NonNull
    public final android.widget.CheckBox checkPartBDetailsOfEwayBill;
    /**
     * The address, city, state and party-name inputs are AppCompatAutoCompleteTextView, so callers
     * can attach a suggestion adapter to them. The other et fields are plain EditText and offer no
     * dropdown.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromAddress1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromAddress2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromPlaceCity;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromState;
    /**
     * Plain EditText inputs. The binding puts no text, input filter or listener on them, so they
     * start with whatever the layout declares.
     */
    @NonNull
    public final android.widget.EditText etDistanceInKM;
    @NonNull
    public final android.widget.EditText etEwayBillNo;
    @NonNull
    public final android.widget.EditText etGstNumberFrom;
    @NonNull
    public final android.widget.EditText etGstNumberShipTo;
    @NonNull
    public final android.widget.EditText etGstNumberTo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etNameBillFrom;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etNameBillTo;
    @NonNull
    public final android.widget.EditText etNumber;
    @NonNull
    public final android.widget.EditText etPincodeFrom;
    @NonNull
    public final android.widget.EditText etPincodeTo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToAddress1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToAddress2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToPlaceCity;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToState;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etStateFrom;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etStateTo;
    @NonNull
    public final android.widget.EditText etTransporterId;
    @NonNull
    public final android.widget.EditText etTransporterName;
    @NonNull
    public final android.widget.EditText etVehicleNumber;
    /**
     * Two LinearLayout containers that group other views of the screen. Nothing in the binding
     * toggles them.
     */
    @NonNull
    public final android.widget.LinearLayout linearDependOnPartBDetailsCheckbox;
    @NonNull
    public final android.widget.LinearLayout linearNumberDateView;
    @NonNull
    public final android.widget.LinearLayout llBottomView;
    /**
     * The layout's root view. It is absent from the subclass's id map and comes from slot 0 of the
     * mapped array, which is reserved for the root.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Three selection lists. The binding sets no adapter and no selection, so a caller must supply
     * entries before reading a selected item.
     */
    @NonNull
    public final android.widget.Spinner spBillType;
    @NonNull
    public final android.widget.Spinner spTransportMode;
    @NonNull
    public final android.widget.Spinner spVehicleType;
    /**
     * Each til field is the TextInputLayout that pairs with the et field of the same suffix. In
     * the subclass's id map, the wrapper always takes the slot just before its field: for example
     * tilEwayBillNo is 1 and etEwayBillNo is 2, and tilDistanceInKM is 49 and etDistanceInKM is
     * 50.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilDispFromAddress1;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilDispFromAddress2;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilDispFromPlaceCity;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilDispFromState;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilDistanceInKM;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilEwayBillNo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilGstNumberFrom;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilGstNumberShipTo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilGstNumberTo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilNameBillFrom;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilNameBillTo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilNumber;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilPincodeFrom;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilPincodeTo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilShipToAddress1;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilShipToAddress2;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilShipToPlaceCity;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilShipToState;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilStateFrom;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilStateTo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilTransporterId;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilTransporterName;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilVehicleNumber;
    /**
     * Heading and label text views. The binding writes no text into them, so they show the
     * layout's own text until a caller changes it.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvConsigneeDetailsTo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvConsignorDetailsFrom;
    /**
     * A plain TextView rather than an input field, so a value reaches it only through a caller's
     * setText.
     */
    @NonNull
    public final android.widget.TextView tvDatePicker;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDateTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTransporterDetails;
  /**
   * Takes every view by position, in the same order as the fields are declared. The subclass must
   * pass the views in exactly this order. Many neighbouring parameters share a type (there are 23
   * TextInputLayout arguments in a row), so a swap still compiles and silently binds the wrong
   * view.
   */
  protected ActivityEwayBillBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatTextView btnAutoGenerate,
      androidx.appcompat.widget.AppCompatButton btnDispFromPincodeDetails,
      androidx.appcompat.widget.AppCompatTextView btnFindDistance,
      androidx.appcompat.widget.AppCompatButton btnPrintEwayBill,
      androidx.appcompat.widget.AppCompatTextView btnSave,
      androidx.appcompat.widget.AppCompatButton btnShipToPincodeDetails,
      androidx.cardview.widget.CardView cardConsignorDetailsFrom,
      android.widget.CheckBox checkPartBDetailsOfEwayBill,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromAddress1,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromAddress2,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromPlaceCity,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etDispFromState,
      android.widget.EditText etDistanceInKM, android.widget.EditText etEwayBillNo,
      android.widget.EditText etGstNumberFrom, android.widget.EditText etGstNumberShipTo,
      android.widget.EditText etGstNumberTo,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etNameBillFrom,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etNameBillTo,
      android.widget.EditText etNumber, android.widget.EditText etPincodeFrom,
      android.widget.EditText etPincodeTo,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToAddress1,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToAddress2,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToPlaceCity,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etShipToState,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etStateFrom,
      androidx.appcompat.widget.AppCompatAutoCompleteTextView etStateTo,
      android.widget.EditText etTransporterId, android.widget.EditText etTransporterName,
      android.widget.EditText etVehicleNumber,
      android.widget.LinearLayout linearDependOnPartBDetailsCheckbox,
      android.widget.LinearLayout linearNumberDateView,
      android.widget.LinearLayout llBottomView,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.Spinner spBillType, android.widget.Spinner spTransportMode,
      android.widget.Spinner spVehicleType,
      com.google.android.material.textfield.TextInputLayout tilDispFromAddress1,
      com.google.android.material.textfield.TextInputLayout tilDispFromAddress2,
      com.google.android.material.textfield.TextInputLayout tilDispFromPlaceCity,
      com.google.android.material.textfield.TextInputLayout tilDispFromState,
      com.google.android.material.textfield.TextInputLayout tilDistanceInKM,
      com.google.android.material.textfield.TextInputLayout tilEwayBillNo,
      com.google.android.material.textfield.TextInputLayout tilGstNumberFrom,
      com.google.android.material.textfield.TextInputLayout tilGstNumberShipTo,
      com.google.android.material.textfield.TextInputLayout tilGstNumberTo,
      com.google.android.material.textfield.TextInputLayout tilNameBillFrom,
      com.google.android.material.textfield.TextInputLayout tilNameBillTo,
      com.google.android.material.textfield.TextInputLayout tilNumber,
      com.google.android.material.textfield.TextInputLayout tilPincodeFrom,
      com.google.android.material.textfield.TextInputLayout tilPincodeTo,
      com.google.android.material.textfield.TextInputLayout tilShipToAddress1,
      com.google.android.material.textfield.TextInputLayout tilShipToAddress2,
      com.google.android.material.textfield.TextInputLayout tilShipToPlaceCity,
      com.google.android.material.textfield.TextInputLayout tilShipToState,
      com.google.android.material.textfield.TextInputLayout tilStateFrom,
      com.google.android.material.textfield.TextInputLayout tilStateTo,
      com.google.android.material.textfield.TextInputLayout tilTransporterId,
      com.google.android.material.textfield.TextInputLayout tilTransporterName,
      com.google.android.material.textfield.TextInputLayout tilVehicleNumber,
      androidx.appcompat.widget.AppCompatTextView tvConsigneeDetailsTo,
      androidx.appcompat.widget.AppCompatTextView tvConsignorDetailsFrom,
      android.widget.TextView tvDatePicker,
      androidx.appcompat.widget.AppCompatTextView tvDateTitle,
      androidx.appcompat.widget.AppCompatTextView tvTransporterDetails) {
    // _localFieldCount tells the base class how many observable local fields to track. The
    // subclass passes 0, so no field listeners are set up.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored exactly as given, with no check, so a null passed in stays null in
    // the field.
    this.btnAutoGenerate = btnAutoGenerate;
    this.btnDispFromPincodeDetails = btnDispFromPincodeDetails;
    this.btnFindDistance = btnFindDistance;
    this.btnPrintEwayBill = btnPrintEwayBill;
    this.btnSave = btnSave;
    this.btnShipToPincodeDetails = btnShipToPincodeDetails;
    this.cardConsignorDetailsFrom = cardConsignorDetailsFrom;
    this.checkPartBDetailsOfEwayBill = checkPartBDetailsOfEwayBill;
    this.etDispFromAddress1 = etDispFromAddress1;
    this.etDispFromAddress2 = etDispFromAddress2;
    this.etDispFromPlaceCity = etDispFromPlaceCity;
    this.etDispFromState = etDispFromState;
    this.etDistanceInKM = etDistanceInKM;
    this.etEwayBillNo = etEwayBillNo;
    this.etGstNumberFrom = etGstNumberFrom;
    this.etGstNumberShipTo = etGstNumberShipTo;
    this.etGstNumberTo = etGstNumberTo;
    this.etNameBillFrom = etNameBillFrom;
    this.etNameBillTo = etNameBillTo;
    this.etNumber = etNumber;
    this.etPincodeFrom = etPincodeFrom;
    this.etPincodeTo = etPincodeTo;
    this.etShipToAddress1 = etShipToAddress1;
    this.etShipToAddress2 = etShipToAddress2;
    this.etShipToPlaceCity = etShipToPlaceCity;
    this.etShipToState = etShipToState;
    this.etStateFrom = etStateFrom;
    this.etStateTo = etStateTo;
    this.etTransporterId = etTransporterId;
    this.etTransporterName = etTransporterName;
    this.etVehicleNumber = etVehicleNumber;
    this.linearDependOnPartBDetailsCheckbox = linearDependOnPartBDetailsCheckbox;
    this.linearNumberDateView = linearNumberDateView;
    this.llBottomView = llBottomView;
    this.rootLayout = rootLayout;
    this.spBillType = spBillType;
    this.spTransportMode = spTransportMode;
    this.spVehicleType = spVehicleType;
    this.tilDispFromAddress1 = tilDispFromAddress1;
    this.tilDispFromAddress2 = tilDispFromAddress2;
    this.tilDispFromPlaceCity = tilDispFromPlaceCity;
    this.tilDispFromState = tilDispFromState;
    this.tilDistanceInKM = tilDistanceInKM;
    this.tilEwayBillNo = tilEwayBillNo;
    this.tilGstNumberFrom = tilGstNumberFrom;
    this.tilGstNumberShipTo = tilGstNumberShipTo;
    this.tilGstNumberTo = tilGstNumberTo;
    this.tilNameBillFrom = tilNameBillFrom;
    this.tilNameBillTo = tilNameBillTo;
    this.tilNumber = tilNumber;
    this.tilPincodeFrom = tilPincodeFrom;
    this.tilPincodeTo = tilPincodeTo;
    this.tilShipToAddress1 = tilShipToAddress1;
    this.tilShipToAddress2 = tilShipToAddress2;
    this.tilShipToPlaceCity = tilShipToPlaceCity;
    this.tilShipToState = tilShipToState;
    this.tilStateFrom = tilStateFrom;
    this.tilStateTo = tilStateTo;
    this.tilTransporterId = tilTransporterId;
    this.tilTransporterName = tilTransporterName;
    this.tilVehicleNumber = tilVehicleNumber;
    this.tvConsigneeDetailsTo = tvConsigneeDetailsTo;
    this.tvConsignorDetailsFrom = tvConsignorDetailsFrom;
    this.tvDatePicker = tvDatePicker;
    this.tvDateTitle = tvDateTitle;
    this.tvTransporterDetails = tvTransporterDetails;
  }
  /**
   * Inflates the layout with the default binding component. With attachToRoot true, the new tree
   * is added to root. With a root but attachToRoot false, root only supplies layout params.
   */
  @NonNull
  public static ActivityEwayBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload so that both entry points share a single inflation
    // path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Does the inflation itself. The component is handed through unchanged to the new binding.
   */
  @Deprecated
  @NonNull
  public static ActivityEwayBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_eway_bill and binds the result. The explicit type
    // argument gives the return value this class's type.
    return ViewDataBinding.<ActivityEwayBillBinding>inflateInternal(inflater, R.layout.activity_eway_bill, root, attachToRoot, component);
  }
  /**
   * Inflates with no parent, so the root view gets no parent layout params until the caller adds
   * it somewhere, for example through setContentView.
   */
  @NonNull
  public static ActivityEwayBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ActivityEwayBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag are fixed here, which is why this overload never
    // attaches the new tree anywhere.
    return ViewDataBinding.<ActivityEwayBillBinding>inflateInternal(inflater, R.layout.activity_eway_bill, null, false, component);
  }
  /**
   * Wraps views already inflated from this layout. The view should be the layout's root, because
   * the mapper chooses the binding class from the layout id and the root's tag.
   */
  public static ActivityEwayBillBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The mapper picks the binding class from the layout id passed here, which is what makes the
   * cast to this type hold.
   */
  @Deprecated
  public static ActivityEwayBillBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEwayBillBinding)bind(component, view, R.layout.activity_eway_bill);
  }
}
