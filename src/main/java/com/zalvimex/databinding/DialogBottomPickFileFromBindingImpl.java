/*
 * Connects a two-row bottom sheet to a PickFileFromBottomSheetDialog. The constructor takes three
 * tagged views and builds two click callbacks with ids 1 and 2. Its invalidateAll then schedules
 * the first pass, which attaches those callbacks to the two rows. A tap on the first row calls the
 * dialog's image() and a tap on the second calls file(), each only while a dialog is set.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public class DialogBottomPickFileFromBindingImpl extends DialogBottomPickFileFromBinding  implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null because every view used here is found by its binding tag; there are three slots, 0
        // to 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback110;
    @Nullable
    private final android.view.View.OnClickListener mCallback109;
    /**
     * Bit 0x1 means the dialog changed and 0x2 means a full rebind. The value is all ones only
     * until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogBottomPickFileFromBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogBottomPickFileFromBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback110 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        // mCallback109 carries id 1 and goes on mboundView1; mCallback110 carries id 2 and goes on
        // mboundView2.
        mCallback109 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7: dialog
        if (7 == variableId) {
            setDialog((com.zalvimex.dialogs.PickFileFromBottomSheetDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1, but executeBindings acts only on 0x2, so no view changes. The dialog is read
     * at tap time, so a new dialog takes effect on the next tap.
     */
    @Override
    public void setDialog(@Nullable com.zalvimex.dialogs.PickFileFromBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so a concurrent setter schedules a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.dialogs.PickFileFromBottomSheetDialog dialog = mDialog;
        // Listeners are attached only on a full rebind; a pass with only 0x1 set does nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback109);
            this.mboundView2.setOnClickListener(mCallback110);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // An id other than 1 or 2 is ignored.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.zalvimex.dialogs.PickFileFromBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                // A tap made before setDialog is called is dropped.
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    // Unlike a view-based handler, image() receives no arguments; the case itself
                    // selects the action.
                    dialog.image();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zalvimex.dialogs.PickFileFromBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    // The second row always calls file().
                    dialog.file();
                }
                break;
            }
        }
    }

}
