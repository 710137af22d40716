/*
 * Fills a purchase-import item row from an ItemData and forwards its checkbox changes to an
 * OnItemCheckedChangeListener. setItem and setListener store their value, set dirty bit 0x1 or 0x2
 * and ask for a rebind. executeBindings then snapshots and clears the bits, writes the five text
 * views when the item bit or the 0x4 bit is set, and attaches the checkbox callback only on 0x4.
 * The callback mCallback200 leads back into _internalCallbackOnCheckedChanged, which reads the
 * item and listener current at the moment of the change.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalvimex.BR;
import com.zalvimex.R;

/**
 * Shows the bound ItemData (name, quantity, foreign-currency amount, exchange rate, agent) and
 * reports the row checkbox to the listener with the bound item.
 */
public class ZraImportItemsBindingImpl extends ZraImportItemsBinding implements com.zalvimex.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only tvItemStatus is mapped by id and takes slot 7. Slots 1 to 6 hold the views whose
        // tags the constructor clears, so the array needs 8 slots.
        sViewsWithIds.put(R.id.tvItemStatus, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback200;

    public ZraImportItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ZraImportItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are in alphabetical field order. cbSelect is bindings[1], tvAgent [6], tvExRate
        // [5], tvItemName [2], tvItemStatus [7], tvPrice [4] and tvQty [3].
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared on the six views this binding writes. tvItemStatus keeps its tag and is
        // never touched by executeBindings.
        this.cbSelect.setTag(null);
        this.tvAgent.setTag(null);
        this.tvExRate.setTag(null);
        this.tvItemName.setTag(null);
        this.tvPrice.setTag(null);
        this.tvQty.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback200 = new com.zalvimex.generated.callback.OnCheckedChangeListener(this, 1);
        // Source id 1 given to mCallback200 is the case _internalCallbackOnCheckedChanged handles.
        // invalidateAll then sets only 0x4, so the next pass attaches that callback and writes the
        // texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 belongs to no variable. It is also part of the 0x5 mask, so invalidating
                // rewrites the texts as well as re-attaching the checkbox callback.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false to report that this layout has no such variable. A value of
        // the wrong type throws ClassCastException in the cast.
        if (BR.item == variableId) {
            setItem((com.zalvimex.zra.purchase_import.ItemData) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.zalvimex.zra.purchase_import.ImportItemsAdapter.OnItemCheckedChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.zalvimex.zra.purchase_import.ItemData Item) {
        // Bit 0x1 makes the next executeBindings rewrite all five texts. notifyPropertyChanged
        // reports BR.item to observers of this binding, and requestRebind schedules the pass.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable com.zalvimex.zra.purchase_import.ImportItemsAdapter.OnItemCheckedChangeListener Listener) {
        // Bit 0x2 is tested by no branch of executeBindings. A new listener takes effect because
        // the checkbox callback reads mListener when it fires, not through a rebind.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock. A setter running while the
        // views are written therefore sets its bit for a later pass instead of having it wiped
        // here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvItemNameText = null;
        java.lang.String tvQtyText = null;
        java.lang.String tvPriceText = null;
        java.lang.String tvExRateText = null;
        java.lang.String tvAgentText = null;
        com.zalvimex.zra.purchase_import.ItemData item = mItem;
        com.zalvimex.zra.purchase_import.ImportItemsAdapter.OnItemCheckedChangeListener listener = mListener;

        // The 0x5 mask covers the item bit and the 0x4 bit. After setListener alone (0x2), for
        // example, neither this block nor the text writes run.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null item all five strings stay null and are still written below, so the
                // row is left without the previous item's texts.
                if (item != null) {
                    // read item.getItemNm()
                    tvItemNameText = item.getItemNm();
                    // read java.lang.String.valueOf(item.getQty())
                    tvQtyText = java.lang.String.valueOf(item.getQty());
                    // read java.lang.String.valueOf(item.getInvcFcurAmt())
                    tvPriceText = java.lang.String.valueOf(item.getInvcFcurAmt());
                    // read java.lang.String.valueOf(item.getInvcFcurExcrt())
                    tvExRateText = java.lang.String.valueOf(item.getInvcFcurExcrt());
                    // read item.getAgntNm()
                    tvAgentText = item.getAgntNm();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbSelect, mCallback200, (androidx.databinding.InverseBindingListener)null);
        }
        // The five text writes share the same 0x5 test as the reads above, so they always change
        // together.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.tvItemName, tvItemNameText);
            TextViewBindingAdapter.setText(this.tvQty, tvQtyText);
            TextViewBindingAdapter.setText(this.tvPrice, tvPriceText);
            TextViewBindingAdapter.setText(this.tvExRate, tvExRateText);
            TextViewBindingAdapter.setText(this.tvAgent, tvAgentText);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // 1 is the only source id, the one given to mCallback200 in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // item
                com.zalvimex.zra.purchase_import.ItemData item = mItem;
                // listener
                com.zalvimex.zra.purchase_import.ImportItemsAdapter.OnItemCheckedChangeListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                // Without a listener the change is dropped. With one, it receives callbackArg_1,
                // the new checked state, together with the current item, which is null if none was
                // bound.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    listener.onCheckedChanged(item, callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
