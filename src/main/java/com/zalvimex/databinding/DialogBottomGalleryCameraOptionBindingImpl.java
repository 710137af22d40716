/*
 * Routes the two tappable text rows of the gallery/camera sheet to a
 * GalleryCameraOptionBottomSheetDialog. The first row calls gallery() and the second calls
 * camera(). The constructor takes the root and both rows from a three-slot array and creates one
 * listener per row, with source ids 1 and 2. invalidateAll sets flag 0x2, so the first
 * executeBindings attaches both listeners. Setting the dialog later needs no reattachment, because
 * each click reads mDialog at that moment. All flag reads and writes hold the instance lock.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class DialogBottomGalleryCameraOptionBindingImpl extends DialogBottomGalleryCameraOptionBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A null id map means no view is looked up by id; all three views are found through their
        // binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback212;
    @Nullable
    private final android.view.View.OnClickListener mCallback213;

    public DialogBottomGalleryCameraOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold index 0 for the root and indexes 1 and 2 for the two rows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogBottomGalleryCameraOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, which is why onFieldChange never has anything to report.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag removes the marker that was used to locate the view, so the tag is
        // free for other uses.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback212 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback213 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        // This call must follow the listener creation, because the rebind it schedules attaches
        // mCallback212 and mCallback213.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x2 is set, replacing the all-ones initial value; the dialog flag is
                // left clear.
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
        // Unknown ids return false rather than throwing. A wrong value type fails the cast with
        // ClassCastException.
        if (BR.dialog == variableId) {
            setDialog((com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Worked case: if flags were 0, they become 0x1, and executeBindings then skips the
            // listener block because 0x1 & 0x2 is 0.
            mDirtyFlags |= 0x1L;
        }
        // Property observers hear of the change before the rebind is requested.
        notifyPropertyChanged(BR.dialog);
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
            // Taking and clearing the flags under the lock keeps a concurrent setDialog from being
            // wiped between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog dialog = mDialog;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1
            this.mboundView1.setOnClickListener(mCallback212);
            this.mboundView2.setOnClickListener(mCallback213);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog
                com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;

                // The null check and the call use the same local reference. With no dialog bound,
                // a tap on the gallery row is ignored.
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {

                    dialog.gallery();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;

                // This case works the same way for the camera row: a null dialog means the tap is
                // ignored.
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {

                    dialog.camera();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
