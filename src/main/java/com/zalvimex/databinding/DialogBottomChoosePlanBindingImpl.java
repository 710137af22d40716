/*
 * Connects the choose-plan sheet layout to a ChoosePlanBottomSheetDialog, so that tapping the
 * layout's button calls apply() on that dialog. The constructor maps the views into a ten-slot
 * array, passes the named views to the superclass and builds one click listener. invalidateAll
 * then sets flag 0x2, so the first executeBindings attaches that listener to the button. setDialog
 * only stores the dialog and sets flag 0x1; the click handler reads mDialog when the click
 * happens. A dialog set later is therefore used without reattaching anything.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class DialogBottomChoosePlanBindingImpl extends DialogBottomChoosePlanBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have no expression are looked up by id and stored at the index given here;
        // for example, R.id.radioGroup lands in bindings[4]. Indexes 0 and 1 are left for the root
        // and the button, which are found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewDevice, 2);
        sViewsWithIds.put(R.id.tvDeviceMessage, 3);
        sViewsWithIds.put(R.id.radioGroup, 4);
        sViewsWithIds.put(R.id.radioButtonOneDevice, 5);
        sViewsWithIds.put(R.id.radioButtonTwoDevice, 6);
        sViewsWithIds.put(R.id.radioButtonThreeDevice, 7);
        sViewsWithIds.put(R.id.radioButtonFourDevice, 8);
        sViewsWithIds.put(R.id.radioButtonFiveDevice, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback211;

    public DialogBottomChoosePlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 10 must exceed the highest index used, which is 9 for
        // radioButtonFiveDevice.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogBottomChoosePlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not index order; for
        // example, bindings[9] comes before bindings[8]. Swapping two RadioButton arguments still
        // compiles but binds the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback211 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // This call must stay last, after mCallback211 exists, because the rebind it schedules
        // attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so it replaces the all-ones start value with
                // only the listener-attach flag.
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
        // Any other id returns false, so a caller can tell this layout has no such variable. A
        // value of the wrong type throws ClassCastException at the cast.
        if (BR.dialog == variableId) {
            setDialog((com.zalvimex.dialogs.ChoosePlanBottomSheetDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.zalvimex.dialogs.ChoosePlanBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Flag 0x1 fails the 0x2 test in executeBindings (0x1 & 0x2 is 0), so a new dialog
            // changes no view.
            mDirtyFlags |= 0x1L;
        }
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
            // Reading and clearing the flags inside one locked block means a flag set by another
            // thread falls into this pass or the next one and is not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.dialogs.ChoosePlanBottomSheetDialog dialog = mDialog;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1
            this.mboundView1.setOnClickListener(mCallback211);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog
                com.zalvimex.dialogs.ChoosePlanBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;

                // The local copy keeps the null check and the call on the same object, even if
                // setDialog runs in between. While no dialog is set, a click does nothing.
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {

                    dialog.apply();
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
