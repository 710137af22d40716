/*
 * Concrete binding for the plan and pricing layout. It finds all 46 views by id or by tag, passes
 * them to the parent constructor and connects seven of them to click handlers on the attached
 * activity. One long of dirty bits records pending work: invalidateAll sets the listener bit,
 * setActivity sets the activity bit, and executeBindings reads and clears them under the object's
 * lock before attaching listeners. Each click wrapper carries a numeric source id, and
 * _internalCallbackOnClick switches on that id, reading mActivity at tap time so that a later
 * setActivity takes effect without re-attaching listeners.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;
import com.zalvimex.generated.callback.OnClickListener;

/**
 * Implements the callback Listener so that every click wrapper created in the constructor can
 * report back here with its source id.
 */
public class ActivityPlanAndPricingBindingImpl extends ActivityPlanAndPricingBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array; for example R.id.recycler_view goes to
        // slot 26, which the constructor casts to RecyclerView and passes on as recyclerView.
        // Slots 1 to 7 are absent here because those views are found by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlMainLayout, 8);
        sViewsWithIds.put(R.id.linearTopView, 9);
        sViewsWithIds.put(R.id.tvValidFor, 10);
        sViewsWithIds.put(R.id.view, 11);
        sViewsWithIds.put(R.id.tvDeviceType, 12);
        sViewsWithIds.put(R.id.imgDiamondLogo, 13);
        sViewsWithIds.put(R.id.tvDiamondLabel, 14);
        sViewsWithIds.put(R.id.tvDiamondMrp, 15);
        sViewsWithIds.put(R.id.tvDiamondPrice, 16);
        sViewsWithIds.put(R.id.imgGoldLogo, 17);
        sViewsWithIds.put(R.id.tvGoldLabel, 18);
        sViewsWithIds.put(R.id.tvGoldMrp, 19);
        sViewsWithIds.put(R.id.tvGoldPrice, 20);
        sViewsWithIds.put(R.id.imgSilverLogo, 21);
        sViewsWithIds.put(R.id.tvSilverLabel, 22);
        sViewsWithIds.put(R.id.tvSilverMrp, 23);
        sViewsWithIds.put(R.id.tvSilverPrice, 24);
        sViewsWithIds.put(R.id.premiumFeatureHeading, 25);
        sViewsWithIds.put(R.id.recycler_view, 26);
        sViewsWithIds.put(R.id.progressBarFeature, 27);
        sViewsWithIds.put(R.id.retryViewFeature, 28);
        sViewsWithIds.put(R.id.tvMessageFeature, 29);
        sViewsWithIds.put(R.id.btnRetryFeature, 30);
        sViewsWithIds.put(R.id.rlToPay, 31);
        sViewsWithIds.put(R.id.imgSlip, 32);
        sViewsWithIds.put(R.id.tvToPay, 33);
        sViewsWithIds.put(R.id.tvIncGst, 34);
        sViewsWithIds.put(R.id.linearAmt, 35);
        sViewsWithIds.put(R.id.tvToPayMrp, 36);
        sViewsWithIds.put(R.id.toPayAmt, 37);
        sViewsWithIds.put(R.id.tvSaving, 38);
        sViewsWithIds.put(R.id.imgNextArrow, 39);
        sViewsWithIds.put(R.id.retryView, 40);
        sViewsWithIds.put(R.id.tvMessage, 41);
        sViewsWithIds.put(R.id.btnRetry, 42);
        sViewsWithIds.put(R.id.loaderView, 43);
        sViewsWithIds.put(R.id.progressBar, 44);
        sViewsWithIds.put(R.id.titleProgressBar, 45);
    }
    /**
     * Bit 0x1 means the activity changed and bit 0x2 means a full rebind of listeners is needed.
     * Starting with all bits set marks the binding as pending before invalidateAll narrows it to
     * 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback35;
    /**
     * Seven final wrappers, one per clickable view, each built once in the constructor with its
     * own source id from 1 to 7; the number in a field's name differs from its id, for example
     * mCallback30 carries id 1.
     */
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback36;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback31;
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback34;

    /**
     * Asks mapBindings for 46 slots, indices 0 to 45, matching the highest index 45 used in
     * sViewsWithIds, then delegates to the private constructor with the filled array.
     */
    public ActivityPlanAndPricingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private ActivityPlanAndPricingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor's field order: for example
        // btnBuyPlan comes from slot 7, btnRetry from slot 42 and view from slot 11. A wrong index
        // would fail its cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.Button) bindings[42]
            , (android.widget.Button) bindings[30]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[35]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ProgressBar) bindings[44]
            , (android.widget.ProgressBar) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (android.widget.TextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[11]
            );
        // The views found by tag (slots 1 to 7) have their tags cleared once they are mapped, so
        // the tag carries no binding marker afterwards.
        this.btnBuyPlan.setTag(null);
        this.btnDiamond.setTag(null);
        this.btnGold.setTag(null);
        this.btnMoreFeatures.setTag(null);
        this.btnSilver.setTag(null);
        this.imageView.setTag(null);
        // Slot 0 is the layout's root RelativeLayout; it is kept only here, not exposed as a
        // public field.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlChangePlan.setTag(null);
        // Marks the root view as owned by this binding so that a later bind call on the same view
        // can find this instance.
        setRootTag(root);
        // listeners
        mCallback35 = new OnClickListener(this, 6);
        // Ids 1 to 7 select the switch cases in _internalCallbackOnClick: 1 finish, 2
        // changeDevice, 3 diamond, 4 gold, 5 silver, 6 more features, 7 buy plan.
        mCallback30 = new OnClickListener(this, 1);
        mCallback36 = new OnClickListener(this, 7);
        mCallback32 = new OnClickListener(this, 3);
        mCallback31 = new OnClickListener(this, 2);
        mCallback33 = new OnClickListener(this, 4);
        mCallback34 = new OnClickListener(this, 5);
        // Must come after the wrappers are created, because the rebind it schedules attaches them
        // to their views.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 rather than OR-ing, so a pending activity bit is dropped; this
     * costs nothing, since executeBindings acts only on 0x2.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including the all-ones starting value, until
     * executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1, the one setActivity notifies, is accepted; the value is cast to
     * PlanAndPricingActivity, so a value of another type throws ClassCastException. Any other id
     * returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.zalvimex.buybk.PlanAndPricingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x1, so the rebind it requests attaches no listeners again; none is needed,
     * because each callback reads mActivity when a tap arrives. Passing null makes every bound tap
     * a no-op.
     */
    public void setActivity(@Nullable com.zalvimex.buybk.PlanAndPricingActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 matches the id accepted by setVariable, so observers of the activity
        // property are told it changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observable objects are tracked, matching the 0 local field count given to the parent, so
     * there is never a field change to rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the flags inside one synchronized block, so bits set while this runs go
     * into a new pending round instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
        // Only the full-rebind bit attaches listeners, which makes this branch run after
        // invalidateAll and not after setActivity alone. For example, flags 0x1 skip it and flags
        // 0x3 run it.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnBuyPlan.setOnClickListener(mCallback36);
            this.btnDiamond.setOnClickListener(mCallback32);
            this.btnGold.setOnClickListener(mCallback33);
            this.btnMoreFeatures.setOnClickListener(mCallback35);
            this.btnSilver.setOnClickListener(mCallback34);
            this.imageView.setOnClickListener(mCallback30);
            this.rlChangePlan.setOnClickListener(mCallback31);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source id comes from the wrapper that was tapped; for example a tap on btnGold goes
        // through mCallback33, created with id 4, and lands in case 4, which calls setUpGoldView.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity
                com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                // The activity is copied into a local first, so it cannot become null between this
                // check and the call below even if setActivity(null) runs in between.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Id 1 belongs to imageView, so a tap on it closes the screen.
                    activity.finish();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // activity
                com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Id 6 belongs to btnMoreFeatures.
                    activity.displayMoreFeatures();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity
                com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Id 2 belongs to rlChangePlan.
                    activity.changeDevice();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // activity
                com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Id 7 belongs to btnBuyPlan.
                    activity.buyPlan();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // activity
                com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Id 3 belongs to btnDiamond; the gold and silver cases below follow the same
                    // null-checked pattern.
                    activity.setUpDiamondView();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // activity
                com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Id 4 belongs to btnGold.
                    activity.setUpGoldView();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // activity
                com.zalvimex.buybk.PlanAndPricingActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Id 5 belongs to btnSilver; any id outside 1 to 7 matches no case and does
                    // nothing.
                    activity.setUpSilverView();
                }
                break;
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
