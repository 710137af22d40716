/*
 * Concrete binding for the choose-sales-person layout. It maps the root ConstraintLayout and the
 * RecyclerView into array slots, stores the activity variable, and tracks pending work in a
 * dirty-flag word guarded by the object's lock. Nothing here writes to views, so a rebind only
 * clears the flags.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.preference_settings.choose_sales.ChooseSalesPersonActivity;

public class ActivityChooseSalesPersonBindingImpl extends ActivityChooseSalesPersonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Puts the RecyclerView in slot 1 of the array that mapBindings fills; slot 0 holds the root.
    sViewsWithIds.put(R.id.salePersonRecyclerView, 1);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityChooseSalesPersonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size of two covers the root plus the one id-mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ActivityChooseSalesPersonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (RecyclerView) bindings[1]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The last step of construction marks everything dirty and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the word rather than OR-ing a bit into it, so any other pending bits are
        // dropped.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Variable id 1 goes to setActivity; any other id leaves state unchanged and returns false,
      // so the caller can tell the variable was not taken.
      if (1 == variableId) {
          setActivity((ChooseSalesPersonActivity) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  public void setActivity(@Nullable ChooseSalesPersonActivity Activity) {
    // Only stores the field; it sets no dirty bit and requests no rebind.
    this.mActivity = Activity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, since the local field count passed up is 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Reset under the lock so that hasPendingBindings then reports false.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
