/*
 * Connects a bottom-sheet menu layout of 55 views to two variables: an accounting-app flag and a
 * MenuBottomSheetDialog. The constructor collects the views into an array by slot. It passes the
 * named rows, the close button and 16 icons to the superclass, keeps the root and 15 other image
 * views privately, and builds 24 click callbacks, each carrying its own id. Setters store a value,
 * set a dirty bit and request a rebind. executeBindings later takes and clears the bits, attaches
 * the listeners on a full rebind, and sets the visibility of the timer-tracking row and the 15
 * private icons from the flag. Every click is routed through _internalCallbackOnClick to the
 * dialog's clickEvents with the tapped view, but only while a dialog is set.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Implementing the callback Listener lets every OnClickListener built here call back into this one
 * object with an integer id. Bits in mDirtyFlags: 0x1 means isAccountingApp changed, 0x2 means
 * dialog changed, and 0x4 means everything must be rebound.
 */
@SuppressWarnings("unchecked")
public class DialogBottomMenuBindingImpl extends DialogBottomMenuBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With no includes, the only extra views mapBindings must find are the ones listed in
        // sViewsWithIds below.
        sIncludes = null;
        // Maps view ids to slots in the bindings array. These views have an id but no binding
        // expression, so they get slots 39 to 54, after the bound views in slots 0 to 38.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 39 is one of the sixteen icons the constructor hands to the superclass; it is
        // placed only, never changed by executeBindings.
        sViewsWithIds.put(R.id.img_recepit_from_customer, 39);
        sViewsWithIds.put(R.id.img_credit_note, 40);
        sViewsWithIds.put(R.id.img_debit_note, 41);
        sViewsWithIds.put(R.id.img_payment_to_supplier, 42);
        sViewsWithIds.put(R.id.img_inv_adjustment, 43);
        sViewsWithIds.put(R.id.img_manufacturing, 44);
        sViewsWithIds.put(R.id.img_inv_transfer, 45);
        // Slots here must stay distinct and below the array size passed to mapBindings, or the
        // constructor's casts would read the wrong view or go out of bounds.
        sViewsWithIds.put(R.id.img_journal, 46);
        sViewsWithIds.put(R.id.img_capital, 47);
        sViewsWithIds.put(R.id.img_withdrawal_capital, 48);
        sViewsWithIds.put(R.id.img_party_transfer, 49);
        sViewsWithIds.put(R.id.img_gst_on_expense, 50);
        sViewsWithIds.put(R.id.img_gst_on_assets, 51);
        sViewsWithIds.put(R.id.img_valid_gstin, 52);
        sViewsWithIds.put(R.id.img_tracking, 53);
        // 54 is the highest slot, which is why the public constructor asks mapBindings for an
        // array of 55 entries.
        sViewsWithIds.put(R.id.imgViewDot, 54);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 4, 6, 11, 13 and so on up to 36 hold image views that are kept only so executeBindings
     * can show or hide them; no public field exposes them.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView11;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView13;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView15;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView17;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView19;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView24;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView26;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView28;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView30;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView32;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView34;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView36;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback104;
    @Nullable
    private final android.view.View.OnClickListener mCallback87;
    @Nullable
    private final android.view.View.OnClickListener mCallback100;
    @Nullable
    private final android.view.View.OnClickListener mCallback99;
    @Nullable
    private final android.view.View.OnClickListener mCallback86;
    @Nullable
    private final android.view.View.OnClickListener mCallback94;
    @Nullable
    private final android.view.View.OnClickListener mCallback82;
    @Nullable
    private final android.view.View.OnClickListener mCallback90;
    @Nullable
    private final android.view.View.OnClickListener mCallback88;
    @Nullable
    private final android.view.View.OnClickListener mCallback101;
    @Nullable
    private final android.view.View.OnClickListener mCallback83;
    @Nullable
    private final android.view.View.OnClickListener mCallback95;
    @Nullable
    private final android.view.View.OnClickListener mCallback91;
    @Nullable
    private final android.view.View.OnClickListener mCallback89;
    @Nullable
    private final android.view.View.OnClickListener mCallback102;
    @Nullable
    private final android.view.View.OnClickListener mCallback96;
    @Nullable
    private final android.view.View.OnClickListener mCallback84;
    @Nullable
    private final android.view.View.OnClickListener mCallback92;
    @Nullable
    private final android.view.View.OnClickListener mCallback103;
    @Nullable
    private final android.view.View.OnClickListener mCallback98;
    @Nullable
    private final android.view.View.OnClickListener mCallback85;
    @Nullable
    private final android.view.View.OnClickListener mCallback97;
    @Nullable
    private final android.view.View.OnClickListener mCallback81;
    @Nullable
    private final android.view.View.OnClickListener mCallback93;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the value to 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree and fills a 55-slot array, using the layout's binding
     * tags and the sViewsWithIds table; the private constructor then reads views out of that
     * array.
     */
    public DialogBottomMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size must cover the highest slot used (54); a smaller size would leave later
        // casts reading past the end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }

    /**
     * The bindings array must already be filled; each cast below assumes the slot holds that
     * widget type, and a mismatch throws ClassCastException.
     */
    private DialogBottomMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable local fields are tracked, which matches
        // onFieldChange having no cases. The order of the casted views must follow the superclass
        // constructor's parameter order: slot 38 is the close button, slots 39 to 54 are the icons
        // and the rest are menu rows.
        super(bindingComponent, root, 0
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[38]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[47]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[50]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[46]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[44]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[49]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[42]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[52]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[54]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.RelativeLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.RelativeLayout) bindings[31]
                , (android.widget.RelativeLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[29]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[37]
                , (android.widget.RelativeLayout) bindings[35]
        );
        // Clearing the tags once mapping is done frees them for other code to use; the binding
        // already holds direct references.
        this.fabButtonClose.setTag(null);
        this.llCapital.setTag(null);
        this.llCreditNote.setTag(null);
        this.llDebitNote.setTag(null);
        this.llDeliveryChallan.setTag(null);
        this.llDepositWithdrawal.setTag(null);
        this.llDrawings.setTag(null);
        this.llEstimate.setTag(null);
        this.llExpense.setTag(null);
        this.llGstOnExpense.setTag(null);
        this.llGstOnFixedAssets.setTag(null);
        this.llIncome.setTag(null);
        this.llInvAdjustment.setTag(null);
        this.llInvTransfer.setTag(null);
        this.llJournal.setTag(null);
        this.llManufacturingJournal.setTag(null);
        this.llPartyTransfer.setTag(null);
        this.llPaymentToSupplier.setTag(null);
        this.llPurchase.setTag(null);
        this.llPurchaseOrder.setTag(null);
        this.llReceiptFromCustomer.setTag(null);
        this.llSales.setTag(null);
        this.llTimerTracking.setTag(null);
        this.llValidGstin.setTag(null);
        // Slot 0 is the root LinearLayout of the sheet.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each private image view is read from the slot matching its field number, such as
        // mboundView11 from slot 11.
        this.mboundView11 = (androidx.appcompat.widget.AppCompatImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.AppCompatImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.AppCompatImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (androidx.appcompat.widget.AppCompatImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (androidx.appcompat.widget.AppCompatImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView24 = (androidx.appcompat.widget.AppCompatImageView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (androidx.appcompat.widget.AppCompatImageView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (androidx.appcompat.widget.AppCompatImageView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView30 = (androidx.appcompat.widget.AppCompatImageView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView32 = (androidx.appcompat.widget.AppCompatImageView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView34 = (androidx.appcompat.widget.AppCompatImageView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView36 = (androidx.appcompat.widget.AppCompatImageView) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        // Tags the root view with this binding so the binding can be looked up again from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback104 = new com.zalvimex.generated.callback.OnClickListener(this, 24);
        // Callback ids run from 1 to 24 and are the values _internalCallbackOnClick switches on.
        // Each field name is 80 more than its id: mCallback87 carries 7 and mCallback104 carries
        // 24.
        mCallback87 = new com.zalvimex.generated.callback.OnClickListener(this, 7);
        mCallback100 = new com.zalvimex.generated.callback.OnClickListener(this, 20);
        mCallback99 = new com.zalvimex.generated.callback.OnClickListener(this, 19);
        mCallback86 = new com.zalvimex.generated.callback.OnClickListener(this, 6);
        mCallback94 = new com.zalvimex.generated.callback.OnClickListener(this, 14);
        mCallback82 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback90 = new com.zalvimex.generated.callback.OnClickListener(this, 10);
        mCallback88 = new com.zalvimex.generated.callback.OnClickListener(this, 8);
        mCallback101 = new com.zalvimex.generated.callback.OnClickListener(this, 21);
        mCallback83 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback95 = new com.zalvimex.generated.callback.OnClickListener(this, 15);
        mCallback91 = new com.zalvimex.generated.callback.OnClickListener(this, 11);
        mCallback89 = new com.zalvimex.generated.callback.OnClickListener(this, 9);
        mCallback102 = new com.zalvimex.generated.callback.OnClickListener(this, 22);
        mCallback96 = new com.zalvimex.generated.callback.OnClickListener(this, 16);
        mCallback84 = new com.zalvimex.generated.callback.OnClickListener(this, 4);
        mCallback92 = new com.zalvimex.generated.callback.OnClickListener(this, 12);
        mCallback103 = new com.zalvimex.generated.callback.OnClickListener(this, 23);
        mCallback98 = new com.zalvimex.generated.callback.OnClickListener(this, 18);
        mCallback85 = new com.zalvimex.generated.callback.OnClickListener(this, 5);
        mCallback97 = new com.zalvimex.generated.callback.OnClickListener(this, 17);
        // Id 1 is the first case in _internalCallbackOnClick; the listener attached to llEstimate
        // uses it.
        mCallback81 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback93 = new com.zalvimex.generated.callback.OnClickListener(this, 13);
        // Must come after every callback is built. The 0x4 it sets makes the first executeBindings
        // attach all of them and also apply visibility, because 0x4 falls inside the 0x5 mask.
        invalidateAll();
    }

    /**
     * Replaces the bits with 0x4 instead of adding to them. That is enough, because a 0x4 pass
     * redoes both the listeners and the visibility.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent executeBindings taking and clearing it.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Only schedules a binding pass instead of running it now, so several setter calls in a
        // row collapse into one executeBindings.
        requestRebind();
    }

    /**
     * True whenever any dirty bit is still set; there are no child bindings whose pending state
     * also needs checking.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry point keyed by variable id. Id 13 is the accounting flag and 7 is the dialog;
     * any other id changes nothing and returns false. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13: isAccountingApp, 7: dialog
        if (13 == variableId) {
            setIsAccountingApp((Boolean) variable);
        } else if (7 == variableId) {
            setDialog((com.zalvimex.dialogs.MenuBottomSheetDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted and later treated as false, which leaves the flagged views visible.
     */
    @Override
    public void setIsAccountingApp(@Nullable Boolean IsAccountingApp) {
        // The value is stored before the bit is set, so the pass triggered by this bit always
        // reads the new value.
        this.mIsAccountingApp = IsAccountingApp;
        synchronized (this) {
            // Bit 0x1 falls inside the 0x5 mask, so the next pass recomputes visibility but does
            // not reattach listeners.
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing this binding that property 13 changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2, but no branch in executeBindings tests 0x2 alone, so no view changes. The
     * dialog is read only when a click arrives, so replacing it or setting null takes effect on
     * the next tap.
     */
    @Override
    public void setDialog(@Nullable com.zalvimex.dialogs.MenuBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never marks anything dirty or causes
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Runs on the pass scheduled by requestRebind, and only applies the parts whose bits are set.
     */
    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A setter that runs during this pass sets
        // a fresh bit and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once, so every view in this pass sees the same value even if a
        // setter runs meanwhile.
        java.lang.Boolean isAccountingApp = mIsAccountingApp;
        com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
        // Stays 0 (View.VISIBLE) when the visibility branch is skipped; it is only applied inside
        // the same mask.
        int dialogIsAccountingAppViewGoneViewVisible = 0;

        // Mask 0x5 means the flag changed (0x1) or a full rebind was requested (0x4). For example,
        // after setIsAccountingApp(true), 0x1 & 0x5 = 1, so the views below become GONE. After
        // setDialog only, 0x2 & 0x5 = 0, so visibility is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {

                    // safeUnbox turns a null Boolean into false, so a flag that was never set
                    // shows the views.
                    boolean isAccountingAppUnboxed = ViewDataBinding.safeUnbox(isAccountingApp);
                    if ((dirtyFlags & 0x5L) != 0) {
                        dirtyFlags |= isAccountingAppUnboxed ? 0x10L : 0x8L;
                    }
                    // read isAccountingApp ? View.GONE : View.VISIBLE
                    dialogIsAccountingAppViewGoneViewVisible = ((isAccountingAppUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Listeners are attached only on a full rebind. The callback objects never change, and
        // each one reads mDialog at click time, so variable changes do not require reattaching
        // them.
        if ((dirtyFlags & 0x4L) != 0) {

            // Callback ids by view: llEstimate 1, llSales 2, llReceiptFromCustomer 3, llCreditNote
            // 4, llDeliveryChallan 5, llPurchaseOrder 6, llPurchase 7, llDebitNote 8,
            // llPaymentToSupplier 9, llInvAdjustment 10, llManufacturingJournal 11, llInvTransfer
            // 12, llDepositWithdrawal 13, llExpense 14, llIncome 15, llJournal 16, llCapital 17,
            // llDrawings 18, llPartyTransfer 19, llGstOnExpense 20, llGstOnFixedAssets 21,
            // llValidGstin 22, llTimerTracking 23, fabButtonClose 24.
            this.fabButtonClose.setOnClickListener(mCallback104);
            this.llCapital.setOnClickListener(mCallback97);
            this.llCreditNote.setOnClickListener(mCallback84);
            this.llDebitNote.setOnClickListener(mCallback88);
            this.llDeliveryChallan.setOnClickListener(mCallback85);
            this.llDepositWithdrawal.setOnClickListener(mCallback93);
            this.llDrawings.setOnClickListener(mCallback98);
            this.llEstimate.setOnClickListener(mCallback81);
            this.llExpense.setOnClickListener(mCallback94);
            this.llGstOnExpense.setOnClickListener(mCallback100);
            this.llGstOnFixedAssets.setOnClickListener(mCallback101);
            this.llIncome.setOnClickListener(mCallback95);
            this.llInvAdjustment.setOnClickListener(mCallback90);
            this.llInvTransfer.setOnClickListener(mCallback92);
            this.llJournal.setOnClickListener(mCallback96);
            this.llManufacturingJournal.setOnClickListener(mCallback91);
            this.llPartyTransfer.setOnClickListener(mCallback99);
            this.llPaymentToSupplier.setOnClickListener(mCallback89);
            this.llPurchase.setOnClickListener(mCallback87);
            this.llPurchaseOrder.setOnClickListener(mCallback86);
            this.llReceiptFromCustomer.setOnClickListener(mCallback83);
            this.llSales.setOnClickListener(mCallback82);
            this.llTimerTracking.setOnClickListener(mCallback103);
            this.llValidGstin.setOnClickListener(mCallback102);
        }
        // One computed value is applied to the timer-tracking row and the 15 private icons. The
        // other rows keep their own visibility, so with the flag true only those icons and the
        // timer row disappear.
        if ((dirtyFlags & 0x5L) != 0) {

            // Hiding the row also makes its click listener unreachable while the flag is true.
            this.llTimerTracking.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView11.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView13.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView15.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView17.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView19.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView24.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView26.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView28.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView30.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView32.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView34.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView36.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView4.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
            this.mboundView6.setVisibility(dialogIsAccountingAppViewGoneViewVisible);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id given to the callback in the constructor. All 24 cases do the same
        // forwarding, so the dialog tells the rows apart by the view it receives. An id outside 1
        // to 24 does nothing.
        switch (sourceId) {
            // Id 1 comes from the listener on llEstimate.
            case 1: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                // A null dialog means the tap is dropped silently, as happens for a tap made
                // before setDialog is called.
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    // The tapped view itself is passed on, so clickEvents can choose the action
                    // from that view.
                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 2 comes from the listener on llSales.
            case 2: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 3 comes from the listener on llReceiptFromCustomer.
            case 3: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 4 comes from the listener on llCreditNote.
            case 4: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 5 comes from the listener on llDeliveryChallan.
            case 5: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 6 comes from the listener on llPurchaseOrder.
            case 6: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 7 comes from the listener on llPurchase.
            case 7: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 8 comes from the listener on llDebitNote.
            case 8: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 9 comes from the listener on llPaymentToSupplier.
            case 9: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 10 comes from the listener on llInvAdjustment.
            case 10: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 11 comes from the listener on llManufacturingJournal.
            case 11: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 12 comes from the listener on llInvTransfer.
            case 12: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 13 comes from the listener on llDepositWithdrawal.
            case 13: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 14 comes from the listener on llExpense.
            case 14: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 15 comes from the listener on llIncome.
            case 15: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 16 comes from the listener on llJournal.
            case 16: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 17 comes from the listener on llCapital.
            case 17: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 18 comes from the listener on llDrawings.
            case 18: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 19 comes from the listener on llPartyTransfer.
            case 19: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 20 comes from the listener on llGstOnExpense.
            case 20: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 21 comes from the listener on llGstOnFixedAssets.
            case 21: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 22 comes from the listener on llValidGstin.
            case 22: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 23 comes from the listener on llTimerTracking, which is reachable only while that
            // row is visible.
            case 23: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
            // Id 24 comes from fabButtonClose. The close button goes through the same clickEvents
            // call as the rows, so the dialog must handle closing by checking the view.
            case 24: {
                // localize variables for thread safety
                com.zalvimex.dialogs.MenuBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    // With no dialog set, the close button does nothing either.
                    dialog.clickEvents(callbackArg_0);
                }
                break;
            }
        }
    }

}
