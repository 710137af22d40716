/*
 * Binds the account-list screen to an AccountListActivity2 held in mActivity. The constructor maps
 * nineteen views by index, passes them to the superclass and creates six click callbacks numbered
 * 1 to 6. The first executeBindings pass attaches these callbacks to the four header chips, the
 * filter button and the add button. A click comes back through _internalCallbackOnClick, which
 * picks the activity method by callback number and reads mActivity at that moment. As a result,
 * the activity can be set before or after the listeners are attached. The dirty flags are shared
 * by setActivity, invalidateAll and executeBindings and are always read and written under
 * synchronized(this).
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

/**
 * Routes the header chips, the filter button and the add button to the bound AccountListActivity2.
 */
public class ActivityAccountList2BindingImpl extends ActivityAccountList2Binding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives indices 7 to 18 to views that only need a field; the root and the six clickable
        // views take indices 0 to 6 and are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlTopView, 7);
        sViewsWithIds.put(R.id.tvCustomer, 8);
        sViewsWithIds.put(R.id.imgCrossCustomer, 9);
        sViewsWithIds.put(R.id.tvSupplier, 10);
        sViewsWithIds.put(R.id.imgCrossSupplier, 11);
        sViewsWithIds.put(R.id.tvCash, 12);
        sViewsWithIds.put(R.id.imgCash, 13);
        sViewsWithIds.put(R.id.tvBank, 14);
        sViewsWithIds.put(R.id.imgBank, 15);
        sViewsWithIds.put(R.id.imgFilterDot, 16);
        sViewsWithIds.put(R.id.fragment_container, 17);
        sViewsWithIds.put(R.id.tvAddNewAccount, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback204;
    @Nullable
    private final android.view.View.OnClickListener mCallback205;
    @Nullable
    private final android.view.View.OnClickListener mCallback206;
    @Nullable
    private final android.view.View.OnClickListener mCallback207;
    @Nullable
    private final android.view.View.OnClickListener mCallback208;
    @Nullable
    private final android.view.View.OnClickListener mCallback209;

    public ActivityAccountList2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array, slots 0 to 18; each slot receives the view mapped
        // to that index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityAccountList2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are watched. The views follow the superclass
        // constructor's parameter order, not index order, and each cast must match the view type
        // in the layout.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // These six views and the root are the ones without an id entry above; their tags are
        // cleared once mapping is done.
        this.btnCreateNewParty.setTag(null);
        this.imgButton.setTag(null);
        this.llBank.setTag(null);
        this.llCash.setTag(null);
        this.llCustomers.setTag(null);
        this.llSuppliers.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback204 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback205 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback206 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback207 = new com.zalvimex.generated.callback.OnClickListener(this, 4);
        mCallback208 = new com.zalvimex.generated.callback.OnClickListener(this, 5);
        mCallback209 = new com.zalvimex.generated.callback.OnClickListener(this, 6);
        // Marks the listener bindings dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set because executeBindings tests no other bit; the activity bit 0x1
                // changes no view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until an executeBindings pass has taken and cleared every flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the activity variable is accepted; any other id returns false, and a value of the
        // wrong type makes the cast throw ClassCastException.
        if (BR.activity == variableId) {
            setActivity((com.zalvimex.account.AccountListActivity2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.account.AccountListActivity2 Activity) {
        // The new activity is stored before any rebind, and clicks read it directly, so no
        // listener has to be attached again.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields there are no field changes to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // dirtyFlags decides what this pass sets: the six listeners are attached only when bit 0x2
        // is set, which is the first pass and any pass after invalidateAll, not one caused by
        // setActivity alone.
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change made while views are
            // being set marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.account.AccountListActivity2 activity = mActivity;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1
            this.llCustomers.setOnClickListener(mCallback204);
            this.llSuppliers.setOnClickListener(mCallback205);
            this.llCash.setOnClickListener(mCallback206);
            this.llBank.setOnClickListener(mCallback207);
            this.imgButton.setOnClickListener(mCallback208);
            this.btnCreateNewParty.setOnClickListener(mCallback209);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Numbers follow the constructor, so a tap on llSuppliers arrives as 2 and calls
        // onSupplierClicked; a number outside 1 to 6 does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity
                com.zalvimex.account.AccountListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                // While no activity is bound, a tap on the chip is ignored rather than failing.
                if (activityJavaLangObjectNull) {

                    activity.onCustomerClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity
                com.zalvimex.account.AccountListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.onSupplierClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // activity
                com.zalvimex.account.AccountListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.onCashClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // activity
                com.zalvimex.account.AccountListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.onBankClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // activity
                com.zalvimex.account.AccountListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    // Number 5 belongs to imgButton, and number 6 below belongs to
                    // btnCreateNewParty.
                    activity.filterAccounts();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // activity
                com.zalvimex.account.AccountListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.handleAddNewAccount();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
