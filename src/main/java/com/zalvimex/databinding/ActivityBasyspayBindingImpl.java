/*
 * Implements the binding for the screen with two buttons. It maps ten slots from the inflated
 * tree, stores them in the parent's fields, and routes both buttons through click callbacks to the
 * activity. invalidateAll marks bit 0x2 and setActivity marks 0x1 in a dirty mask. executeBindings
 * clears the mask under the lock and sets the listeners only for 0x2. Both callbacks end in the
 * activity's onClick with the tapped view, so the activity tells the buttons apart by that view
 * and not by callback id.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityBasyspayBindingImpl extends ActivityBasyspayBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists slots 3 to 9 by view id. Slots 0 to 2 are absent here, and the constructor clears
        // their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgview_basys, 3);
        sViewsWithIds.put(R.id.label1, 4);
        sViewsWithIds.put(R.id.label2, 5);
        sViewsWithIds.put(R.id.linearLayoutAppSecredtId, 6);
        sViewsWithIds.put(R.id.edApiKey, 7);
        sViewsWithIds.put(R.id.cbPrefferdMode, 8);
        sViewsWithIds.put(R.id.banks_spinner, 9);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * mCallback16 carries source id 2 (btnAccountExist) and mCallback15 carries id 1
     * (btnCreateAccount).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * All bits are set at first, then invalidateAll in the constructor replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityBasyspayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indexed 0 to 9 in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityBasyspayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast matches what the layout puts in that slot; a mismatch throws
        // ClassCastException here. Slot 2 is btnAccountExist and slot 1 is btnCreateAccount.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[9]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            );
        this.btnAccountExist.setTag(null);
        this.btnCreateAccount.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view after the bound views' tags have been cleared.
        setRootTag(root);
        // listeners
        mCallback16 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback15 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass so both buttons get their listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask, so a pending 0x1 is folded into this full invalidation.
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

    /**
     * Only id 1, the activity, is accepted; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.zalvimex.upipayments.basys.BasysPayActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.upipayments.basys.BasysPayActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises property id 1, the same id that setVariable uses for the activity.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask in one locked step keeps a concurrent setActivity from
            // being lost; its bit stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.upipayments.basys.BasysPayActivity activity = mActivity;
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on full invalidation. A new activity needs no reattach, because each click
            // reads mActivity afresh.
            this.btnAccountExist.setOnClickListener(mCallback16);
            this.btnCreateAccount.setOnClickListener(mCallback15);
        }
    }
    /**
     * Example: tapping btnCreateAccount fires mCallback15 with id 1, and tapping btnAccountExist
     * fires mCallback16 with id 2. Both cases pass callbackArg_0, the tapped view, to the same
     * onClick. With no activity set, either tap does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull1 = false;
                // activity
                com.zalvimex.upipayments.basys.BasysPayActivity activity1 = mActivity;


                activityJavaLangObjectNull1 = (activity1) != (null);
                if (activityJavaLangObjectNull1) {


                    activity1.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull2 = false;
                // activity
                com.zalvimex.upipayments.basys.BasysPayActivity activity2 = mActivity;


                activityJavaLangObjectNull2 = (activity2) != (null);
                if (activityJavaLangObjectNull2) {


                    activity2.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
// flag mapping
//   flag 0 (0x1L): activity
//   flag 1 (0x2L): null
