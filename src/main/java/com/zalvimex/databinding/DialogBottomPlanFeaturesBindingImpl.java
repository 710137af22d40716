/*
 * Implements the plan features binding by locating the layout's views, attaching six click
 * listeners and forwarding each click to the PlanFeaturesBottomSheetDialog held in mDialog. The
 * constructor maps the views into a 27-slot array, hands most of them to the base class and then
 * calls invalidateAll, which sets the full-refresh flag and schedules executeBindings.
 * executeBindings attaches the listeners only when that flag is set, while setDialog only records
 * the dialog and marks its own flag. All changes to mDirtyFlags happen under a lock on this
 * binding, so a flag set while bindings run is kept for the next pass.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.generated.callback.OnClickListener;

public class DialogBottomPlanFeaturesBindingImpl extends DialogBottomPlanFeaturesBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 7 to 26 of the bindings array; for example R.id.bottomView goes to
     * slot 14, which the constructor casts to the LinearLayout passed as bottomView. Slots 0 to 6
     * have no entry here and hold the root and the views that carry click bindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTitleView, 7);
        sViewsWithIds.put(R.id.tvValidFor, 8);
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.tvDeviceType, 10);
        sViewsWithIds.put(R.id.linearHeader, 11);
        sViewsWithIds.put(R.id.tvFeature, 12);
        sViewsWithIds.put(R.id.recycler_view, 13);
        sViewsWithIds.put(R.id.bottomView, 14);
        sViewsWithIds.put(R.id.imgDiamondLogo, 15);
        sViewsWithIds.put(R.id.tvDiamondLabel, 16);
        sViewsWithIds.put(R.id.tvDiamondMrp, 17);
        sViewsWithIds.put(R.id.tvDiamondPrice, 18);
        sViewsWithIds.put(R.id.imgGoldLogo, 19);
        sViewsWithIds.put(R.id.tvGoldLabel, 20);
        sViewsWithIds.put(R.id.tvGoldMrp, 21);
        sViewsWithIds.put(R.id.tvGoldPrice, 22);
        sViewsWithIds.put(R.id.imgSilverLogo, 23);
        sViewsWithIds.put(R.id.tvSilverLabel, 24);
        sViewsWithIds.put(R.id.tvSilverMrp, 25);
        sViewsWithIds.put(R.id.tvSilverPrice, 26);
    }
    /**
     * Bit 0x1L marks a new dialog and bit 0x2L a full refresh, as listed in the flag mapping at
     * the end; the start value -1L has every bit set until invalidateAll replaces it with 0x2L.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback57;
    private final android.view.View.OnClickListener mCallback55;
    private final android.view.View.OnClickListener mCallback52;
    private final android.view.View.OnClickListener mCallback56;
    private final android.view.View.OnClickListener mCallback54;
    private final android.view.View.OnClickListener mCallback53;

    public DialogBottomPlanFeaturesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the size of the bindings array, one more than the highest slot, 26, used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DialogBottomPlanFeaturesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.view.View) bindings[9]
            );
        // Clears the tags of the views that carry bindings, including the two views kept only in
        // this class, and then setRootTag points the root's tag at this binding.
        this.btnBuyPlan.setTag(null);
        this.btnDiamond.setTag(null);
        this.btnGold.setTag(null);
        this.btnSilver.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.rlChangePlan.setTag(null);
        setRootTag(root);
        // listeners
        mCallback57 = new OnClickListener(this, 6);
        mCallback55 = new OnClickListener(this, 4);
        mCallback52 = new OnClickListener(this, 1);
        mCallback56 = new OnClickListener(this, 5);
        mCallback54 = new OnClickListener(this, 3);
        mCallback53 = new OnClickListener(this, 2);
        // Runs last so that the listeners exist before the first executeBindings attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x2L outright, replacing any pending 0x1L; executeBindings acts on 0x2L alone,
        // so the next pass does the same work either way.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x1L left by setDialog, even though
            // that bit causes no view update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id other than 7 returns false, so the caller knows this layout has no such
        // variable.
        boolean variableSet = true;
        // 7 is the id of the "dialog" variable
        if (7 == variableId) {
            setDialog((com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog Dialog) {
        // The click handlers read mDialog at click time, so a new dialog takes effect without
        // reattaching listeners.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 7 changed, then requests a rebind that,
        // with only 0x1L set, changes no view.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count passed to the base class
        // is 0, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setDialog that runs during
            // binding marks a fresh bit for the next pass instead of being wiped. Example: after
            // construction the copy is 0x2L and all six listeners are attached; after a later
            // setDialog it is 0x1L, 0x1L & 0x2L is 0, and nothing is reattached.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog localDialogBottomSheetDialog = mDialog;

        if ((dirtyFlags & 0x2L) != 0) {

            this.btnBuyPlan.setOnClickListener(mCallback57);
            this.btnDiamond.setOnClickListener(mCallback54);
            this.btnGold.setOnClickListener(mCallback55);
            this.btnSilver.setOnClickListener(mCallback56);
            this.mboundView1.setOnClickListener(mCallback52);
            this.rlChangePlan.setOnClickListener(mCallback53);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 6: {
                com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog DialogBottomSheetDialog = mDialog;
                // dialog != null
                boolean DialogJavaLangObjectNull = false;



                DialogJavaLangObjectNull = (DialogBottomSheetDialog) != (null);
                if (DialogJavaLangObjectNull) {



                    DialogBottomSheetDialog.buyPlan();
                }
                break;
            }
            case 4: {
                com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog DialogBottomSheetDialog = mDialog;
                // dialog != null
                boolean DialogJavaLangObjectNull = false;



                DialogJavaLangObjectNull = (DialogBottomSheetDialog) != (null);
                if (DialogJavaLangObjectNull) {



                    DialogBottomSheetDialog.setUpGoldView();
                }
                break;
            }
            case 1: {
                com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog DialogBottomSheetDialog = mDialog;
                // dialog != null
                boolean DialogJavaLangObjectNull = false;



                DialogJavaLangObjectNull = (DialogBottomSheetDialog) != (null);
                if (DialogJavaLangObjectNull) {



                    DialogBottomSheetDialog.dismiss();
                }
                break;
            }
            case 5: {
                com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog DialogBottomSheetDialog = mDialog;
                // dialog != null
                boolean DialogJavaLangObjectNull = false;



                DialogJavaLangObjectNull = (DialogBottomSheetDialog) != (null);
                if (DialogJavaLangObjectNull) {



                    DialogBottomSheetDialog.setUpSilverView();
                }
                break;
            }
            case 3: {
                com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog DialogBottomSheetDialog = mDialog;
                // dialog != null
                boolean DialogJavaLangObjectNull = false;



                DialogJavaLangObjectNull = (DialogBottomSheetDialog) != (null);
                if (DialogJavaLangObjectNull) {



                    DialogBottomSheetDialog.setUpDiamondView();
                }
                break;
            }
            case 2: {
                com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog DialogBottomSheetDialog = mDialog;
                // dialog != null
                boolean DialogJavaLangObjectNull = false;



                DialogJavaLangObjectNull = (DialogBottomSheetDialog) != (null);
                if (DialogJavaLangObjectNull) {



                    DialogBottomSheetDialog.changeDevice();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/
}
