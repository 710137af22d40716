/*
 * Binds the wallet screen's views to a WalletModel, a WalletActivity and a Context, and sends row
 * taps back to the activity. Each setter stores its variable, ORs one bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the instance lock and
 * rewrites only the views whose inputs are marked. Model rows read status booleans and summary
 * strings straight from WalletModel, while the other rows read a WalletPref fetched from
 * Singleton.INSTANCE for the current context. Each boolean picks VISIBLE or GONE for a status
 * image and green or red for an amount label's text. Click listeners are attached only when a full
 * invalidation is pending, and each one forwards, by a numeric source id, to a WalletActivity
 * method.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.wallet.WalletPref;

/**
 * Implements the abstract binding and is also the Listener behind every click callback it creates.
 * All nine listeners therefore funnel into the one dispatch method at the bottom, which looks up
 * the current WalletActivity only when the tap happens.
 */
public class ActivityWalletBindingImpl extends ActivityWalletBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are mapped, so mapBindings gets null here and resolves only this
     * layout's own views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots in the bindings array for views that have an id but no
     * binding expression. The static block fills it once per class load with slots 45 to 77, above
     * slots 0 to 44, which the constructor reads as bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each put pairs an id with a fixed slot that the private constructor casts by type: slot
        // 45 becomes a CardView and slot 46 an image view. Moving a slot here without moving the
        // matching cast would hand the base class a view of the wrong type.
        sViewsWithIds.put(R.id.llTop, 45);
        sViewsWithIds.put(R.id.appCompatImageView, 46);
        sViewsWithIds.put(R.id.tvAmount, 47);
        sViewsWithIds.put(R.id.tvYourBalLbl, 48);
        sViewsWithIds.put(R.id.textViewWorthCash, 49);
        sViewsWithIds.put(R.id.textView4, 50);
        sViewsWithIds.put(R.id.tv1, 51);
        sViewsWithIds.put(R.id.view1, 52);
        sViewsWithIds.put(R.id.amt1, 53);
        sViewsWithIds.put(R.id.view2, 54);
        sViewsWithIds.put(R.id.view3, 55);
        sViewsWithIds.put(R.id.view4, 56);
        // tvTitle takes slot 57, and tvTitle10 is put further down at slot 76. The constructor
        // hands views to the base class in that class's parameter order, not slot order, so 76 is
        // passed right after 57.
        sViewsWithIds.put(R.id.tvTitle, 57);
        sViewsWithIds.put(R.id.view5, 58);
        sViewsWithIds.put(R.id.tvTitle2, 59);
        sViewsWithIds.put(R.id.view6, 60);
        sViewsWithIds.put(R.id.view7, 61);
        sViewsWithIds.put(R.id.tvTitle3, 62);
        sViewsWithIds.put(R.id.view8, 63);
        sViewsWithIds.put(R.id.tvTitle4, 64);
        sViewsWithIds.put(R.id.view9, 65);
        sViewsWithIds.put(R.id.tvTitle5, 66);
        sViewsWithIds.put(R.id.view10, 67);
        sViewsWithIds.put(R.id.tvTitle6, 68);
        sViewsWithIds.put(R.id.view11, 69);
        sViewsWithIds.put(R.id.tvTitle7, 70);
        sViewsWithIds.put(R.id.view12, 71);
        sViewsWithIds.put(R.id.tvTitle8, 72);
        sViewsWithIds.put(R.id.view13, 73);
        sViewsWithIds.put(R.id.tvTitle9, 74);
        sViewsWithIds.put(R.id.view14, 75);
        sViewsWithIds.put(R.id.tvTitle10, 76);
        sViewsWithIds.put(R.id.view15, 77);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Text view that receives the model's summaryCreateCustomer string. The other private view
     * fields are the root ScrollView, status images toggled by visibility, text views that take
     * summary strings, and row layouts that get click listeners.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView10;
    /**
     * Status image for the create-customer row, VISIBLE only while
     * walletModel.getCreateCustomerStatus() returns true.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView12;
    /**
     * Row layout whose tap reaches openAddInventoryItem through callback id 3.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView13;
    /**
     * Text view that shows the model's summaryCreateInvItem string.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView14;
    /**
     * Status image shown only while walletModel.getInvItemStatus() is true. The same flag colours
     * amt6.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView16;
    /**
     * Row layout whose tap reaches openCompanySettings through callback id 4.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView17;
    /**
     * Status image driven by WalletPref.getAddLogoStatus(), which also picks amt7's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView19;
    /**
     * Status image driven only by WalletPref.getSignUpAppStatus(). Unlike the other status images,
     * it has no amount label coloured with it.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    /**
     * Text view that shows the model's summaryCreateAnyVch string.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView20;
    /**
     * Status image tied to walletModel.getCreateAnyVoucherStatus(), paired with amt8's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView22;
    /**
     * Text view for WalletPref.getUseBkSummary(context), the only preference getter here that
     * takes the context.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView23;
    /**
     * Status image that is VISIBLE only once WalletPref.getUseBkCount() reaches 15.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView25;
    /**
     * Text view that shows the model's summaryCreate20Vch string.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView26;
    /**
     * Status image tied to walletModel.getCreateVoucherStatus(), paired with amt9's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView28;
    /**
     * Row layout whose tap reaches shareOnWhatsApp through callback id 5.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView29;
    /**
     * Text view for WalletPref.getShareWhatsAppSummary().
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView30;
    /**
     * Status image that is VISIBLE only once WalletPref.getShareWhatsAppCount() is 3 or more.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView32;
    /**
     * Row layout whose tap reaches subscribeYoutube through callback id 6.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView33;
    /**
     * Status image driven by WalletPref.getSubscribeYoutubeStatus(), paired with amt13's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView35;
    /**
     * Row layout whose tap reaches playStoreRating through callback id 7.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView36;
    /**
     * Status image driven by WalletPref.getPlayStoreRatingStatus(), paired with amt14's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView38;
    /**
     * Row layout whose tap reaches likeOnFacebook through callback id 8.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView39;
    /**
     * Status image driven by WalletPref.getCreateCompanyStatus(), paired with amt2's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    /**
     * Status image driven by WalletPref.getLikeOnFacebookStatus(), paired with amt15's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView41;
    /**
     * Row layout whose tap reaches openReportsWindow through callback id 9.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView42;
    /**
     * Status image driven by WalletPref.getReportCheckStatus(), paired with amt16's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView44;
    /**
     * Status image driven by WalletPref.getSelectIndustryStatus(), paired with amt3's colour.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView6;
    /**
     * Status image for the model's createFirstInvoiceStatus, paired with amt4's colour. No summary
     * text goes with it.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView8;
    /**
     * Row layout whose tap reaches openCreateCustomerWindow through callback id 2.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Each listener wraps this binding with a fixed source id, and the name's number is always
     * four above the id: mCallback13 carries id 9 and mCallback5 carries id 1. Match a listener to
     * its action by the id passed in the constructor, not by its name.
     */
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback10;

    /**
     * Public entry point. It asks mapBindings to walk the inflated root and fill an array of
     * slots, then passes that array to the private constructor, which wires the fields.
     */
    public ActivityWalletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 78 must cover slot 77, the highest slot any view uses in
        // sViewsWithIds. Adding a view with a higher slot means raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 78, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array. Every index read here must match the slot its view was mapped to,
     * or a cast can fail at runtime or a field can receive the wrong view.
     */
    private ActivityWalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observed fields, which matches onFieldChange
        // always returning false. The arguments that follow fill the base class's view fields in
        // its own parameter order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[46]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[59]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[67]
            , (android.view.View) bindings[69]
            , (android.view.View) bindings[71]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[75]
            , (android.view.View) bindings[77]
            , (android.view.View) bindings[54]
            , (android.view.View) bindings[55]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[58]
            , (android.view.View) bindings[60]
            , (android.view.View) bindings[61]
            , (android.view.View) bindings[63]
            , (android.view.View) bindings[65]
            );
        // Clears the tags that mapBindings used to locate the bound views. The amt views and
        // imgWalletHistory are base-class fields, and the rest are assigned to this class's own
        // fields below before their tags are cleared.
        this.amt10.setTag(null);
        this.amt12.setTag(null);
        this.amt13.setTag(null);
        this.amt14.setTag(null);
        this.amt15.setTag(null);
        this.amt16.setTag(null);
        this.amt2.setTag(null);
        this.amt3.setTag(null);
        this.amt4.setTag(null);
        this.amt5.setTag(null);
        this.amt6.setTag(null);
        this.amt7.setTag(null);
        this.amt8.setTag(null);
        this.amt9.setTag(null);
        this.imgWalletHistory.setTag(null);
        // Slot 0 is the root ScrollView, the outermost view of the layout.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (androidx.appcompat.widget.AppCompatImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (androidx.appcompat.widget.AppCompatImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.RelativeLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (androidx.appcompat.widget.AppCompatImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (androidx.appcompat.widget.AppCompatTextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (androidx.appcompat.widget.AppCompatImageView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (androidx.appcompat.widget.AppCompatTextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView25 = (androidx.appcompat.widget.AppCompatImageView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (androidx.appcompat.widget.AppCompatTextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (androidx.appcompat.widget.AppCompatImageView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.RelativeLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (androidx.appcompat.widget.AppCompatTextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView32 = (androidx.appcompat.widget.AppCompatImageView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (android.widget.RelativeLayout) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView35 = (androidx.appcompat.widget.AppCompatImageView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (android.widget.RelativeLayout) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView38 = (androidx.appcompat.widget.AppCompatImageView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (android.widget.RelativeLayout) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (androidx.appcompat.widget.AppCompatImageView) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView42 = (android.widget.RelativeLayout) bindings[42];
        this.mboundView42.setTag(null);
        this.mboundView44 = (androidx.appcompat.widget.AppCompatImageView) bindings[44];
        this.mboundView44.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        // setRootTag attaches this binding to the root so it can later be found from the view. It
        // runs only after the bound views' own tags have been cleared.
        setRootTag(root);
        // listeners
        mCallback9 = new com.zalvimex.generated.callback.OnClickListener(this, 5);
        // Listeners are built once and reused on every pass, so executeBindings only reattaches
        // existing objects. Each one's id selects a case in _internalCallbackOnClick.
        mCallback13 = new com.zalvimex.generated.callback.OnClickListener(this, 9);
        mCallback8 = new com.zalvimex.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.zalvimex.generated.callback.OnClickListener(this, 7);
        mCallback6 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.zalvimex.generated.callback.OnClickListener(this, 8);
        mCallback5 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.zalvimex.generated.callback.OnClickListener(this, 6);
        // Ends construction by scheduling a first full bind, so views are filled and listeners
        // attached even if no variable is ever set.
        invalidateAll();
    }

    /**
     * Marks everything stale by replacing the flags with 0x8. All three masks in executeBindings
     * (0x9, 0xc and 0x8) include that bit, so the next pass recomputes the model rows and the
     * preference rows and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing discards pending variable bits, but 0x8 alone
                // already reaches every block. This assignment also replaces the all-ones starting
                // value of mDirtyFlags during construction.
                mDirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings instead of running it inline, so bits from
        // several setters can build up and be handled in one pass.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set. Because executeBindings clears the field as soon as
     * it starts, this turns false once a pass has taken its snapshot.
     */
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
     * Sets a variable by numeric id: 24 goes to the model, 23 to the activity and 3 to the
     * context. Any other id returns false and changes nothing. For example, setVariable(3, ctx)
     * ends in setContext(ctx) and returns true, while an object of the wrong type for a known id
     * throws ClassCastException at the cast. Null passes the cast and clears the variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setWalletModel((com.zalvimex.model.WalletModel) variable);
        }
        else if (23 == variableId) {
            setWalletActivity((com.zalvimex.wallet.WalletActivity) variable);
        }
        else if (3 == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            // True only when one of the three known ids matched.
            return variableSet;
    }

    /**
     * Stores the model, sets bit 0x1 and rebinds. That bit lies inside mask 0x9 only, so the next
     * pass redoes the model rows but neither the preference rows nor the listeners. The field
     * itself is written outside the lock, and only the flag update is synchronized.
     */
    @Override
    public void setWalletModel(@Nullable com.zalvimex.model.WalletModel WalletModel) {
        this.mWalletModel = WalletModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the property with id 24 changed, the same id
        // setVariable routes to this setter.
        notifyPropertyChanged(24);
        // Schedules a pass that will see bit 0x1 together with any bits that are still pending.
        super.requestRebind();
    }
    /**
     * Stores the activity and sets bit 0x2. No mask in executeBindings includes 0x2, so no view is
     * rewritten. The new activity still takes effect because every click case reads
     * mWalletActivity when the tap happens.
     */
    @Override
    public void setWalletActivity(@Nullable com.zalvimex.wallet.WalletActivity WalletActivity) {
        this.mWalletActivity = WalletActivity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        // The rebind still runs, but with only 0x2 pending none of its three blocks is entered.
        super.requestRebind();
    }
    /**
     * Stores the context and sets bit 0x4, which lies inside mask 0xc. The next pass fetches
     * WalletPref again for this context and redoes every preference row, leaving the model rows
     * untouched.
     */
    @Override
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 3 is the same id setVariable maps to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never arrives and this always answers
     * that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs one bind pass in three parts, each gated by a mask on a snapshot of the dirty bits. 0x9
     * (model set or full invalidation) redoes the model rows, 0xc (context set or full
     * invalidation) redoes the preference rows, and 0x8 alone attaches the listeners. For example,
     * after only setWalletModel the snapshot is 0x1, so the 0x9 block runs and the 0xc and 0x8
     * blocks are skipped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the same lock the setters use. A setter racing with this
        // pass either lands in this snapshot or leaves its bit for the next pass, so no bit is
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Reads each variable once into a local, so every view in this pass is computed from the
        // same objects even if a setter replaces a field midway.
        com.zalvimex.model.WalletModel walletModel = mWalletModel;
        com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
        android.content.Context context = mContext;
        // Defaults of false, 0 and null stand wherever a source is missing, but the colour and
        // visibility values are recomputed inside each block from the booleans. A null source
        // therefore yields GONE and red there, not a leftover value.
        boolean walletModelCreateFirstInvoiceStatus = false;
        int walletModelCreateFirstInvoiceStatusViewVISIBLEViewGONE = 0;
        int walletModelCreateFirstInvoiceStatusAmt4ColorWalletGreenAmt4ColorWalletRed = 0;
        java.lang.String walletModelSummaryCreateInvItem = null;
        boolean walletModelCreateVoucherStatus = false;
        int walletModelCreateVoucherStatusViewVISIBLEViewGONE = 0;
        int walletModelCreateVoucherStatusAmt9ColorWalletGreenAmt9ColorWalletRed = 0;
        java.lang.String walletModelSummaryCreate20Vch = null;
        boolean walletModelCreateAnyVoucherStatus = false;
        int walletModelCreateAnyVoucherStatusViewVISIBLEViewGONE = 0;
        int walletModelCreateAnyVoucherStatusAmt8ColorWalletGreenAmt8ColorWalletRed = 0;
        boolean walletModelInvItemStatus = false;
        int walletModelInvItemStatusViewVISIBLEViewGONE = 0;
        int walletModelInvItemStatusAmt6ColorWalletGreenAmt6ColorWalletRed = 0;
        java.lang.String walletModelSummaryCreateCustomer = null;
        java.lang.String walletModelSummaryCreateAnyVch = null;
        boolean walletModelCreateCustomerStatus = false;
        int walletModelCreateCustomerStatusViewVISIBLEViewGONE = 0;
        int walletModelCreateCustomerStatusAmt5ColorWalletGreenAmt5ColorWalletRed = 0;
        boolean walletPreferencesGetSelectIndustryStatus = false;
        int walletPreferencesGetSelectIndustryStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetSelectIndustryStatusAmt3ColorWalletGreenAmt3ColorWalletRed = 0;
        boolean walletPreferencesGetSubscribeYoutubeStatus = false;
        int walletPreferencesGetSubscribeYoutubeStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetSubscribeYoutubeStatusAmt13ColorWalletGreenAmt13ColorWalletRed = 0;
        boolean walletPreferencesGetReportCheckStatus = false;
        int walletPreferencesGetReportCheckStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetReportCheckStatusAmt16ColorWalletGreenAmt16ColorWalletRed = 0;
        boolean walletPreferencesGetCreateCompanyStatus = false;
        int walletPreferencesGetCreateCompanyStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetCreateCompanyStatusAmt2ColorWalletGreenAmt2ColorWalletRed = 0;
        boolean walletPreferencesGetPlayStoreRatingStatus = false;
        int walletPreferencesGetPlayStoreRatingStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetPlayStoreRatingStatusAmt14ColorWalletGreenAmt14ColorWalletRed = 0;
        java.lang.String walletPreferencesGetUseBkSummary = null;
        java.lang.String walletPreferencesGetShareWhatsAppSummary = null;
        boolean walletPreferencesGetSignUpAppStatus = false;
        int walletPreferencesGetSignUpAppStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetShareWhatsAppCount = 0;
        boolean walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3 = false;
        int walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3ViewVISIBLEViewGONE = 0;
        int walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3Amt12ColorWalletGreenAmt12ColorWalletRed = 0;
        int walletPreferencesGetUseBkCount = 0;
        boolean walletPreferencesGetUseBkCountGreaterThanOrEqual15 = false;
        int walletPreferencesGetUseBkCountGreaterThanOrEqual15ViewVISIBLEViewGONE = 0;
        int walletPreferencesGetUseBkCountGreaterThanOrEqual15Amt10ColorWalletGreenAmt10ColorWalletRed = 0;
        boolean walletPreferencesGetLikeOnFacebookStatus = false;
        int walletPreferencesGetLikeOnFacebookStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetLikeOnFacebookStatusAmt15ColorWalletGreenAmt15ColorWalletRed = 0;
        boolean walletPreferencesGetAddLogoStatus = false;
        int walletPreferencesGetAddLogoStatusViewVISIBLEViewGONE = 0;
        int walletPreferencesGetAddLogoStatusAmt7ColorWalletGreenAmt7ColorWalletRed = 0;

        // Model block, entered when bit 0x1 or 0x8 is in the snapshot.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model none of the getters run, so every status stays false and every
                // summary string stays null. The conditional choices below still run and produce
                // GONE and red for all five model rows.
                if (walletModel != null) {
                    // read walletModel.createFirstInvoiceStatus
                    walletModelCreateFirstInvoiceStatus = walletModel.getCreateFirstInvoiceStatus();
                    // read walletModel.summaryCreateInvItem
                    walletModelSummaryCreateInvItem = walletModel.getSummaryCreateInvItem();
                    // read walletModel.createVoucherStatus
                    walletModelCreateVoucherStatus = walletModel.getCreateVoucherStatus();
                    // read walletModel.summaryCreate20Vch
                    walletModelSummaryCreate20Vch = walletModel.getSummaryCreate20Vch();
                    // read walletModel.createAnyVoucherStatus
                    walletModelCreateAnyVoucherStatus = walletModel.getCreateAnyVoucherStatus();
                    // read walletModel.invItemStatus
                    walletModelInvItemStatus = walletModel.getInvItemStatus();
                    // read walletModel.summaryCreateCustomer
                    walletModelSummaryCreateCustomer = walletModel.getSummaryCreateCustomer();
                    // read walletModel.summaryCreateAnyVch
                    walletModelSummaryCreateAnyVch = walletModel.getSummaryCreateAnyVch();
                    // read walletModel.createCustomerStatus
                    walletModelCreateCustomerStatus = walletModel.getCreateCustomerStatus();
                }
            // Each branch ORs two more bits into the local copy to record which side was taken.
            // mDirtyFlags is not touched, so these bits last for this pass only and never trigger
            // a later rebind.
            if((dirtyFlags & 0x9L) != 0) {
                if(walletModelCreateFirstInvoiceStatus) {
                        dirtyFlags |= 0x8000000000L;
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x4000000000L;
                        dirtyFlags |= 0x1000L;
                }
            }
            // createVoucherStatus decides amt9's colour and whether status image mboundView28
            // shows. The 20-voucher summary text is read separately.
            if((dirtyFlags & 0x9L) != 0) {
                if(walletModelCreateVoucherStatus) {
                        dirtyFlags |= 0x2000000000000L;
                        dirtyFlags |= 0x800L;
                } else {
                        dirtyFlags |= 0x1000000000000L;
                        dirtyFlags |= 0x400L;
                }
            }
            // createAnyVoucherStatus decides amt8's colour and status image mboundView22.
            if((dirtyFlags & 0x9L) != 0) {
                if(walletModelCreateAnyVoucherStatus) {
                        dirtyFlags |= 0x800000000000L;
                        dirtyFlags |= 0x20000000000L;
                } else {
                        dirtyFlags |= 0x400000000000L;
                        dirtyFlags |= 0x10000000000L;
                }
            }
            // invItemStatus decides amt6's colour and status image mboundView16.
            if((dirtyFlags & 0x9L) != 0) {
                if(walletModelInvItemStatus) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x20000L;
                } else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x10000L;
                }
            }
            // createCustomerStatus decides amt5's colour and status image mboundView12. The row's
            // text comes separately from getSummaryCreateCustomer.
            if((dirtyFlags & 0x9L) != 0) {
                if(walletModelCreateCustomerStatus) {
                        dirtyFlags |= 0x2000000000L;
                        dirtyFlags |= 0x2000000L;
                } else {
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x1000000L;
                }
            }


                // read walletModel.createFirstInvoiceStatus ? View.VISIBLE : View.GONE
                walletModelCreateFirstInvoiceStatusViewVISIBLEViewGONE = ((walletModelCreateFirstInvoiceStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletModel.createFirstInvoiceStatus ? @color/wallet_green : @color/wallet_red
                walletModelCreateFirstInvoiceStatusAmt4ColorWalletGreenAmt4ColorWalletRed = ((walletModelCreateFirstInvoiceStatus) ? (getColorFromResource(amt4, R.color.wallet_green)) : (getColorFromResource(amt4, R.color.wallet_red)));
                // read walletModel.createVoucherStatus ? @color/wallet_green : @color/wallet_red
                walletModelCreateVoucherStatusAmt9ColorWalletGreenAmt9ColorWalletRed = ((walletModelCreateVoucherStatus) ? (getColorFromResource(amt9, R.color.wallet_green)) : (getColorFromResource(amt9, R.color.wallet_red)));
                // read walletModel.createVoucherStatus ? View.VISIBLE : View.GONE
                walletModelCreateVoucherStatusViewVISIBLEViewGONE = ((walletModelCreateVoucherStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletModel.createAnyVoucherStatus ? @color/wallet_green : @color/wallet_red
                walletModelCreateAnyVoucherStatusAmt8ColorWalletGreenAmt8ColorWalletRed = ((walletModelCreateAnyVoucherStatus) ? (getColorFromResource(amt8, R.color.wallet_green)) : (getColorFromResource(amt8, R.color.wallet_red)));
                // read walletModel.createAnyVoucherStatus ? View.VISIBLE : View.GONE
                walletModelCreateAnyVoucherStatusViewVISIBLEViewGONE = ((walletModelCreateAnyVoucherStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletModel.invItemStatus ? View.VISIBLE : View.GONE
                walletModelInvItemStatusViewVISIBLEViewGONE = ((walletModelInvItemStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletModel.invItemStatus ? @color/wallet_green : @color/wallet_red
                walletModelInvItemStatusAmt6ColorWalletGreenAmt6ColorWalletRed = ((walletModelInvItemStatus) ? (getColorFromResource(amt6, R.color.wallet_green)) : (getColorFromResource(amt6, R.color.wallet_red)));
                // read walletModel.createCustomerStatus ? @color/wallet_green : @color/wallet_red
                walletModelCreateCustomerStatusAmt5ColorWalletGreenAmt5ColorWalletRed = ((walletModelCreateCustomerStatus) ? (getColorFromResource(amt5, R.color.wallet_green)) : (getColorFromResource(amt5, R.color.wallet_red)));
                // read walletModel.createCustomerStatus ? View.VISIBLE : View.GONE
                walletModelCreateCustomerStatusViewVISIBLEViewGONE = ((walletModelCreateCustomerStatus) ? (View.VISIBLE) : (View.GONE));
        }

        // Preference block, entered when bit 0x4 or 0x8 is in the snapshot, that is, a changed
        // context or a full invalidation. Setting a new model alone never refreshes these rows.
        if (((dirtyFlags & 0xcL) != 0)) {

                // read Singleton.INSTANCE.getWalletPreferences(context)
                WalletPref walletPreferences = Singleton.INSTANCE.getWalletPreferences(context);

                // WalletPref is fetched from Singleton.INSTANCE every time this block runs, with
                // the context passed as is even if it is null. A null result skips every getter:
                // all preference rows end hidden and red, both summaries stay null, and both
                // counts stay 0.
                if (walletPreferences != null) {
                    // read walletPreferences.getSelectIndustryStatus()
                    walletPreferencesGetSelectIndustryStatus = walletPreferences.getSelectIndustryStatus();
                    // read walletPreferences.getSubscribeYoutubeStatus()
                    walletPreferencesGetSubscribeYoutubeStatus = walletPreferences.getSubscribeYoutubeStatus();
                    // read walletPreferences.getReportCheckStatus()
                    walletPreferencesGetReportCheckStatus = walletPreferences.getReportCheckStatus();
                    // read walletPreferences.getCreateCompanyStatus()
                    walletPreferencesGetCreateCompanyStatus = walletPreferences.getCreateCompanyStatus();
                    // read walletPreferences.getPlayStoreRatingStatus()
                    walletPreferencesGetPlayStoreRatingStatus = walletPreferences.getPlayStoreRatingStatus();
                    // read walletPreferences.getUseBkSummary(context)
                    walletPreferencesGetUseBkSummary = walletPreferences.getUseBkSummary(context);
                    // read walletPreferences.getShareWhatsAppSummary()
                    walletPreferencesGetShareWhatsAppSummary = walletPreferences.getShareWhatsAppSummary();
                    // read walletPreferences.getSignUpAppStatus()
                    walletPreferencesGetSignUpAppStatus = walletPreferences.getSignUpAppStatus();
                    // read walletPreferences.getShareWhatsAppCount()
                    walletPreferencesGetShareWhatsAppCount = walletPreferences.getShareWhatsAppCount();
                    // read walletPreferences.getUseBkCount()
                    walletPreferencesGetUseBkCount = walletPreferences.getUseBkCount();
                    // read walletPreferences.getLikeOnFacebookStatus()
                    walletPreferencesGetLikeOnFacebookStatus = walletPreferences.getLikeOnFacebookStatus();
                    // read walletPreferences.getAddLogoStatus()
                    walletPreferencesGetAddLogoStatus = walletPreferences.getAddLogoStatus();
                }
            // selectIndustryStatus decides amt3's colour and status image mboundView6.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetSelectIndustryStatus) {
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x40L;
                }
            }
            // subscribeYoutubeStatus decides amt13's colour and status image mboundView35.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetSubscribeYoutubeStatus) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000L;
                } else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000L;
                }
            }
            // reportCheckStatus decides amt16's colour and status image mboundView44.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetReportCheckStatus) {
                        dirtyFlags |= 0x2000000000000000L;
                        dirtyFlags |= 0x80000000000000L;
                } else {
                        dirtyFlags |= 0x1000000000000000L;
                        dirtyFlags |= 0x40000000000000L;
                }
            }
            // createCompanyStatus decides amt2's colour and status image mboundView4.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetCreateCompanyStatus) {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x80000000L;
                } else {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x40000000L;
                }
            }
            // playStoreRatingStatus decides amt14's colour and status image mboundView38.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetPlayStoreRatingStatus) {
                        dirtyFlags |= 0x80000000000L;
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x40000000000L;
                        dirtyFlags |= 0x100L;
                }
            }
            // signUpAppStatus sets only the visibility of mboundView2. It has no amount colour, so
            // it records a single bit per side and makes no getColorFromResource call.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetSignUpAppStatus) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
            // likeOnFacebookStatus decides amt15's colour and status image mboundView41.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetLikeOnFacebookStatus) {
                        dirtyFlags |= 0x800000000000000L;
                        dirtyFlags |= 0x800000L;
                } else {
                        dirtyFlags |= 0x400000000000000L;
                        dirtyFlags |= 0x400000L;
                }
            }
            // addLogoStatus decides amt7's colour and status image mboundView19.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetAddLogoStatus) {
                        dirtyFlags |= 0x200000000000000L;
                        dirtyFlags |= 0x800000000L;
                } else {
                        dirtyFlags |= 0x100000000000000L;
                        dirtyFlags |= 0x400000000L;
                }
            }

                // read (walletPreferences.getShareWhatsAppCount() >= 3)
                walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3 = (walletPreferencesGetShareWhatsAppCount) >= (3);
                // read (walletPreferences.getUseBkCount() >= 15)
                walletPreferencesGetUseBkCountGreaterThanOrEqual15 = (walletPreferencesGetUseBkCount) >= (15);
            // WhatsApp shares pass at 3 or more. A count of 2 gives false, so mboundView32 is GONE
            // and amt12 red, while 3 gives VISIBLE and green. A negative count fails the same way
            // as 2.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3) {
                        dirtyFlags |= 0x200000000000L;
                        dirtyFlags |= 0x8000000L;
                } else {
                        dirtyFlags |= 0x100000000000L;
                        dirtyFlags |= 0x4000000L;
                }
            }
            // Usage passes once getUseBkCount() reaches 15. At 14, mboundView25 stays GONE and
            // amt10 red, and from 15 upward it is VISIBLE and green. With a null WalletPref the
            // count stays 0, so this row fails.
            if((dirtyFlags & 0xcL) != 0) {
                if(walletPreferencesGetUseBkCountGreaterThanOrEqual15) {
                        dirtyFlags |= 0x20000000000000L;
                        dirtyFlags |= 0x8000000000000L;
                } else {
                        dirtyFlags |= 0x10000000000000L;
                        dirtyFlags |= 0x4000000000000L;
                }
            }


                // read walletPreferences.getSelectIndustryStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetSelectIndustryStatusViewVISIBLEViewGONE = ((walletPreferencesGetSelectIndustryStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletPreferences.getSelectIndustryStatus() ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetSelectIndustryStatusAmt3ColorWalletGreenAmt3ColorWalletRed = ((walletPreferencesGetSelectIndustryStatus) ? (getColorFromResource(amt3, R.color.wallet_green)) : (getColorFromResource(amt3, R.color.wallet_red)));
                // read walletPreferences.getSubscribeYoutubeStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetSubscribeYoutubeStatusViewVISIBLEViewGONE = ((walletPreferencesGetSubscribeYoutubeStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletPreferences.getSubscribeYoutubeStatus() ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetSubscribeYoutubeStatusAmt13ColorWalletGreenAmt13ColorWalletRed = ((walletPreferencesGetSubscribeYoutubeStatus) ? (getColorFromResource(amt13, R.color.wallet_green)) : (getColorFromResource(amt13, R.color.wallet_red)));
                // read walletPreferences.getReportCheckStatus() ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetReportCheckStatusAmt16ColorWalletGreenAmt16ColorWalletRed = ((walletPreferencesGetReportCheckStatus) ? (getColorFromResource(amt16, R.color.wallet_green)) : (getColorFromResource(amt16, R.color.wallet_red)));
                // read walletPreferences.getReportCheckStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetReportCheckStatusViewVISIBLEViewGONE = ((walletPreferencesGetReportCheckStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletPreferences.getCreateCompanyStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetCreateCompanyStatusViewVISIBLEViewGONE = ((walletPreferencesGetCreateCompanyStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletPreferences.getCreateCompanyStatus() ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetCreateCompanyStatusAmt2ColorWalletGreenAmt2ColorWalletRed = ((walletPreferencesGetCreateCompanyStatus) ? (getColorFromResource(amt2, R.color.wallet_green)) : (getColorFromResource(amt2, R.color.wallet_red)));
                // read walletPreferences.getPlayStoreRatingStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetPlayStoreRatingStatusViewVISIBLEViewGONE = ((walletPreferencesGetPlayStoreRatingStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletPreferences.getPlayStoreRatingStatus() ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetPlayStoreRatingStatusAmt14ColorWalletGreenAmt14ColorWalletRed = ((walletPreferencesGetPlayStoreRatingStatus) ? (getColorFromResource(amt14, R.color.wallet_green)) : (getColorFromResource(amt14, R.color.wallet_red)));
                // read walletPreferences.getSignUpAppStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetSignUpAppStatusViewVISIBLEViewGONE = ((walletPreferencesGetSignUpAppStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletPreferences.getLikeOnFacebookStatus() ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetLikeOnFacebookStatusAmt15ColorWalletGreenAmt15ColorWalletRed = ((walletPreferencesGetLikeOnFacebookStatus) ? (getColorFromResource(amt15, R.color.wallet_green)) : (getColorFromResource(amt15, R.color.wallet_red)));
                // read walletPreferences.getLikeOnFacebookStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetLikeOnFacebookStatusViewVISIBLEViewGONE = ((walletPreferencesGetLikeOnFacebookStatus) ? (View.VISIBLE) : (View.GONE));
                // read walletPreferences.getAddLogoStatus() ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetAddLogoStatusAmt7ColorWalletGreenAmt7ColorWalletRed = ((walletPreferencesGetAddLogoStatus) ? (getColorFromResource(amt7, R.color.wallet_green)) : (getColorFromResource(amt7, R.color.wallet_red)));
                // read walletPreferences.getAddLogoStatus() ? View.VISIBLE : View.GONE
                walletPreferencesGetAddLogoStatusViewVISIBLEViewGONE = ((walletPreferencesGetAddLogoStatus) ? (View.VISIBLE) : (View.GONE));
                // read (walletPreferences.getShareWhatsAppCount() >= 3) ? View.VISIBLE : View.GONE
                walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3ViewVISIBLEViewGONE = ((walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3) ? (View.VISIBLE) : (View.GONE));
                // read (walletPreferences.getShareWhatsAppCount() >= 3) ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3Amt12ColorWalletGreenAmt12ColorWalletRed = ((walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3) ? (getColorFromResource(amt12, R.color.wallet_green)) : (getColorFromResource(amt12, R.color.wallet_red)));
                // read (walletPreferences.getUseBkCount() >= 15) ? View.VISIBLE : View.GONE
                walletPreferencesGetUseBkCountGreaterThanOrEqual15ViewVISIBLEViewGONE = ((walletPreferencesGetUseBkCountGreaterThanOrEqual15) ? (View.VISIBLE) : (View.GONE));
                // read (walletPreferences.getUseBkCount() >= 15) ? @color/wallet_green : @color/wallet_red
                walletPreferencesGetUseBkCountGreaterThanOrEqual15Amt10ColorWalletGreenAmt10ColorWalletRed = ((walletPreferencesGetUseBkCountGreaterThanOrEqual15) ? (getColorFromResource(amt10, R.color.wallet_green)) : (getColorFromResource(amt10, R.color.wallet_red)));
        }
        // Writes the preference results under the same 0xc mask as the block that computed them,
        // so no view gets a value this pass did not compute.
        if ((dirtyFlags & 0xcL) != 0) {

            // setTextColor receives a colour int already resolved by getColorFromResource against
            // that view, not a resource id.
            this.amt10.setTextColor(walletPreferencesGetUseBkCountGreaterThanOrEqual15Amt10ColorWalletGreenAmt10ColorWalletRed);
            this.amt12.setTextColor(walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3Amt12ColorWalletGreenAmt12ColorWalletRed);
            this.amt13.setTextColor(walletPreferencesGetSubscribeYoutubeStatusAmt13ColorWalletGreenAmt13ColorWalletRed);
            this.amt14.setTextColor(walletPreferencesGetPlayStoreRatingStatusAmt14ColorWalletGreenAmt14ColorWalletRed);
            this.amt15.setTextColor(walletPreferencesGetLikeOnFacebookStatusAmt15ColorWalletGreenAmt15ColorWalletRed);
            this.amt16.setTextColor(walletPreferencesGetReportCheckStatusAmt16ColorWalletGreenAmt16ColorWalletRed);
            this.amt2.setTextColor(walletPreferencesGetCreateCompanyStatusAmt2ColorWalletGreenAmt2ColorWalletRed);
            this.amt3.setTextColor(walletPreferencesGetSelectIndustryStatusAmt3ColorWalletGreenAmt3ColorWalletRed);
            this.amt7.setTextColor(walletPreferencesGetAddLogoStatusAmt7ColorWalletGreenAmt7ColorWalletRed);
            // Visibility is either VISIBLE or GONE, so a hidden status image takes no space in its
            // row.
            this.mboundView19.setVisibility(walletPreferencesGetAddLogoStatusViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(walletPreferencesGetSignUpAppStatusViewVISIBLEViewGONE);
            // Summary strings go through TextViewBindingAdapter.setText. Of the two preference
            // summaries, only getUseBkSummary was given the context.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView23, walletPreferencesGetUseBkSummary);
            this.mboundView25.setVisibility(walletPreferencesGetUseBkCountGreaterThanOrEqual15ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView30, walletPreferencesGetShareWhatsAppSummary);
            this.mboundView32.setVisibility(walletPreferencesGetShareWhatsAppCountGreaterThanOrEqual3ViewVISIBLEViewGONE);
            this.mboundView35.setVisibility(walletPreferencesGetSubscribeYoutubeStatusViewVISIBLEViewGONE);
            this.mboundView38.setVisibility(walletPreferencesGetPlayStoreRatingStatusViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(walletPreferencesGetCreateCompanyStatusViewVISIBLEViewGONE);
            this.mboundView41.setVisibility(walletPreferencesGetLikeOnFacebookStatusViewVISIBLEViewGONE);
            this.mboundView44.setVisibility(walletPreferencesGetReportCheckStatusViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(walletPreferencesGetSelectIndustryStatusViewVISIBLEViewGONE);
        }
        // Writes the model results under the same 0x9 mask. amt4, amt5, amt6, amt8 and amt9 take
        // colours, and the customer, inventory-item, any-voucher and 20-voucher summaries fill
        // mboundView10, 14, 20 and 26.
        if ((dirtyFlags & 0x9L) != 0) {

            this.amt4.setTextColor(walletModelCreateFirstInvoiceStatusAmt4ColorWalletGreenAmt4ColorWalletRed);
            this.amt5.setTextColor(walletModelCreateCustomerStatusAmt5ColorWalletGreenAmt5ColorWalletRed);
            this.amt6.setTextColor(walletModelInvItemStatusAmt6ColorWalletGreenAmt6ColorWalletRed);
            this.amt8.setTextColor(walletModelCreateAnyVoucherStatusAmt8ColorWalletGreenAmt8ColorWalletRed);
            this.amt9.setTextColor(walletModelCreateVoucherStatusAmt9ColorWalletGreenAmt9ColorWalletRed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, walletModelSummaryCreateCustomer);
            this.mboundView12.setVisibility(walletModelCreateCustomerStatusViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, walletModelSummaryCreateInvItem);
            this.mboundView16.setVisibility(walletModelInvItemStatusViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, walletModelSummaryCreateAnyVch);
            this.mboundView22.setVisibility(walletModelCreateAnyVoucherStatusViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView26, walletModelSummaryCreate20Vch);
            this.mboundView28.setVisibility(walletModelCreateVoucherStatusViewVISIBLEViewGONE);
            // The first-invoice flag has no summary text, so it only toggles mboundView8 and
            // colours amt4.
            this.mboundView8.setVisibility(walletModelCreateFirstInvoiceStatusViewVISIBLEViewGONE);
        }
        // Listeners are set only when bit 0x8 is present, which only invalidateAll supplies. The
        // variable setters never reattach them, and need not, because the listener objects are
        // final and find the activity when the tap happens.
        if ((dirtyFlags & 0x8L) != 0) {

            // imgWalletHistory uses id 1, the history action. The eight row layouts use ids 2 to
            // 9.
            this.imgWalletHistory.setOnClickListener(mCallback5);
            this.mboundView13.setOnClickListener(mCallback7);
            this.mboundView17.setOnClickListener(mCallback8);
            this.mboundView29.setOnClickListener(mCallback9);
            this.mboundView33.setOnClickListener(mCallback10);
            this.mboundView36.setOnClickListener(mCallback11);
            this.mboundView39.setOnClickListener(mCallback12);
            this.mboundView42.setOnClickListener(mCallback13);
            this.mboundView9.setOnClickListener(mCallback6);
        }
    }
    /**
     * Single dispatch for all nine listeners, where sourceId is the id given when the listener was
     * built. Each case copies mWalletActivity and calls one method on it only when it is non-null,
     * so a tap before setWalletActivity, or after it is set to null, does nothing. An id outside 1
     * to 9 matches no case and is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 1 comes from mCallback5 on imgWalletHistory.
            case 1: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                // A tap that arrives while no activity is bound falls through without a call.
                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.walletUsedHistory();
                }
                break;
            }
            // Id 5 comes from mCallback9 on row mboundView29.
            case 5: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.shareOnWhatsApp();
                }
                break;
            }
            // Id 6 comes from mCallback10 on row mboundView33.
            case 6: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.subscribeYoutube();
                }
                break;
            }
            // Id 2 comes from mCallback6 on row mboundView9.
            case 2: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.openCreateCustomerWindow();
                }
                break;
            }
            // Id 7 comes from mCallback11 on row mboundView36.
            case 7: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.playStoreRating();
                }
                break;
            }
            // Id 3 comes from mCallback7 on row mboundView13.
            case 3: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.openAddInventoryItem();
                }
                break;
            }
            // Id 8 comes from mCallback12 on row mboundView39.
            case 8: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.likeOnFacebook();
                }
                break;
            }
            // Id 4 comes from mCallback8 on row mboundView17.
            case 4: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.openCompanySettings();
                }
                break;
            }
            // Id 9 comes from mCallback13 on row mboundView42 and is the highest id in use.
            case 9: {
                // localize variables for thread safety
                // walletActivity
                com.zalvimex.wallet.WalletActivity walletActivity = mWalletActivity;
                // walletActivity != null
                boolean walletActivityJavaLangObjectNull = false;



                walletActivityJavaLangObjectNull = (walletActivity) != (null);
                if (walletActivityJavaLangObjectNull) {


                    walletActivity.openReportsWindow();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
