/*
 * Concrete binding for activity_inventory_list2 that routes three click targets to the
 * InventoryListActivity2 variable. Construction maps eleven views, creates three OnClickListener
 * callbacks numbered 1 to 3 and calls invalidateAll. The first executeBindings then attaches the
 * callbacks to the low-stock row, the services row and the filter button. A click reaches
 * _internalCallbackOnClick, which picks the activity method by that number and reads mActivity
 * only at that moment.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class ActivityInventoryList2BindingImpl extends ActivityInventoryList2Binding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The root and the three clickable views are not listed; they take slots 0 to 3, so the
        // listed ids start at 4.
        sViewsWithIds.put(R.id.mainContent, 4);
        sViewsWithIds.put(R.id.tvLowStock, 5);
        sViewsWithIds.put(R.id.imgCrossLowStock, 6);
        sViewsWithIds.put(R.id.imgCrossServices, 7);
        sViewsWithIds.put(R.id.imgFilterDot, 8);
        sViewsWithIds.put(R.id.fragment_container, 9);
        sViewsWithIds.put(R.id.navView, 10);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback201;
    @Nullable
    private final android.view.View.OnClickListener mCallback202;
    @Nullable
    private final android.view.View.OnClickListener mCallback203;

    public ActivityInventoryList2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityInventoryList2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.navigation.NavigationView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags of the root and the three clickable views after mapping; setRootTag then
        // attaches this binding to the root.
        this.drawerLayout.setTag(null);
        this.imgButtonFilter.setTag(null);
        this.llLowStock.setTag(null);
        this.llServices.setTag(null);
        setRootTag(root);
        // listeners
        mCallback201 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback202 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback203 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 0x2, which is the flag executeBindings tests before attaching the
                // click listeners.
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
        // Only BR.activity is accepted; any other id returns false, and a value of another type
        // fails the cast with ClassCastException.
        if (BR.activity == variableId) {
            setActivity((com.zalvimex.inventory.InventoryListActivity2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.inventory.InventoryListActivity2 Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Flag 0x1 records the change, but executeBindings has no step for it, because the
            // listeners look up mActivity when clicked rather than at bind time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a flag set while the rebind runs
            // stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Worked case: the constructor's invalidateAll leaves flags 0x2, and 0x2 & 0x2 is nonzero,
        // so all three listeners are set. A later setActivity leaves 0x1, and 0x1 & 0x2 is 0, so
        // the listeners stay as they were.
        com.zalvimex.inventory.InventoryListActivity2 activity = mActivity;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1
            this.llLowStock.setOnClickListener(mCallback201);
            this.llServices.setOnClickListener(mCallback202);
            this.imgButtonFilter.setOnClickListener(mCallback203);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // An unknown sourceId matches no case and the click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity
                com.zalvimex.inventory.InventoryListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                // A click before setActivity, or after it was set to null, is ignored.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.lowStockClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity
                com.zalvimex.inventory.InventoryListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.servicesClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // activity
                com.zalvimex.inventory.InventoryListActivity2 activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    // Filter button clicks reach filterInventory, again only while an activity is
                    // set.
                    activity.filterInventory();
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
