/*
 * Binds one list-item layout to its data. The constructor finds the layout's views in a 25-slot
 * array, hands most of them to the superclass and keeps the root and two text views, then marks
 * everything dirty. Setters store the bound variables, but only two of them set a dirty bit and
 * request a rebind; a change to the observed balance field sets another bit. executeBindings later
 * takes and clears the bit set under the object lock and rewrites only the text views whose bits
 * are set, using the move item's quantity, barcode and description and the pack item's balance.
 */
package com.pelronix.tkenterprise.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;

public class GoodsMoveInsideBreakDownitemBindingImpl extends GoodsMoveInsideBreakDownitemBinding {

    /**
     * There are no included layouts, so null is passed through to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its slot in the bindings array;
        // slots 0 to 4 are left for the root and the views that have expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ga_itemTitle, 5);
        sViewsWithIds.put(R.id.llProduct, 6);
        sViewsWithIds.put(R.id.gb_pallet_barcode_title, 7);
        sViewsWithIds.put(R.id.llArrived, 8);
        sViewsWithIds.put(R.id.gb_palletTypeId, 9);
        sViewsWithIds.put(R.id.pmProductLocationSpinnerEDT, 10);
        sViewsWithIds.put(R.id.llProductQty, 11);
        sViewsWithIds.put(R.id.productcode, 12);
        sViewsWithIds.put(R.id.gbPalletTypeLayout, 13);
        sViewsWithIds.put(R.id.gb_ProductQtyLabel, 14);
        sViewsWithIds.put(R.id.gb_ProductQty, 15);
        sViewsWithIds.put(R.id.gbRemainingQtyLayout, 16);
        sViewsWithIds.put(R.id.gb_RemainingLabel, 17);
        sViewsWithIds.put(R.id.gb_RemainingQty, 18);
        sViewsWithIds.put(R.id.gb_LabelQtyLayout, 19);
        sViewsWithIds.put(R.id.gbLabelQty, 20);
        sViewsWithIds.put(R.id.gb_LabelQty, 21);
        sViewsWithIds.put(R.id.llcopy, 22);
        sViewsWithIds.put(R.id.iv_notes_add, 23);
        sViewsWithIds.put(R.id.llBalance, 24);
    }
    /**
     * Bit set of work waiting for executeBindings: 0x1 means the balance field value changed, 0x20
     * the pack item was replaced, 0x40 the move item was replaced, and 0x200 means rebind
     * everything. Starting at -1 sets every bit, so the first pass refreshes all views.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public GoodsMoveInsideBreakDownitemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is one past the highest slot used (24), so every mapped view gets a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private GoodsMoveInsideBreakDownitemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observables this binding can listen to at once; local field 0 is
        // the pack item's balance field.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.EditText) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.EditText) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.productBarcode.setTag(null);
        this.productName.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x200 falls in both masks that
                // executeBindings tests and so already covers every other bit.
                mDirtyFlags = 0x200L;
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
        if (18 == variableId) {
            setIsFromEdit((java.lang.Boolean) variable);
        }
        else if (16 == variableId) {
            setGoodsArrivalViewHolder((com.pelronix.tkenterprise.adapter.communicare.COMMoveToInsideBaseRecyclerAdapter.GoodsArrivalViewHolder) variable);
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
        else if (4 == variableId) {
            setAMoveInsideWHItems((com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems) variable);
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

    /**
     * Only stores the value, with no dirty bit or rebind; executeBindings never reads it, so
     * setting it does not change any view.
     */
    @Override
    public void setIsFromEdit(@Nullable java.lang.Boolean IsFromEdit) {
        this.mIsFromEdit = IsFromEdit;
    }
    @Override
    public void setGoodsArrivalViewHolder(@Nullable com.pelronix.tkenterprise.adapter.communicare.COMMoveToInsideBaseRecyclerAdapter.GoodsArrivalViewHolder GoodsArrivalViewHolder) {
        this.mGoodsArrivalViewHolder = GoodsArrivalViewHolder;
    }
    @Override
    public void setAGoodsArrival(@Nullable com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems AGoodsArrival) {
        this.mAGoodsArrival = AGoodsArrival;
    }
    @Override
    public void setAPurchaseProductList(@Nullable com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList APurchaseProductList) {
        this.mAPurchaseProductList = APurchaseProductList;
    }
    /**
     * Sets 0x20, which is part of the balance mask 0x221, so the next pass re-reads the balance
     * field of the new item and moves the listener onto it.
     */
    @Override
    public void setAPurchasePackItems(@Nullable com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems APurchasePackItems) {
        this.mAPurchasePackItems = APurchasePackItems;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * 0x40 is only in the 0x240 mask, so only the quantity, barcode and description views are
     * redrawn.
     */
    @Override
    public void setAMoveInsideWHItems(@Nullable com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems AMoveInsideWHItems) {
        this.mAMoveInsideWHItems = AMoveInsideWHItems;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setProductName(@Nullable java.lang.String productName) {
        this.mProductName = productName;
    }
    @Override
    public void setAWareHouseItem(@Nullable com.pelronix.tkenterprise.pojo.communicare.WareHouseItems AWareHouseItem) {
        this.mAWareHouseItem = AWareHouseItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the only observable registered, through updateRegistration(0, ...)
        // in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeAPurchasePackItemsBalance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAPurchasePackItemsBalance(androidx.databinding.ObservableField<java.lang.String> APurchasePackItemsBalance, int fieldId) {
        // Only a change reported with field id 0 marks 0x1. Any other id returns false, so no
        // rebind is requested.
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
        // Copy-and-clear under the lock: a setter that runs during this pass sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems aPurchasePackItems = mAPurchasePackItems;
        java.lang.String aPurchasePackItemsBalanceGet = null;
        com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems aMoveInsideWHItems = mAMoveInsideWHItems;
        java.lang.String aMoveInsideWHItemsProductDescription = null;
        java.lang.String aMoveInsideWHItemsPalletBarcode = null;
        java.lang.String aMoveInsideWHItemsQty = null;
        androidx.databinding.ObservableField<java.lang.String> aPurchasePackItemsBalance = null;

        // 0x221 = 0x200 | 0x20 | 0x1. For example, after setAPurchasePackItems the flags are 0x20,
        // so this branch runs and the 0x240 branch does not.
        if ((dirtyFlags & 0x221L) != 0) {


                if (aPurchasePackItems != null) {
                    // read APurchasePackItems.Balance
                    aPurchasePackItemsBalance = aPurchasePackItems.getBalance();
                }
                // Runs even when the field is null, so a listener left on a replaced pack item's
                // field is dropped and that field no longer triggers rebinds.
                updateRegistration(0, aPurchasePackItemsBalance);


                if (aPurchasePackItemsBalance != null) {
                    // read APurchasePackItems.Balance.get()
                    aPurchasePackItemsBalanceGet = aPurchasePackItemsBalance.get();
                }
        }
        if ((dirtyFlags & 0x240L) != 0) {



                // With a null move item all three strings stay null and are still written below,
                // so the three views get null text.
                if (aMoveInsideWHItems != null) {
                    // read AMoveInsideWHItems.ProductDescription
                    aMoveInsideWHItemsProductDescription = aMoveInsideWHItems.getProductDescription();
                    // read AMoveInsideWHItems.Qty
                    aMoveInsideWHItemsQty = aMoveInsideWHItems.getQty();
                    // read AMoveInsideWHItems.PalletBarcode
                    aMoveInsideWHItemsPalletBarcode = aMoveInsideWHItems.getPalletBarcode();
                }
        }
        if ((dirtyFlags & 0x240L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, aMoveInsideWHItemsQty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productBarcode, aMoveInsideWHItemsPalletBarcode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, aMoveInsideWHItemsProductDescription);
        }
        // Writes the balance read above; a null pack item or null balance field leaves it null.
        if ((dirtyFlags & 0x221L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, aPurchasePackItemsBalanceGet);
        }
    }
}
