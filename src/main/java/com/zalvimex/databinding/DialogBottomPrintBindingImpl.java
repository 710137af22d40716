/*
 * Builds the print dialog binding from a three-slot view array and routes clicks on two text views
 * to the PrintBottomSheetDialog. The constructor creates both listeners and calls invalidateAll,
 * whose 0x2L flag makes executeBindings attach them on the first pass. setDialog marks 0x1L, which
 * schedules a rebind but attaches nothing new, since the listeners read mDialog at click time.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.generated.callback.OnClickListener;

public class DialogBottomPrintBindingImpl extends DialogBottomPrintBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table is needed, because all three slots hold views that carry bindings: the root at
     * 0, the text view at 1 and tvThermalPrinter at 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; invalidateAll in the constructor then narrows it to 0x2L.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback65;
    private final android.view.View.OnClickListener mCallback64;

    public DialogBottomPrintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogBottomPrintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvThermalPrinter.setTag(null);
        setRootTag(root);
        // listeners
        mCallback65 = new OnClickListener(this, 2);
        mCallback64 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed, so any pending 0x1L is replaced; only 0x2L triggers work in
                // executeBindings.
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
        // 7 is the id of the "dialog" variable
        if (7 == variableId) {
            setDialog((com.zalvimex.dialogs.PrintBottomSheetDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.zalvimex.dialogs.PrintBottomSheetDialog Dialog) {
        // Stored before the flag is set and the rebind requested, and read at click time, so a
        // replaced dialog receives the next click without the listeners being reattached.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a flag that setDialog sets at the
            // same time for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.dialogs.PrintBottomSheetDialog localDialog = mDialog;

        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback64);
            this.tvThermalPrinter.setOnClickListener(mCallback65);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // dialog != null
                boolean DialogJavaLangObjectNull = false;
                com.zalvimex.dialogs.PrintBottomSheetDialog localDialog = mDialog;


                DialogJavaLangObjectNull = (localDialog) != (null);
                if (DialogJavaLangObjectNull) {


                    localDialog.thermalPrinterClicked();
                }
                break;
            }
            case 1: {
                // dialog != null
                boolean DialogJavaLangObjectNull = false;
                com.zalvimex.dialogs.PrintBottomSheetDialog localDialog = mDialog;


                DialogJavaLangObjectNull = (localDialog) != (null);
                if (DialogJavaLangObjectNull) {


                    localDialog.regularPrinterClicked();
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
