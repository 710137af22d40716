/*
 * Wires the activity_vas views to a VasActivity. It finds the views once, attaches one click
 * listener to each clickable view, and forwards every click to the activity held in mVasActivity.
 * Construction maps the layout into a 14-slot array and passes the slots to the parent
 * constructor. It then calls invalidateAll, which sets dirty bit 0x2 and schedules
 * executeBindings, and executeBindings attaches the seven listeners only while that bit is set.
 * Setting the activity sets only bit 0x1, so the listeners stay in place and read the new activity
 * the next time they fire.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityVasBindingImpl extends ActivityVasBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns view ids to array slots 8 to 13; slots 0 to 7 are filled by mapBindings from the
     * layout itself.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.img_view_dot_lm, 11);
        sViewsWithIds.put(R.id.imgLeadManager, 12);
        sViewsWithIds.put(R.id.img, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Each listener field is built with a fixed source id: 23 is 1, 24 is 2, 25 is 3, 26 is 4, 27
     * is 5, 28 is 6 and 29 is 7. The id, not the field name, picks the case in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    public ActivityVasBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 14 is the highest slot used below, 13, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityVasBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root RelativeLayout, slots 1 to 7 are the clickable views and slots 8 to
        // 13 are the id-mapped views; each cast must match the view type found in that slot, or it
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags mapBindings used to find these views, so the views' tags are free for
        // other use.
        this.imgViewBack.setTag(null);
        this.llBusinessMarketing.setTag(null);
        this.llCashDrawer.setTag(null);
        this.llChequeManager.setTag(null);
        this.llChequePrinting.setTag(null);
        this.llGstinSearch.setTag(null);
        this.llLeadManager.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that a later bind of the same root can find it.
        setRootTag(root);
        // listeners
        mCallback27 = new com.zalvimex.generated.callback.OnClickListener(this, 5);
        mCallback28 = new com.zalvimex.generated.callback.OnClickListener(this, 6);
        mCallback25 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.zalvimex.generated.callback.OnClickListener(this, 4);
        mCallback23 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback24 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback29 = new com.zalvimex.generated.callback.OnClickListener(this, 7);
        // Makes the first executeBindings attach the listeners even though no activity has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops the initial all-ones value, leaving only the
                // full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x1 from setVasActivity, even though
            // executeBindings does nothing for that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the binding id of vasActivity
        if (20 == variableId) {
            setVasActivity((com.zalvimex.vas.VasActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVasActivity(@Nullable com.zalvimex.vas.VasActivity VasActivity) {
        // The field is written before the dirty bit is set, so a rebind triggered by that bit sees
        // the new value.
        this.mVasActivity = VasActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding about id 20, then schedules executeBindings.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable objects are tracked, so changes inside the
        // activity never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under one lock keeps any bit set during the rebind for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.zalvimex.vas.VasActivity vasActivity = mVasActivity;
        // Only the full-rebind bit matters here. For example, dirtyFlags 0x1 after setVasActivity
        // skips this block, while 0x3 after construction plus a set runs it.
        if ((dirtyFlags & 0x2L) != 0) {

            this.imgViewBack.setOnClickListener(mCallback23);
            this.llBusinessMarketing.setOnClickListener(mCallback26);
            this.llCashDrawer.setOnClickListener(mCallback25);
            this.llChequeManager.setOnClickListener(mCallback28);
            this.llChequePrinting.setOnClickListener(mCallback27);
            this.llGstinSearch.setOnClickListener(mCallback29);
            this.llLeadManager.setOnClickListener(mCallback24);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // For example, a tap on imgViewBack (slot 1) carries mCallback23 with source id 1, so case
        // 1 calls onBackPressed. A tap on llLeadManager (slot 2) carries id 2 and calls onClick
        // with that view.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vasActivity != null
                boolean vasActivityJavaLangObjectNull = false;
                // vasActivity
                com.zalvimex.vas.VasActivity vasActivity = mVasActivity;



                // A click that comes before setVasActivity, or after the activity is set to null,
                // is dropped silently.
                vasActivityJavaLangObjectNull = (vasActivity) != (null);
                if (vasActivityJavaLangObjectNull) {

                    vasActivity.onBackPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vasActivity != null
                boolean vasActivityJavaLangObjectNull = false;
                // vasActivity
                com.zalvimex.vas.VasActivity vasActivity = mVasActivity;



                vasActivityJavaLangObjectNull = (vasActivity) != (null);
                if (vasActivityJavaLangObjectNull) {


                    // Cases 2 to 7 call the same onClick, so the activity must tell the views
                    // apart by the View it receives.
                    vasActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // vasActivity
                com.zalvimex.vas.VasActivity vasActivity = mVasActivity;
                // vasActivity != null
                boolean vasActivityJavaLangObjectNull = false;



                vasActivityJavaLangObjectNull = (vasActivity) != (null);
                if (vasActivityJavaLangObjectNull) {


                    vasActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // vasActivity != null
                boolean vasActivityJavaLangObjectNull = false;
                // vasActivity
                com.zalvimex.vas.VasActivity vasActivity = mVasActivity;



                vasActivityJavaLangObjectNull = (vasActivity) != (null);
                if (vasActivityJavaLangObjectNull) {


                    vasActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // vasActivity
                com.zalvimex.vas.VasActivity vasActivity = mVasActivity;
                // vasActivity != null
                boolean vasActivityJavaLangObjectNull = false;



                vasActivityJavaLangObjectNull = (vasActivity) != (null);
                if (vasActivityJavaLangObjectNull) {


                    vasActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // vasActivity
                com.zalvimex.vas.VasActivity vasActivity = mVasActivity;
                // vasActivity != null
                boolean vasActivityJavaLangObjectNull = false;



                vasActivityJavaLangObjectNull = (vasActivity) != (null);
                if (vasActivityJavaLangObjectNull) {


                    vasActivity.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // vasActivity != null
                boolean vasActivityJavaLangObjectNull = false;
                // vasActivity
                com.zalvimex.vas.VasActivity vasActivity = mVasActivity;



                vasActivityJavaLangObjectNull = (vasActivity) != (null);
                if (vasActivityJavaLangObjectNull) {


                    vasActivity.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vasActivity
        flag 1 (0x2L): null
    flag mapping end*/
}
