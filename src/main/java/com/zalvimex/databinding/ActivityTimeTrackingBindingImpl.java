/*
 * Keeps the time-tracking screen's views in step with a LogTimeModel and routes taps to a
 * TimeTrackingViewModel. A bitmask of pending work tracks three cases: 0x1 means the model was
 * replaced or invalidated, 0x2 means the view model was replaced, and 0x4 means a full refresh.
 * The setters, onFieldChange and invalidateAll set these bits and each asks for a rebind;
 * executeBindings then clears the mask and acts on the bits it read. Five text fields take their
 * strings from the model, and on a full refresh they get watchers whose inverse listeners write
 * edits back through the model's setters. Six click listeners all funnel into
 * _internalCallbackOnClick, which reads the current view model at tap time and does nothing while
 * it is null.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

/**
 * Acts as the target of the six numbered click listeners created in the constructor; each tap
 * arrives in _internalCallbackOnClick carrying that listener's number.
 */
public class ActivityTimeTrackingBindingImpl extends ActivityTimeTrackingBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression get fixed slots 12 to 31 in the array
        // that mapBindings fills; slots 0 to 11 belong to the views tagged for binding, with the
        // root at 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.view_timer, 15);
        sViewsWithIds.put(R.id.tvTimer, 16);
        sViewsWithIds.put(R.id.view_time_entry, 17);
        sViewsWithIds.put(R.id.tvEntryTime, 18);
        sViewsWithIds.put(R.id.tvStartTime, 19);
        sViewsWithIds.put(R.id.tvEndTime, 20);
        sViewsWithIds.put(R.id.recyclerViewCustomer, 21);
        sViewsWithIds.put(R.id.layoutCustomerView, 22);
        sViewsWithIds.put(R.id.viewLine, 23);
        sViewsWithIds.put(R.id.tvSelectedImgName, 24);
        sViewsWithIds.put(R.id.tvSelectedCustName, 25);
        sViewsWithIds.put(R.id.til_sname, 26);
        sViewsWithIds.put(R.id.tilRate, 27);
        sViewsWithIds.put(R.id.tvHour, 28);
        sViewsWithIds.put(R.id.ll_tax, 29);
        sViewsWithIds.put(R.id.tvTaxLabel, 30);
        sViewsWithIds.put(R.id.spinner_tax_acc, 31);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slots 0, 9 and 11 are not handed to the base constructor, so this class holds them itself;
     * slot 11 shows the model's narration and slot 9 its rate.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView11;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView9;
    // listeners
    private final View.OnClickListener mCallback67;
    private final View.OnClickListener mCallback70;
    private final View.OnClickListener mCallback68;
    private final View.OnClickListener mCallback71;
    private final View.OnClickListener mCallback69;
    private final View.OnClickListener mCallback66;

    public ActivityTimeTrackingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 32 must exceed the highest slot used; for example spinner_tax_acc maps to
        // 31, the last of the 32 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityTimeTrackingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, local id 0, which setLogTimeModel registers and
        // onFieldChange handles; each cast pulls a view from its slot, so a layout whose view
        // types differ fails here with a ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.Spinner) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (com.zalvimex.helper.CustomTextView) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[30]
            , (com.zalvimex.helper.CustomTextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[23]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            );
        // Clearing each tag removes the marker used to find the view during mapBindings, now that
        // the view is held in a field.
        this.actvServices.setTag(null);
        this.etDiscount.setTag(null);
        this.imgViewAddTime.setTag(null);
        this.imgViewBack.setTag(null);
        this.imgViewDeleteCustomer.setTag(null);
        this.imgViewPlayPause.setTag(null);
        this.imgViewSubtractTime.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (com.google.android.material.textfield.TextInputEditText) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView9 = (com.google.android.material.textfield.TextInputEditText) bindings[9];
        this.mboundView9.setTag(null);
        this.tvCustomerName.setTag(null);
        this.tvSave.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback67 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback70 = new com.zalvimex.generated.callback.OnClickListener(this, 5);
        mCallback68 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback71 = new com.zalvimex.generated.callback.OnClickListener(this, 6);
        mCallback69 = new com.zalvimex.generated.callback.OnClickListener(this, 4);
        mCallback66 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // Java runs field initializers right after super returns, so the inverse listener fields
        // and the all-ones mask already exist here; invalidateAll then narrows the mask to 0x4 so
        // the first pass writes text and attaches every watcher and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so a pending 0x1 or 0x2 bit is replaced; nothing is
                // lost because a 0x4 pass also rewrites the model text and no view reads the view
                // model.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one that only marks a view model change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 16 and 22, telling the caller the variable is not
        // part of this layout; a value of the wrong type for a matched id throws
        // ClassCastException.
        boolean variableSet = true;
        // variable id of logTimeModel
        if (16 == variableId) {
            setLogTimeModel((com.zalvimex.model.LogTimeModel) variable);
        }
        // variable id of viewModel
        else if (22 == variableId) {
            setViewModel((com.zalvimex.simpleinvoiceview.viewmodel.TimeTrackingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLogTimeModel(@Nullable com.zalvimex.model.LogTimeModel LogTimeModel) {
        // Subscribes to the new model as local field 0 so its change notices reach onFieldChange.
        updateRegistration(0, LogTimeModel);
        this.mLogTimeModel = LogTimeModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under variable id 16 before asking for the rebind that will run
        // executeBindings with bit 0x1 set.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.zalvimex.simpleinvoiceview.viewmodel.TimeTrackingViewModel ViewModel) {
        // Unlike the model, the view model is not subscribed to; it is only stored, and
        // executeBindings binds nothing from it, so the new value takes effect on the next tap.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed field; any other id returns false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLogTimeModel((com.zalvimex.model.LogTimeModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLogTimeModel(com.zalvimex.model.LogTimeModel LogTimeModel, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A notice naming one specific property returns false here, so only whole-object notices
        // refresh the text fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask inside the lock means a setter that runs during binding
            // sets a fresh bit and schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String logTimeModelServiceName = null;
        java.lang.String logTimeModelCustomerName = null;
        java.lang.String logTimeModelRate = null;
        java.lang.String logTimeModelDiscount = null;
        // Both fields are copied to locals so the whole pass works with one model and one view
        // model.
        com.zalvimex.model.LogTimeModel logTimeModel = mLogTimeModel;
        java.lang.String logTimeModelNarration = null;
        com.zalvimex.simpleinvoiceview.viewmodel.TimeTrackingViewModel viewModel = mViewModel;

        // 0x5 is the model bit 0x1 plus the full-refresh bit 0x4. After setLogTimeModel the mask
        // is 0x1: 0x1 & 0x5 = 1, so the text is rewritten, while 0x1 & 0x4 = 0 leaves the
        // listeners as they are.
        if ((dirtyFlags & 0x5L) != 0) {

                // With no model all five strings stay null, and null is what the fields are given.
                if (logTimeModel != null) {
                    // read logTimeModel.customerName
                    logTimeModelCustomerName = logTimeModel.getCustomerName();
                    // read logTimeModel.narration
                    logTimeModelNarration = logTimeModel.getNarration();
                    // read logTimeModel.serviceName
                    logTimeModelServiceName = logTimeModel.getServiceName();
                    // read logTimeModel.discount
                    logTimeModelDiscount = logTimeModel.getDiscount();
                    // read logTimeModel.rate
                    logTimeModelRate = logTimeModel.getRate();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // Each call hands one model string to one field: serviceName, discount, narration,
            // rate and customerName, in that order.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actvServices, logTimeModelServiceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etDiscount, logTimeModelDiscount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, logTimeModelNarration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, logTimeModelRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCustomerName, logTimeModelCustomerName);
        }
        // Watchers and click listeners are attached only on a full refresh, since they read the
        // current model and view model when they fire instead of holding copies.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.actvServices, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, actvServicesandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDiscount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etDiscountandroidTextAttrChanged);
            // Listener numbers map to the handler cases: 1 back arrow, 2 save, 3 play/pause, 4
            // subtract time, 5 add time, 6 delete customer.
            this.imgViewAddTime.setOnClickListener(mCallback70);
            this.imgViewBack.setOnClickListener(mCallback66);
            this.imgViewDeleteCustomer.setOnClickListener(mCallback71);
            this.imgViewPlayPause.setOnClickListener(mCallback68);
            this.imgViewSubtractTime.setOnClickListener(mCallback69);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView11, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView11androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView9androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCustomerName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCustomerNameandroidTextAttrChanged);
            this.tvSave.setOnClickListener(mCallback67);
        }
    }
    // callback functions
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // logTimeModel
        com.zalvimex.model.LogTimeModel logTimeModel = mLogTimeModel;
        // viewModel
        com.zalvimex.simpleinvoiceview.viewmodel.TimeTrackingViewModel viewModel = mViewModel;



        // Both fields are read once into locals before the switch; every case skips its call when
        // the view model is null, and a number outside 1 to 6 has no effect.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Save hands the model bound at tap time, which may be null, to the view
                    // model.
                    viewModel.logTime(logTimeModel);
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.addEntryTime();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.startTimer();
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Delete is the only handler that passes the tapped view on.
                    viewModel.deleteCustomer(callbackArg_0);
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.subtractEntryTime();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.discardScreen();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener actvServicesandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of logTimeModel.serviceName
            //         is logTimeModel.setServiceName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(actvServices);
            // localize variables for thread safety
            // logTimeModel != null
            boolean logTimeModelJavaLangObjectNull = false;
            // logTimeModel
            com.zalvimex.model.LogTimeModel logTimeModel = mLogTimeModel;



            // logTimeModel != null
            logTimeModelJavaLangObjectNull = (logTimeModel) != (null);
            // The text is read first and is written to the model only if one is bound, so edits
            // made with no model are kept nowhere. The four listeners below follow the same steps
            // for discount, narration, rate and customer name.
            if (logTimeModelJavaLangObjectNull) {




                logTimeModel.setServiceName(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener etDiscountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of logTimeModel.discount
            //         is logTimeModel.setDiscount((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etDiscount);
            // localize variables for thread safety
            // logTimeModel != null
            boolean logTimeModelJavaLangObjectNull = false;
            // logTimeModel
            com.zalvimex.model.LogTimeModel logTimeModel = mLogTimeModel;



            // logTimeModel != null
            logTimeModelJavaLangObjectNull = (logTimeModel) != (null);
            if (logTimeModelJavaLangObjectNull) {




                logTimeModel.setDiscount(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView11androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of logTimeModel.narration
            //         is logTimeModel.setNarration((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView11);
            // localize variables for thread safety
            // logTimeModel != null
            boolean logTimeModelJavaLangObjectNull = false;
            // logTimeModel
            com.zalvimex.model.LogTimeModel logTimeModel = mLogTimeModel;



            // logTimeModel != null
            logTimeModelJavaLangObjectNull = (logTimeModel) != (null);
            if (logTimeModelJavaLangObjectNull) {




                logTimeModel.setNarration(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView9androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of logTimeModel.rate
            //         is logTimeModel.setRate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9);
            // localize variables for thread safety
            // logTimeModel != null
            boolean logTimeModelJavaLangObjectNull = false;
            // logTimeModel
            com.zalvimex.model.LogTimeModel logTimeModel = mLogTimeModel;



            // logTimeModel != null
            logTimeModelJavaLangObjectNull = (logTimeModel) != (null);
            if (logTimeModelJavaLangObjectNull) {




                // The rate goes back as the field's text exactly as typed, with no number
                // conversion.
                logTimeModel.setRate(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener tvCustomerNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of logTimeModel.customerName
            //         is logTimeModel.setCustomerName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCustomerName);
            // localize variables for thread safety
            // logTimeModel != null
            boolean logTimeModelJavaLangObjectNull = false;
            // logTimeModel
            com.zalvimex.model.LogTimeModel logTimeModel = mLogTimeModel;



            // logTimeModel != null
            logTimeModelJavaLangObjectNull = (logTimeModel) != (null);
            if (logTimeModelJavaLangObjectNull) {




                // The customer name view also feeds edits back into the model, through this
                // listener.
                logTimeModel.setCustomerName(callbackArg_0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): logTimeModel
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
