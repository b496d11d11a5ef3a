/*
 * Binds one row of a pick-to-move-inside list to its views: typed setters store row data and set
 * bits in mDirtyFlags, and executeBindings later turns those bits into text on the quantity,
 * pallet and balance views. The isFromEdit flag chooses whether pallet name and label quantity
 * come from a GoodsArrivalItems or from a PurchasePackItems. Quantities and description come from
 * a PickFromWarehouseItems. The pack's arrived and balance ObservableFields are watched through
 * two listener slots, so their updates mark the row dirty without a setter call. Every read and
 * write of the flags is done under synchronized(this), so a setter that runs during a binding pass
 * cannot lose a bit.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.communicare.COMPickToMoveInsideBaseRecyclerAdapter;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList;
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems;

public class GoodsPickToMoveInsideBreakDownitemBindingImpl extends GoodsPickToMoveInsideBreakDownitemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to slots 8 to 25 of the array that mapBindings fills; slots 0 to 7 hold the
     * views whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ga_itemTitle, 8);
        sViewsWithIds.put(R.id.llProduct, 9);
        sViewsWithIds.put(R.id.gb_pallet_barcode_title, 10);
        sViewsWithIds.put(R.id.pickMoveProductBarcode, 11);
        sViewsWithIds.put(R.id.llArrived, 12);
        sViewsWithIds.put(R.id.gb_palletTypeId, 13);
        sViewsWithIds.put(R.id.pmProductLocationSpinnerEDT, 14);
        sViewsWithIds.put(R.id.llProductQty, 15);
        sViewsWithIds.put(R.id.productcode, 16);
        sViewsWithIds.put(R.id.gbPalletTypeLayout, 17);
        sViewsWithIds.put(R.id.gb_ProductQtyLabel, 18);
        sViewsWithIds.put(R.id.gbRemainingQtyLayout, 19);
        sViewsWithIds.put(R.id.gb_RemainingLabel, 20);
        sViewsWithIds.put(R.id.gb_LabelQtyLayout, 21);
        sViewsWithIds.put(R.id.gbLabelQty, 22);
        sViewsWithIds.put(R.id.llcopy, 23);
        sViewsWithIds.put(R.id.iv_notes_add, 24);
        sViewsWithIds.put(R.id.llBalance, 25);
    }
    /**
     * Root and two text views that receive bound values but are held only here, not as fields of
     * the superclass.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView7;

    public GoodsPickToMoveInsideBreakDownitemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 is the size of the array mapBindings fills, one slot per located view, indexed 0 to
        // 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private GoodsPickToMoveInsideBreakDownitemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable listener slots: slot 0 for the pack's arrived field, slot
        // 1 for its balance field.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            );
        // Clearing the tags that mapBindings used to find the bound views frees them for other
        // use; setRootTag then ties the root to this binding, and invalidateAll schedules the
        // first full pass.
        this.Qty.setTag(null);
        this.gbLabelQty.setTag(null);
        this.gbProductQty.setTag(null);
        this.gbRemainingQty.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.pickMoveProductName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, using bit 0x800, which each top-level mask
                // in executeBindings contains, so the next pass recomputes every view.
                mDirtyFlags = 0x800L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setIsFromEdit((Boolean) variable);
        }
        else if (15 == variableId) {
            setGoodsArrivalItems((GoodsArrivalItems) variable);
        }
        else if (16 == variableId) {
            setGoodsArrivalViewHolder((COMPickToMoveInsideBaseRecyclerAdapter.GoodsArrivalViewHolder) variable);
        }
        else if (3 == variableId) {
            setAGoodsArrival((GoodsArrivalItems) variable);
        }
        else if (8 == variableId) {
            setAPurchaseProductList((PurchaseProductList) variable);
        }
        else if (12 == variableId) {
            setAWareHouseItems((WareHouseItems) variable);
        }
        else if (7 == variableId) {
            setAPurchasePackItems((PurchasePackItems) variable);
        }
        else if (1 == variableId) {
            setProductName((String) variable);
        }
        else if (6 == variableId) {
            setAPickFromWarehouseItems((PickFromWarehouseItems) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsFromEdit(Boolean IsFromEdit) {
        this.mIsFromEdit = IsFromEdit;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setGoodsArrivalItems(GoodsArrivalItems GoodsArrivalItems) {
        this.mGoodsArrivalItems = GoodsArrivalItems;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setGoodsArrivalViewHolder(COMPickToMoveInsideBaseRecyclerAdapter.GoodsArrivalViewHolder GoodsArrivalViewHolder) {
        this.mGoodsArrivalViewHolder = GoodsArrivalViewHolder;
    }
    @Override
    public void setAGoodsArrival(GoodsArrivalItems AGoodsArrival) {
        this.mAGoodsArrival = AGoodsArrival;
    }
    @Override
    public void setAPurchaseProductList(PurchaseProductList APurchaseProductList) {
        this.mAPurchaseProductList = APurchaseProductList;
    }
    @Override
    public void setAWareHouseItems(WareHouseItems AWareHouseItems) {
        this.mAWareHouseItems = AWareHouseItems;
    }
    @Override
    public void setAPurchasePackItems(PurchasePackItems APurchasePackItems) {
        this.mAPurchasePackItems = APurchasePackItems;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setProductName(String ProductName) {
        this.mProductName = ProductName;
    }
    @Override
    public void setAPickFromWarehouseItems(PickFromWarehouseItems APickFromWarehouseItems) {
        this.mAPickFromWarehouseItems = APickFromWarehouseItems;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAPurchasePackItemsArrived((androidx.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeAPurchasePackItemsBalance((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAPurchasePackItemsArrived(androidx.databinding.ObservableField<String> AGoodsArrivalAPurchasePackItemsArrived, int fieldId) {
        // Only fieldId 0, which an ObservableField sends when its value is set, marks bit 0x1;
        // that bit is in mask 0x90d but not 0x90c, so label and remaining quantity refresh while
        // the pallet name does not.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAPurchasePackItemsBalance(androidx.databinding.ObservableField<String> AGoodsArrivalAPurchasePackItemsBalance, int fieldId) {
        // Bit 0x2 appears only in mask 0x902, so a balance change rewrites mboundView7 alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and zeroing under the lock means a change arriving mid-pass sets fresh
        // bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the fields into locals once keeps the whole pass consistent even if a setter
        // replaces them meanwhile.
        java.lang.Boolean isFromEdit = mIsFromEdit;
        com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems goodsArrivalItems = mGoodsArrivalItems;
        com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems purchasePackItems = mAPurchasePackItems;
        com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems pickToMoveInsideItems = mAPickFromWarehouseItems;
        boolean isFromEditValue = false;
        ObservableField<String> purchasePackItemsBalanceGet = null;
        ObservableField<String> purchasePackItemsArrivedGet = null;
        String balance = null;
        String pickQty = null;
        String pickedQty = null;
        String productDescription = null;
        String goodsArrivalItemsQty = null;
        String goodsArrivalItemsPalletName = null;
        String purchasePackItemsArrivedArrived = null;
        String purchasePackItemsPalletName = null;
        String palletName = null;
        String labelQty = null;

        // 0x90d combines full rebind 0x800, pack 0x100, goods arrival 0x8, mode 0x4 and arrived
        // change 0x1; safeUnbox turns a null isFromEdit into false, so the pack side is the
        // default.
        if ((dirtyFlags & 0x90dL) != 0) {
            isFromEditValue = ViewDataBinding.safeUnbox(isFromEdit);
            // edit mode reads the goods arrival values, otherwise the pack values
            if ((dirtyFlags & 0x90cL) != 0) {
                // Branch bits set only on the local copy: 0x2000 and 0x8000 ask for the goods
                // arrival pallet name and qty, 0x1000 and 0x4000 for the pack's pallet name and
                // arrived value. Example: isFromEdit true with flags 0x4 becomes
                // 0x4|0x2000|0x8000.
                if (isFromEditValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x90dL) != 0) {
                if (isFromEditValue) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // Runs on 0x800, 0x100 or 0x2 in either mode; re-registering slot 1 each time moves the
        // listener to the current pack's balance field, or clears it when that is null, leaving
        // balance null.
        if ((dirtyFlags & 0x902L) != 0) {
            if (purchasePackItems != null) {
                purchasePackItemsBalanceGet = purchasePackItems.getBalance();
            }
            updateRegistration(1, purchasePackItemsBalanceGet);
            if (purchasePackItemsBalanceGet != null) {
                balance = purchasePackItemsBalanceGet.get();
            }
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            if (pickToMoveInsideItems != null) {
                pickQty = pickToMoveInsideItems.getQty();
                productDescription = pickToMoveInsideItems.getProductDescription();
                pickedQty = pickToMoveInsideItems.getPickedQty();
            }
        }
        if ((dirtyFlags & 0xa000L) != 0) {
            if ((dirtyFlags & 0x8000L) != 0) {
                if (goodsArrivalItems != null) {
                    goodsArrivalItemsQty = goodsArrivalItems.getQty();
                }
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                if (goodsArrivalItems != null) {
                    goodsArrivalItemsPalletName = goodsArrivalItems.getPalletName();
                }
            }
        }
        if ((dirtyFlags & 0x5000L) != 0) {
            // Slot 0 is re-registered only when the pack branch 0x4000 was chosen.
            if ((dirtyFlags & 0x4000L) != 0) {
                if (purchasePackItems != null) {
                    purchasePackItemsArrivedGet = purchasePackItems.getArrived();
                }
                updateRegistration(0, purchasePackItemsArrivedGet);
                if (purchasePackItemsArrivedGet != null) {
                    purchasePackItemsArrivedArrived = purchasePackItemsArrivedGet.get();
                }
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                if (purchasePackItems != null) {
                    purchasePackItemsPalletName = purchasePackItems.getPalletName();
                }
            }
        }
        // These masks match the ones that chose the branch bits, so the value picked is the one
        // just loaded and the other stays null. Example: not in edit mode, so 0x1000 was set and
        // palletName takes the pack's pallet name.
        if ((dirtyFlags & 0x90cL) != 0) {
            palletName = isFromEditValue ? goodsArrivalItemsPalletName : purchasePackItemsPalletName;
        }
        // The mask includes 0x1, so a change to the arrived field alone still reaches this choice.
        if ((dirtyFlags & 0x90dL) != 0) {
            labelQty = isFromEditValue ? goodsArrivalItemsQty : purchasePackItemsArrivedArrived;
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            TextViewBindingAdapter.setText(this.Qty, pickQty);
            TextViewBindingAdapter.setText(this.gbProductQty, pickedQty);
            TextViewBindingAdapter.setText(this.pickMoveProductName, productDescription);
        }
        if ((dirtyFlags & 0x90dL) != 0) {
            // labelQty fills both gbLabelQty and gbRemainingQty, so they always show the same
            // text.
            TextViewBindingAdapter.setText(this.gbLabelQty, labelQty);
            TextViewBindingAdapter.setText(this.gbRemainingQty, labelQty);
        }
        if ((dirtyFlags & 0x90cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, palletName);
        }
        if ((dirtyFlags & 0x902L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, balance);
        }
    }
    /**
     * Pending-work bits: 0x1 arrived, 0x2 balance, 0x4 mode, 0x8 goods arrival, 0x100 pack, 0x400
     * pick item, 0x800 full rebind. The constructor's invalidateAll overwrites the all-ones start
     * with 0x800.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
