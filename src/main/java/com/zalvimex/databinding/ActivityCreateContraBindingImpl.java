/*
 * Binds the create-contra screen's layout to two variables, a CreateContraActivity and a
 * ContraViewModel, and sends its clicks to them. The constructor finds the views by slot, hands
 * them to the superclass, builds four numbered click callbacks and marks everything dirty. Each
 * setter stores its variable, sets a dirty bit and asks for a rebind. executeBindings then reads
 * and clears those bits under the lock and attaches only the listeners whose inputs changed. The
 * four numbered callbacks come back through _internalCallbackOnClick, which reads the current
 * variable when the click happens, so a variable set after binding still receives it.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityCreateContraBindingImpl extends ActivityCreateContraBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 6–16 of the bindings array; slots 1–5 hold the clickable views
        // whose tags are cleared in the constructor, and slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.tvContraNoLabel, 9);
        sViewsWithIds.put(R.id.etVchNo, 10);
        sViewsWithIds.put(R.id.spFromAccount, 11);
        sViewsWithIds.put(R.id.spToAccount, 12);
        sViewsWithIds.put(R.id.etAmount, 13);
        sViewsWithIds.put(R.id.tilNarration, 14);
        sViewsWithIds.put(R.id.narration, 15);
        sViewsWithIds.put(R.id.tvAttachDoc, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mContraViewModelSetTodayDateAndroidViewViewOnClickListener;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityCreateContraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, one more than the highest slot index 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityCreateContraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of watched observable fields, which is why onFieldChange has nothing
        // to handle; the casts must follow the superclass constructor's parameter order, since
        // several neighbours share a type.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.AutoCompleteTextView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Spinner) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tag each bound view carried so that mapBindings could place it in its slot.
        this.btnBack.setTag(null);
        this.etVchDate.setTag(null);
        this.ivTodayDate.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlAttachExpense.setTag(null);
        this.tvSave.setTag(null);
        // Stores this binding on the root view, so a later bind on the same root can find it.
        setRootTag(root);
        // listeners
        mCallback4 = new com.zalvimex.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // Forces the first executeBindings pass to wire every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 belongs to no variable and gates the one-time wiring. Because
                // executeBindings tests 0x6, this bit also rebuilds the today-date listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so the dirty bits alone decide whether work is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 4 are the same ids the setters pass to notifyPropertyChanged. An object of the
        // wrong type throws ClassCastException, and any other id returns false.
        if (5 == variableId) {
            setCreateContra((com.zalvimex.simpleinvoiceview.CreateContraActivity) variable);
        }
        else if (4 == variableId) {
            setContraViewModel((com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCreateContra(@Nullable com.zalvimex.simpleinvoiceview.CreateContraActivity CreateContra) {
        // Bit 0x1 is never tested on its own in executeBindings; the activity is read only when
        // btnBack is clicked.
        this.mCreateContra = CreateContra;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setContraViewModel(@Nullable com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel ContraViewModel) {
        // Bit 0x2 lies within the 0x6 mask, so the next pass rebuilds the ivTodayDate listener for
        // this view model.
        this.mContraViewModel = ContraViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            // Snapshots and clears the bits in one locked step, so a setter racing this pass
            // re-marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.simpleinvoiceview.CreateContraActivity createContra = mCreateContra;
        com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel contraViewModel = mContraViewModel;
        OnClickListenerImpl contraViewModelSetTodayDateAndroidViewViewOnClickListener = null;

        // Example: setContraViewModel(null) sets 0x2, this test fails and the local stays null, so
        // the block at 164 removes ivTodayDate's listener; a non-null model reuses the single
        // cached OnClickListenerImpl.
        if (((dirtyFlags & 0x6L) != 0) && (contraViewModel != null)) {
            // read contraViewModel::setTodayDate(android.view.View)
            contraViewModelSetTodayDateAndroidViewViewOnClickListener = (((mContraViewModelSetTodayDateAndroidViewViewOnClickListener == null) ? (mContraViewModelSetTodayDateAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mContraViewModelSetTodayDateAndroidViewViewOnClickListener).setValue(contraViewModel));
        }
        // These listeners depend on no variable value, so they are set only on full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnBack.setOnClickListener(mCallback1);
            this.etVchDate.setOnClickListener(mCallback3);
            this.rlAttachExpense.setOnClickListener(mCallback4);
            this.tvSave.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivTodayDate.setOnClickListener(contraViewModelSetTodayDateAndroidViewViewOnClickListener);
        }
    }

    // dispatches clicks from the generated callbacks by their id
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackView) {
        // Every case null-checks its variable, so a click before the variable is set does nothing.
        switch(sourceId) {
            case 1: {
                com.zalvimex.simpleinvoiceview.CreateContraActivity createContra = mCreateContra;
                if (createContra != null) {
                    createContra.onBackPressed();
                }
                break;
            }
            case 2: {
                com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel contraViewModel = mContraViewModel;
                if (contraViewModel != null) {
                    contraViewModel.saveButton(callbackView);
                }
                break;
            }
            case 3: {
                com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel contraViewModel = mContraViewModel;
                if (contraViewModel != null) {
                    contraViewModel.openDatePicker(callbackView);
                }
                break;
            }
            case 4: {
                com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel contraViewModel = mContraViewModel;
                if (contraViewModel != null) {
                    contraViewModel.openRefDialog(callbackView);
                }
                break;
            }
        }
    }

    /**
     * Forwards a click to setTodayDate on the held view model and is reused across rebinds by
     * calling setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel value;
        public OnClickListenerImpl setValue(com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass null to setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.setTodayDate(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): createContra
        flag 1 (0x2L): contraViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
