/*
 * Binds the dialog_scratch views to a ScratchDialogFragment through a dirty-flag word guarded by
 * synchronized(this). The constructor maps the layout into ten slots, builds three click listeners
 * tagged 1, 2 and 3, and sets the invalidate-all bit. The next executeBindings clears the flags
 * and attaches those listeners to the close image, the share card and the download card. Each
 * click arrives at _internalCallbackOnClick, which reads mFragment at that moment and calls
 * closeDialog, shareOnWhatsApp or openApp. Because the listeners look the fragment up on every
 * click, setFragment needs no listener rewiring.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.BR;
import com.zalvimex.R;

public class DialogScratchBindingImpl extends DialogScratchBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 4 to 9. Slots 0 to 3 are the root, the image and the two cards, which
     * the constructor takes without ids.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scratchCard, 4);
        sViewsWithIds.put(R.id.tvCouponCode, 5);
        sViewsWithIds.put(R.id.llDescriptionLine1, 6);
        sViewsWithIds.put(R.id.llDescriptionLine2, 7);
        sViewsWithIds.put(R.id.tvDescription, 8);
        sViewsWithIds.put(R.id.llShareOpenAppView, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback89;
    private final android.view.View.OnClickListener mCallback88;
    private final android.view.View.OnClickListener mCallback90;

    public DialogScratchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills an Object array of 10 slots, indices 0 to 9, that the private constructor casts
        // into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogScratchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields, which matches onFieldChange always
        // returning false. Slot 3 is the download card and slot 2 is the share card.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Clears the tags that were used to locate these views during mapping.
        this.cardDownload.setTag(null);
        this.cardShare.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback89 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback88 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback90 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        // Sets flag 0x2, so the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending 0x1 bit. This is harmless because
                // 0x2 covers a full pass.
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
        // Only BR.fragment is accepted, and any other id leaves the binding unchanged.
        boolean variableSet = true;
        // BR.fragment is the id for the fragment variable. Any other id is reported as not set.
        if (BR.fragment == variableId) {
            setFragment((com.zalvimex.vas.scratch.ScratchDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.zalvimex.vas.scratch.ScratchDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 is recorded, but executeBindings only tests 0x2, because the listeners read
            // mFragment when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setFragment that arrives during binding
        // raises new flags and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.vas.scratch.ScratchDialogFragment fragment = mFragment;
        // Runs only on full invalidation. Since the listeners are final, attaching them once is
        // enough.
        if ((dirtyFlags & 0x2L) != 0) {

            this.cardDownload.setOnClickListener(mCallback90);
            this.cardShare.setOnClickListener(mCallback89);
            this.mboundView1.setOnClickListener(mCallback88);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        com.zalvimex.vas.scratch.ScratchDialogFragment fragment = mFragment;



        // An id outside 1 to 3 does nothing.
        switch(sourceId) {
            case 1: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Clicking the image closes the dialog. Nothing happens if no fragment has
                    // been set.
                    fragment.closeDialog();
                }
                break;
            }
            case 2: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Reached from the share card through mCallback89.
                    fragment.shareOnWhatsApp();
                }
                break;
            }
            case 3: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Reached from the download card through mCallback90.
                    fragment.openApp();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
