/*
 * Binds a LendingKart object both ways to the first name, last name, phone and email text fields,
 * and routes clicks on the submit button to LendingKartActivity.submit. Each setter records a bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the lock and updates only the views each bit covers. Text typed by the user flows back into the
 * matching setter of the current LendingKart through four InverseBindingListener fields, which are
 * attached on the first full rebind. No field of LendingKart is observed, so changes made directly
 * on that object appear only after setLendingkart or invalidateAll runs again.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalvimex.BR;
import com.zalvimex.R;
import com.zalvimex.vas.lendingkart.LendingKart;

public class ActivityLendingKartBindingImpl extends ActivityLendingKartBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no binding get the fixed slots 6 to 14 in the array that
        // mapBindings fills; the constructor reads slots 0 to 5 as the root RelativeLayout,
        // etFName, etLName, etEmailId, etPhone and btnSubmit.
        sViewsWithIds.put(R.id.spBusiness, 6);
        sViewsWithIds.put(R.id.spTurnover, 7);
        sViewsWithIds.put(R.id.tvAmtInWord, 8);
        sViewsWithIds.put(R.id.spAgeOfBusiness, 9);
        sViewsWithIds.put(R.id.cbAuthorize, 10);
        sViewsWithIds.put(R.id.rlProgress, 11);
        sViewsWithIds.put(R.id.cardProgress, 12);
        sViewsWithIds.put(R.id.progress, 13);
        sViewsWithIds.put(R.id.tvLoader, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etEmailIdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on every text change of etEmailId once its watcher is attached; it reads the text
        // as a String and writes it into whichever LendingKart is set at that moment.
        @Override
        public void onChange() {
            // Inverse of mLendingkart.emailid
            //         is mLendingkart.setEmailid((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etEmailId);
            LendingKart mLendingkart = ActivityLendingKartBindingImpl.this.mLendingkart;
            // mLendingkart != null
            boolean mLendingkartJavaLangObjectNull = false;



            // With no LendingKart set, the typed value is kept nowhere, and a later setLendingkart
            // overwrites the field with that object's value.
            mLendingkartJavaLangObjectNull = (mLendingkart) != (null);
            if (mLendingkartJavaLangObjectNull) {




                mLendingkart.setEmailid(callbackArg_0);
            }
        }
    };
    /**
     * etFName, etLName and etPhone each get a listener built the same way, writing through
     * setFirstName, setLastName and setPhone respectively.
     */
    private androidx.databinding.InverseBindingListener etFNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLendingkart.firstName
            //         is mLendingkart.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etFName);
            LendingKart mLendingkart = ActivityLendingKartBindingImpl.this.mLendingkart;
            // mLendingkart != null
            boolean mLendingkartJavaLangObjectNull = false;



            mLendingkartJavaLangObjectNull = (mLendingkart) != (null);
            if (mLendingkartJavaLangObjectNull) {




                mLendingkart.setFirstName(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener etLNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLendingkart.lastName
            //         is mLendingkart.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etLName);
            LendingKart mLendingkart = ActivityLendingKartBindingImpl.this.mLendingkart;
            // mLendingkart != null
            boolean mLendingkartJavaLangObjectNull = false;



            mLendingkartJavaLangObjectNull = (mLendingkart) != (null);
            if (mLendingkartJavaLangObjectNull) {




                mLendingkart.setLastName(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener etPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mLendingkart.phone
            //         is mLendingkart.setPhone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etPhone);
            LendingKart mLendingkart = ActivityLendingKartBindingImpl.this.mLendingkart;
            // mLendingkart != null
            boolean mLendingkartJavaLangObjectNull = false;



            mLendingkartJavaLangObjectNull = (mLendingkart) != (null);
            if (mLendingkartJavaLangObjectNull) {




                mLendingkart.setPhone(callbackArg_0);
            }
        }
    };
    // OnClickListener
    private final android.view.View.OnClickListener mCallback56;

    public ActivityLendingKartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 15-slot array, indices 0 to 14, with the views that
        // the static table and the layout tags identify.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityLendingKartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[9]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[6]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // Clears the tags on the views placed by tag once they are in the array; setRootTag then
        // stores this binding on the root view so it can be found again from that view.
        this.btnSubmit.setTag(null);
        this.etEmailId.setTag(null);
        this.etFName.setTag(null);
        this.etLName.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback56 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x8, so the first pass both
        // attaches the listeners and loads the text: 0x8 & 0x8 and 0x8 & 0x9 are both non-zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the bits rather than ORing them in, because 0x8 alone already selects
                // every block in executeBindings, so 0x1 and 0x2 would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2 from setActivity, even though 0x2 alone
            // changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged: BR.lendingkart for
        // lendingkart, 1 for activity. An unknown id changes nothing and returns false.
        if (BR.lendingkart == variableId) {
            setLendingkart((com.zalvimex.vas.lendingkart.LendingKart) variable);
        }
        else if (1 == variableId) {
            setActivity((com.zalvimex.vas.lendingkart.LendingKartActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalvimex.vas.lendingkart.LendingKartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLendingkart(@Nullable com.zalvimex.vas.lendingkart.LendingKart Lendingkart) {
        // Bit 0x1 makes the next pass reread all four getters and fill the text fields; it does
        // not reattach the watchers, because 0x1 & 0x8 is 0.
        this.mLendingkart = Lendingkart;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Anyone listening on this binding for BR.lendingkart is told of the change before the
        // rebind is scheduled.
        notifyPropertyChanged(BR.lendingkart);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.vas.lendingkart.LendingKartActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x2 & 0x9 and 0x2 & 0x8 are both 0, so this bit makes executeBindings touch no view;
            // the new activity is used on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.zalvimex.vas.lendingkart.LendingKartViewModel ViewModel) {
        // Only stores the reference: no dirty bit, notification or rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0, no observable fields are registered that
        // could dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a setter that runs during this
            // pass sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lendingkartFirstName = null;
        java.lang.String lendingkartLastName = null;
        java.lang.String lendingkartPhone = null;
        java.lang.String lendingkartEmailid = null;
        // Reading the fields once gives the whole pass a single LendingKart, even if
        // setLendingkart runs in the meantime.
        com.zalvimex.vas.lendingkart.LendingKart lendingkart = mLendingkart;
        com.zalvimex.vas.lendingkart.LendingKartActivity activity = mActivity;

        // Mask 0x9 covers bit 0x1 (lendingkart) and bit 0x8 (full rebind); for example
        // setLendingkart alone gives 0x1 & 0x9 = 1, so the getters run.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null LendingKart the four strings stay null, and setText below then
                // empties the fields.
                if (lendingkart != null) {
                    // read lendingkart.firstName
                    lendingkartFirstName = lendingkart.getFirstName();
                    // read lendingkart.lastName
                    lendingkartLastName = lendingkart.getLastName();
                    // read lendingkart.phone
                    lendingkartPhone = lendingkart.getPhone();
                    // read lendingkart.emailid
                    lendingkartEmailid = lendingkart.getEmailid();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full rebind (bit 0x8), so the click callback and the four watchers
            // are attached once rather than on every model change.
            this.btnSubmit.setOnClickListener(mCallback56);
            // The three nulls supply no before, on or after text-change callbacks, so the only
            // work per keystroke is the inverse listener that writes into LendingKart.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmailId, null, null, null, etEmailIdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etFName, null, null, null, etFNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLName, null, null, null, etLNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, etPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Once the watchers are attached, each setText here that changes a field also fires
            // its inverse listener, which writes the text back into the same LendingKart; a null
            // value comes back as an empty string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmailId, lendingkartEmailid);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFName, lendingkartFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLName, lendingkartLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, lendingkartPhone);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // activity
        com.zalvimex.vas.lendingkart.LendingKartActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // sourceId is not checked because mCallback56, created with id 1, is the only click
        // callback here; a click with no activity set does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.submit();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lendingkart
        flag 1 (0x2L): activity
        flag 3 (0x8L): full rebind
    flag mapping end*/
}
