/*
 * Binds one goods break-down list item: it maps the layout's views into a 31-slot array, holds
 * eight variables set from outside, and writes two texts when bindings run. Setters and one
 * observed balance field OR bits into mDirtyFlags under a lock and request a rebind.
 * executeBindings then takes and clears those bits, reads the current variables and updates only
 * the texts whose inputs changed. The pallet-name text comes from the goods-arrival item when
 * isFromEdit is true and from the pack item otherwise. The second text shows the pack item's
 * observable balance, which stays registered so that later changes redraw it.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;

public class GoodsBreakDownitemBindingImpl extends GoodsBreakDownitemBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array. Slots 3 to 30 are filled by ID,
        // while slots 0 to 2, which this map never names, are read in the constructor as the root
        // layout and the two text views that receive bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.breakDownItem_LAY, 3);
        sViewsWithIds.put(R.id.gb_delete_icn, 4);
        sViewsWithIds.put(R.id.ga_itemTitle, 5);
        sViewsWithIds.put(R.id.product_code, 6);
        sViewsWithIds.put(R.id.llProduct, 7);
        sViewsWithIds.put(R.id.gb_productnames, 8);
        sViewsWithIds.put(R.id.gb_pallet_barcode_title, 9);
        sViewsWithIds.put(R.id.gb_productbarcode, 10);
        sViewsWithIds.put(R.id.llPalletTypeId, 11);
        sViewsWithIds.put(R.id.gb_palletTypeId, 12);
        sViewsWithIds.put(R.id.gb_pallet_layout, 13);
        sViewsWithIds.put(R.id.gb_pallet_layout_spinner_EDT, 14);
        sViewsWithIds.put(R.id.llProductQty, 15);
        sViewsWithIds.put(R.id.gb_totalqty, 16);
        sViewsWithIds.put(R.id.layout2, 17);
        sViewsWithIds.put(R.id.po_number, 18);
        sViewsWithIds.put(R.id.gbPalletTypeLayout, 19);
        sViewsWithIds.put(R.id.gb_ProductQtyLabel, 20);
        sViewsWithIds.put(R.id.gb_ProductQty, 21);
        sViewsWithIds.put(R.id.gbRemainingQtyLayout, 22);
        sViewsWithIds.put(R.id.gb_RemainingLabel, 23);
        sViewsWithIds.put(R.id.gb_RemainingQty, 24);
        sViewsWithIds.put(R.id.gb_LabelQtyLayout, 25);
        sViewsWithIds.put(R.id.gbLabelQty, 26);
        sViewsWithIds.put(R.id.gb_LabelQty, 27);
        sViewsWithIds.put(R.id.llcopy, 28);
        sViewsWithIds.put(R.id.gb_product_copy, 29);
        sViewsWithIds.put(R.id.llBalance, 30);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The slot-2 text view that shows the balance. It is not listed in sViewsWithIds, so this
     * field is the only way to reach it.
     */
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * mapBindings walks the root's view tree once and fills a 31-slot array, which the private
     * constructor then unpacks.
     */
    public GoodsBreakDownitemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private GoodsBreakDownitemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because exactly one observable, the pack item's
        // balance, is tracked, at local id 0. The order of the array casts must match the
        // superclass constructor's parameter order.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[26]
            , (android.widget.EditText) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.EditText) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.EditText) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags of the three views taken from slots 0 to 2. setRootTag then stores this
        // binding on the root view, so the binding can be found from that view later.
        this.gbProductname.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills both texts even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x200 is enough because both guard masks used in executeBindings,
                // 0x246 and 0x241, contain it. Assigning instead of OR-ing also drops any bits
                // left from before.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the numeric variable id. An unknown id leaves the binding untouched and
        // returns false, and a value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (18 == variableId) {
            setIsFromEdit((Boolean) variable);
        }
        else if (15 == variableId) {
            setGoodsArrivalItems((com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems) variable);
        }
        else if (10 == variableId) {
            setAViewHolder((com.pelronix.tkenterprise.adapter.communicare.COMGoodsBreakDownAdapter.GoodsBreakDownViewHolder) variable);
        }
        else if (3 == variableId) {
            setAGoodsArrival((com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems) variable);
        }
        else if (8 == variableId) {
            setAPurchaseProductList((com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList) variable);
        }
        else if (7 == variableId) {
            setAPurchasePackItems((com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems) variable);
        }
        else if (1 == variableId) {
            setProductName((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setAWareHouseItem((com.pelronix.tkenterprise.pojo.communicare.WareHouseItems) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsFromEdit(@Nullable Boolean IsFromEdit) {
        this.mIsFromEdit = IsFromEdit;
        synchronized(this) {
            // Bit 0x2 falls in mask 0x246, so the next pass recomputes which pallet name is shown.
            // notifyPropertyChanged(18) tells listeners on this binding before the rebind is
            // requested.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setGoodsArrivalItems(@Nullable com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems GoodsArrivalItems) {
        this.mGoodsArrivalItems = GoodsArrivalItems;
        synchronized(this) {
            // Bit 0x4 also falls in 0x246, so a new goods-arrival item re-runs the pallet-name
            // choice even when isFromEdit is unchanged.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setAViewHolder(@Nullable com.pelronix.tkenterprise.adapter.communicare.COMGoodsBreakDownAdapter.GoodsBreakDownViewHolder AViewHolder) {
        // This setter, like setAGoodsArrival, setAPurchaseProductList, setProductName and
        // setAWareHouseItem, only stores the value. None of them sets a dirty bit, and
        // executeBindings reads none of these fields, so calling them alone redraws nothing.
        this.mAViewHolder = AViewHolder;
    }
    @Override
    public void setAGoodsArrival(@Nullable com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems AGoodsArrival) {
        this.mAGoodsArrival = AGoodsArrival;
    }
    @Override
    public void setAPurchaseProductList(@Nullable com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList APurchaseProductList) {
        this.mAPurchaseProductList = APurchaseProductList;
    }
    @Override
    public void setAPurchasePackItems(@Nullable com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems APurchasePackItems) {
        this.mAPurchasePackItems = APurchasePackItems;
        synchronized(this) {
            // Bit 0x40 lies in both masks, so a new pack item recomputes both texts and moves the
            // balance listener to the new item's field.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setProductName(@Nullable java.lang.String ProductName) {
        this.mProductName = ProductName;
    }
    @Override
    public void setAWareHouseItem(@Nullable com.pelronix.tkenterprise.pojo.communicare.WareHouseItems AWareHouseItem) {
        this.mAWareHouseItem = AWareHouseItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the balance observable registered through updateRegistration. Returning
        // true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeAPurchasePackItemsBalance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAPurchasePackItemsBalance(androidx.databinding.ObservableField<java.lang.String> APurchasePackItemsBalance, int fieldId) {
        // Field id 0 means the whole value changed, which is how ObservableField.set notifies. Any
        // other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A setter that runs while bindings execute
        // then adds its bit for the next pass instead of having it wiped at the end.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isFromEdit = mIsFromEdit;
        com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems aGoodsArrivalItems = mGoodsArrivalItems;
        com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems aPurchasePackItems = mAPurchasePackItems;
        java.lang.String aGoodsArrivalItemsPalletNameAPurchasePackItemsPalletName = null;
        androidx.databinding.ObservableField<java.lang.String> aPurchasePackItemsBalance = null;
        java.lang.String aGoodsArrivalItemsPalletName = null;
        boolean isFromEditBoolean = false;
        java.lang.String aPurchasePackItemsPalletName = null;
        java.lang.String aPurchasePackItemsBalanceGet = null;

        if ((dirtyFlags & 0x246L) != 0) {


            if ((dirtyFlags & 0x246L) != 0) {
                    // safeUnbox turns a null isFromEdit into false, so an unset flag takes the
                    // pack-item branch.
                    isFromEditBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isFromEdit);
            }
            if ((dirtyFlags & 0x246L) != 0) {
                // Adds 0x800 or 0x400, which exist only in this local copy, to choose which
                // pallet-name getter runs below. Example: with isFromEdit true and flags 0x2, the
                // copy becomes 0x802, so only the goods-arrival getter is called and the 0x400
                // block is skipped.
                if(isFromEditBoolean) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        // Mask 0x241 combines a balance change (0x1), a new pack item (0x40) and invalidateAll
        // (0x200).
        if ((dirtyFlags & 0x241L) != 0) {

                    if (aPurchasePackItems != null) {
                        aPurchasePackItemsBalance = aPurchasePackItems.getBalance();
                    }
                    // Re-registers local slot 0 to the current balance field and drops the
                    // listener on any earlier one. When there is no pack item, the null argument
                    // just removes the listener, and the balance text becomes null.
                    updateRegistration(0, aPurchasePackItemsBalance);

                    if (aPurchasePackItemsBalance != null) {
                        aPurchasePackItemsBalanceGet = aPurchasePackItemsBalance.get();
                    }
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (aGoodsArrivalItems != null) {
                    aGoodsArrivalItemsPalletName = aGoodsArrivalItems.getPalletName();
                }
        }
        if ((dirtyFlags & 0x400L) != 0) {

                if (aPurchasePackItems != null) {
                    aPurchasePackItemsPalletName = aPurchasePackItems.getPalletName();
                }
        }

        if ((dirtyFlags & 0x246L) != 0) {

                // When the chosen source item is null, its getter is skipped and the text is set
                // to null.
                aGoodsArrivalItemsPalletNameAPurchasePackItemsPalletName = isFromEditBoolean ? aGoodsArrivalItemsPalletName : aPurchasePackItemsPalletName;
        }
        if ((dirtyFlags & 0x246L) != 0) {

            TextViewBindingAdapter.setText(this.gbProductname, aGoodsArrivalItemsPalletNameAPurchasePackItemsPalletName);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // Runs on every balance change without touching the pallet-name text, because 0x1 is
            // not in mask 0x246.
            TextViewBindingAdapter.setText(this.mboundView2, aPurchasePackItemsBalanceGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): APurchasePackItems.Balance
        flag 1 (0x2L): isFromEdit
        flag 2 (0x4L): GoodsArrivalItems
        flag 6 (0x40L): APurchasePackItems
        flag 9 (0x200L): set by invalidateAll
        flag 10 (0x400L): isFromEdit == false
        flag 11 (0x800L): isFromEdit
    flag mapping end*/
}
