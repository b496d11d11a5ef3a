/*
 * Binds one goods-arrival list row to a GoodsArrivalItems in edit mode or a PurchasePackItems in
 * add mode; the isFromEdit flag picks which object supplies the text fields. Setters and
 * observable-field callbacks set bits in a shared dirty mask under the object's lock and ask for a
 * rebind. executeBindings later takes and clears that mask and updates only the views whose inputs
 * changed. Four ObservableFields are registered as local fields 0 to 3, so their changes come back
 * in through onFieldChange: the pack item's arrived and balance, and both items' isChecked flags.
 * One click callback on the add-mode check icon forwards to the row's view holder with the current
 * pack item.
 */
package com.pelronix.tkenterprise.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems;

/**
 * Implements the row binding and also serves as the listener behind the click-callback wrapper,
 * which routes clicks back into _internalCallbackOnClick.
 */
public class GoodsarrivalRowItemBindingImpl extends GoodsarrivalRowItemBinding implements com.pelronix.tkenterprise.generated.callback.OnClickListener.Listener {

    /**
     * Null because this row layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to fixed slots 16 to 40 in the bindings
     * array, so the constructor can pick them out by index; slots 0 to 15 hold the views that do
     * carry expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

        static {
                sIncludes = null;

                sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.productlayout1, 16);

        sViewsWithIds.put(R.id.productcode_title, 17);
        sViewsWithIds.put(R.id.productcode_title_label, 18);
        sViewsWithIds.put(R.id.layoutproductQty, 19);
        sViewsWithIds.put(R.id.layoutArrived, 20);
        sViewsWithIds.put(R.id.arrival_collection_title, 21);
        sViewsWithIds.put(R.id.communicarelayout, 22);
        sViewsWithIds.put(R.id.package_title, 23);
        sViewsWithIds.put(R.id.package_title_label, 24);
        sViewsWithIds.put(R.id.iv_tickPackage, 25);
        sViewsWithIds.put(R.id.llProduct, 26);
        sViewsWithIds.put(R.id.llProduct_label, 27);
        sViewsWithIds.put(R.id.iv_tickProduct, 28);
        sViewsWithIds.put(R.id.llProductQty, 29);
        sViewsWithIds.put(R.id.llArrived, 30);
        sViewsWithIds.put(R.id.shipment_arrival_collection_title, 31);
        sViewsWithIds.put(R.id.goodsarrival_product_item, 32);
        sViewsWithIds.put(R.id.product_name_title, 33);
        sViewsWithIds.put(R.id.goodsarrival_row_item_two, 34);
        sViewsWithIds.put(R.id.barcode_title, 35);
        sViewsWithIds.put(R.id.iv_tickPkBarcode, 36);
        sViewsWithIds.put(R.id.product_barcode_title, 37);
        sViewsWithIds.put(R.id.llNote, 38);
        sViewsWithIds.put(R.id.llBalance, 39);
        sViewsWithIds.put(R.id.llCheckItem, 40);
    }
    /**
     * The root row view and three text views that have no named field in the parent binding, kept
     * here by slot: 10 shows the product barcode, 13 the pack balance and 9 the pallet barcode.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final TextView mboundView9;
    /**
     * Created once in the constructor with source id 1, and attached to ivCheckedAdd only during a
     * full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * 41 is the slot count for mapBindings, one past the highest slot index in use (40).
     */
    public GoodsarrivalRowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private GoodsarrivalRowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands each named view to the superclass by its fixed slot index; 4 is the number of
        // observable local fields (ids 0 to 3) that onFieldChange handles.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            );
        // Clears the tag on each expression-bound view once the view has been located and stored.
        this.edtArrived.setTag(null);
        this.gaQty.setTag(null);
        this.ivCheckedAdd.setTag(null);
        this.ivCheckedEdit.setTag(null);
        this.ivNotesAdd.setTag(null);
        this.ivNotesEdit.setTag(null);
        this.llProductTET.setTag(null);
        // Views without a named field in the parent are taken from their slots here and kept in
        // this class's own fields.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.packageTitleTET.setTag(null);
        this.productcodeTitleTET.setTag(null);
        this.productname.setTag(null);
        this.proedtArrived.setTag(null);
        this.progaQty.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.pelronix.tkenterprise.generated.callback.OnClickListener(this, 1);
        // Starts with everything dirty, so the first executeBindings fills every view and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 10, but every mask tested in executeBindings includes 0x400, so
                // this one bit makes each block run. For example, 0x400 & 0x551 is non-zero, so
                // the arrived text is recomputed even if isFromEdit has not changed.
                mDirtyFlags = 0x400L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several changes
        // made in a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit still set means a pass is owed; this layout has no child bindings to
            // ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by BR id: 15 goods item, 16 view holder, 18 isFromEdit, 8 product list, 7 pack
     * item, 1 product name. Each cast throws ClassCastException if the value is of the wrong type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setGoodsArrivalItems((com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems) variable);
        }
        else if (16 == variableId) {
            setGoodsArrivalViewHolder((com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.GoodsArrivalViewHolder) variable);
        }
        else if (18 == variableId) {
            setIsFromEdit((java.lang.Boolean) variable);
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
        else {
            // An unknown id returns false, so a caller that sets variables generically can tell
            // this layout does not declare that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoodsArrivalItems(@Nullable com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems GoodsArrivalItems) {
        // Tracked setters share one order: store the value, set its dirty bit under the lock,
        // notify observers of this binding, then schedule a rebind.
        this.mGoodsArrivalItems = GoodsArrivalItems;
        synchronized(this) {
            // 0x10 marks goodsArrivalItems. It feeds the edit notes icon and the edit check icon,
            // and in edit mode every text field except the balance.
            mDirtyFlags |= 0x10L;
        }
        // Lets outer observers of this binding hear that variable 15 changed.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setGoodsArrivalViewHolder(@Nullable com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.GoodsArrivalViewHolder GoodsArrivalViewHolder) {
        this.mGoodsArrivalViewHolder = GoodsArrivalViewHolder;
        synchronized(this) {
            // Bit 0x20 appears in none of executeBindings' masks, because the holder is only read
            // when a click arrives; a new holder takes effect on the next click without any
            // redraw.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setIsFromEdit(@Nullable java.lang.Boolean isFromEdit) {
        this.mIsFromEdit = isFromEdit;
        synchronized(this) {
            // 0x40 is part of masks 0x440 (icon visibility), 0x550 (text source) and 0x551
            // (arrived text), so switching modes redraws all three groups.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setAPurchaseProductList(@Nullable com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList aPurchaseProductList) {
        this.mAPurchaseProductList = aPurchaseProductList;
    }
    @Override
    public void setAPurchasePackItems(@Nullable com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems aPurchasePackItems) {
        this.mAPurchasePackItems = aPurchasePackItems;
        synchronized(this) {
            // 0x100 reaches the pack-only blocks (0x50a, 0x500, 0x502, 0x508), and through 0x550
            // and 0x551 the text fields shown in add mode.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setProductName(@Nullable java.lang.String productName) {
        this.mProductName = productName;
    }

    /**
     * Called when a registered observable fires. localFieldId is the slot passed to
     * updateRegistration in executeBindings: 0 pack arrived, 1 pack balance, 2 goods isChecked, 3
     * pack isChecked. Returning true makes the caller request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAPurchasePackItemsArrived((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAPurchasePackItemsBalance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeGoodsArrivalItemsIslChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeAPurchasePackItemsIslChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }
    private boolean onChangeAPurchasePackItemsArrived(androidx.databinding.ObservableField<java.lang.String> AAPurchasePackItemsArrived, int fieldId) {
        // fieldId 0 is the all-properties id an ObservableField sends when its value is set; any
        // other id is ignored. Bit 0x1 sits only in mask 0x551, so a new arrived value refreshes
        // the two arrived fields and no other text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAPurchasePackItemsBalance(androidx.databinding.ObservableField<java.lang.String> AAPurchasePackItemsBalance, int fieldId) {
        // Bit 0x2 is caught only by masks 0x50a and 0x502, so a balance change redraws
        // mboundView13 and nothing else.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGoodsArrivalItemsIslChecked(androidx.databinding.ObservableField<java.lang.Boolean> AGoodsArrivalItemsIslChecked, int fieldId) {
        // Bit 0x4 is caught only by mask 0x414, so toggling the goods item's check state redraws
        // only ivCheckedEdit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAPurchasePackItemsIslChecked(androidx.databinding.ObservableField<java.lang.Boolean> AAPurchasePackItemsIslChecked, int fieldId) {
        // Bit 0x8 is caught by mask 0x508, which redraws only ivCheckedAdd's drawable.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen together under the lock, so a change that lands during
            // this pass sets fresh bits and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Variables are read once into locals, so a setter running mid-pass cannot change which
        // object the views are built from.
        GoodsArrivalItems goodsArrivalItems = mGoodsArrivalItems;
        java.lang.Boolean isFromEdit = mIsFromEdit;
        PurchasePackItems aPurchasePackItems = mAPurchasePackItems;
        Drawable ivCheckedEditDrawable = null;
        Drawable ivNotesEditDrawable = null;
        Drawable ivCheckedAddDrawable = null;
        Drawable ivNotesAddDrawable = null;
        // Every view write further down is guarded by the same mask that computed its value, so
        // these defaults only reach views when the source really is null or false.
        boolean isFromEditValue = false;
        int isFromEditViewVISIBLEViewGONE = 0;
        int isFromEditViewGONEViewVISIBLE = 0;
        String balanceText = null;
        String goodsQty = null;
        String goodsProductBarcode = null;
        String goodsPalletName = null;
        String goodsProductDescription = null;
        String goodsProductCode = null;
        String goodsPalletBarcode = null;
        String goodsProductsName = null;
        String packArrived = null;
        String packProductCode = null;
        String packProductDescription = null;
        String packPalletName = null;
        String packProductBarcode = null;
        String packQty = null;
        String packProductsName = null;
        String packPalletBarcode = null;
        String palletNameText = null;
        String productDescriptionText = null;
        String productsNameText = null;
        String productBarcodeText = null;
        String productCodeText = null;
        String palletBarcodeText = null;
        String qtyText = null;
        String arrivedText = null;

        // Runs when the goods item, its isChecked field or a full invalidate is pending.
        if ((dirtyFlags & 0x414L) != 0) {

            // PONotes is read through a plain getter, not an observable, so only a new goods item
            // or a full invalidate re-reads it.
            if ((dirtyFlags & 0x410L) != 0) {

                    // read goodsArrivalItems != null ? goodsArrivalItems.PONotes : null
                    boolean goodsArrivalItemsPONotesEmpty = TextUtils.isEmpty(((goodsArrivalItems) != null) ? goodsArrivalItems.getPONotes() : null);
                if((dirtyFlags & 0x410L) != 0) {
                    if(goodsArrivalItemsPONotesEmpty) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                    // TextUtils.isEmpty treats null and an empty string alike. A null item, null
                    // notes or empty notes give the grey notes icon, and any text gives the blue
                    // one.
                    ivNotesEditDrawable = AppCompatResources.getDrawable(this.ivNotesEdit.getContext(), goodsArrivalItemsPONotesEmpty ? R.drawable.ic_com_notes_grey : R.drawable.ic_com_notes_blue);
            }

            // read goodsArrivalItems != null ? goodsArrivalItems.isChecked : null
            ObservableField<java.lang.Boolean> goodsArrivalItemsIslChecked = ((goodsArrivalItems) != null) ? goodsArrivalItems.getIslChecked() : null;
            // Points local field 2 at this item's isChecked, so a later set on that field reaches
            // onFieldChange; with a null item the slot is given null.
            updateRegistration(2, goodsArrivalItemsIslChecked);
            // safeUnbox turns a null item, a null field or a null value into false, so a row
            // without a goods item shows the unchecked icon.
            boolean goodsArrivalItemsChecked = ViewDataBinding.safeUnbox(goodsArrivalItemsIslChecked != null ? goodsArrivalItemsIslChecked.get() : null);
        if((dirtyFlags & 0x414L) != 0) {
            if(goodsArrivalItemsChecked) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
        }
            ivCheckedEditDrawable = AppCompatResources.getDrawable(this.ivCheckedEdit.getContext(), goodsArrivalItemsChecked ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        }
        // Runs when isFromEdit, the pack item, the goods item, pack arrived or a full invalidate
        // is pending, since all of them feed text whose source depends on the mode.
        if ((dirtyFlags & 0x551L) != 0) {

                // A null isFromEdit unboxes to false, so a row with no mode set behaves as add
                // mode and shows the pack item.
                isFromEditValue = ViewDataBinding.safeUnbox(isFromEdit);
            if((dirtyFlags & 0x440L) != 0) {
                if(isFromEditValue) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            // Marks the object each text field will be read from. Edit mode sets the goods source
            // bits (0x10000, 0x100000 and so on); add mode sets the pack bits (0x8000, 0x80000 and
            // so on). Only the marked getters are called below.
            if((dirtyFlags & 0x550L) != 0) {
                if(isFromEditValue) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x4000000000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000L;
                }
            }
            // Marks the arrived source: edit mode sets 0x1000000, so goodsQty is fetched; add mode
            // sets 0x800000, so the pack item's observable arrived field is read and registered.
            if((dirtyFlags & 0x551L) != 0) {
                if(isFromEditValue) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            // Yields two opposite visibility values: edit mode shows the edit icons and hides the
            // add icons, and add mode does the reverse.
            if((dirtyFlags & 0x440L) != 0) {
                // read isFromEdit ? View.GONE : View.VISIBLE
                isFromEditViewGONEViewVISIBLE = isFromEditValue ? android.view.View.GONE : android.view.View.VISIBLE;
                // read isFromEdit ? View.VISIBLE : View.GONE
                isFromEditViewVISIBLEViewGONE = isFromEditValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Values taken only from the pack item, whatever the mode: balance, the add check icon and
        // the add notes icon.
        if ((dirtyFlags & 0x50aL) != 0) {

            if((dirtyFlags & 0x502L) != 0) {

                    // read aPurchasePackItems != null ? aPurchasePackItems.balance : null
                    ObservableField<String> aPurchasePackItemsBalance = ((aPurchasePackItems) != null) ? aPurchasePackItems.getBalance() : null;
                    // Registers slot 1 on the current pack item's balance field, so later sets on
                    // it redraw mboundView13.
                    updateRegistration(1, aPurchasePackItemsBalance);
                    balanceText = (aPurchasePackItemsBalance != null) ? aPurchasePackItemsBalance.get() : null;
            }
            if((dirtyFlags & 0x508L) != 0) {

                    // read aPurchasePackItems != null ? aPurchasePackItems.isChecked : null
                    ObservableField<java.lang.Boolean> aPurchasePackItemsIslChecked = ((aPurchasePackItems) != null) ? aPurchasePackItems.getIslChecked() : null;
                    updateRegistration(3, aPurchasePackItemsIslChecked);
                    // A null pack item, field or value unboxes to false, giving the unchecked add
                    // icon.
                    boolean aPurchasePackItemsChecked = ViewDataBinding.safeUnbox(aPurchasePackItemsIslChecked != null ? aPurchasePackItemsIslChecked.get() : null);
                if((dirtyFlags & 0x508L) != 0) {
                    if(aPurchasePackItemsChecked) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    ivCheckedAddDrawable = AppCompatResources.getDrawable(this.ivCheckedAdd.getContext(), aPurchasePackItemsChecked ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
            }
            // The add notes icon follows the same rule as the edit one (empty or null notes give
            // grey, any text gives blue), but reads the pack item's PONotes.
            if ((dirtyFlags & 0x500L) != 0) {

                    // read aPurchasePackItems != null ? aPurchasePackItems.PONotes : null
                    boolean aPurchasePackItemsPONotesEmpty = TextUtils.isEmpty(((aPurchasePackItems) != null) ? aPurchasePackItems.getPONotes() : null);
                if((dirtyFlags & 0x500L) != 0) {
                    if(aPurchasePackItemsPONotesEmpty) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    ivNotesAddDrawable = AppCompatResources.getDrawable(this.ivNotesAdd.getContext(), aPurchasePackItemsPONotesEmpty ? R.drawable.ic_com_notes_grey : R.drawable.ic_com_notes_blue);
            }
        }
        // Calls each goods getter only when its source bit was set above, which happens only in
        // edit mode.
        if ((dirtyFlags & 0x5541110000L) != 0) {

            // goodsQty has two source bits because in edit mode both the quantity text and the
            // arrived text use it; either bit alone is enough to fetch it.
            if((dirtyFlags & 0x1001000000L) != 0) {
                    goodsQty = ((goodsArrivalItems) != null) ? goodsArrivalItems.getQty() : null;
            }
            if((dirtyFlags & 0x4000000000L) != 0) {
                    goodsProductBarcode = ((goodsArrivalItems) != null) ? goodsArrivalItems.getProductBarcode() : null;
            }
            if((dirtyFlags & 0x10000L) != 0) {
                    goodsPalletName = ((goodsArrivalItems) != null) ? goodsArrivalItems.getPalletName() : null;
            }
            if((dirtyFlags & 0x100000L) != 0) {
                    goodsProductDescription = ((goodsArrivalItems) != null) ? goodsArrivalItems.getProductDescription() : null;
            }
            if((dirtyFlags & 0x400000000L) != 0) {
                    goodsProductCode = ((goodsArrivalItems) != null) ? goodsArrivalItems.getProductCode() : null;
            }
            if((dirtyFlags & 0x100000000L) != 0) {
                    goodsPalletBarcode = ((goodsArrivalItems) != null) ? goodsArrivalItems.getPalletBarcode() : null;
            }
            if((dirtyFlags & 0x40000000L) != 0) {
                    goodsProductsName = ((goodsArrivalItems) != null) ? goodsArrivalItems.getProductsName() : null;
            }
        }
        // Calls each pack getter only when its source bit was set above, which happens only in add
        // mode.
        if ((dirtyFlags & 0x2aa0888000L) != 0) {

            if((dirtyFlags & 0x800000L) != 0) {

                    // read aPurchasePackItems != null ? aPurchasePackItems.arrived : null
                    ObservableField<String> aPurchasePackItemsArrived = ((aPurchasePackItems) != null) ? aPurchasePackItems.getArrived() : null;
                    // Slot 0 is re-registered only in add mode, because only then is the arrived
                    // field read.
                    updateRegistration(0, aPurchasePackItemsArrived);
                    packArrived = (aPurchasePackItemsArrived != null) ? aPurchasePackItemsArrived.get() : null;
            }
            if((dirtyFlags & 0x200000000L) != 0) {
                    packProductCode = ((aPurchasePackItems) != null) ? aPurchasePackItems.getProductCode() : null;
            }
            if((dirtyFlags & 0x80000L) != 0) {
                    packProductDescription = ((aPurchasePackItems) != null) ? aPurchasePackItems.getProductDescription() : null;
            }
            if((dirtyFlags & 0x8000L) != 0) {
                    packPalletName = ((aPurchasePackItems) != null) ? aPurchasePackItems.getPalletName() : null;
            }
            if((dirtyFlags & 0x2000000000L) != 0) {
                    packProductBarcode = ((aPurchasePackItems) != null) ? aPurchasePackItems.getProductBarcode() : null;
            }
            if((dirtyFlags & 0x800000000L) != 0) {
                    packQty = ((aPurchasePackItems) != null) ? aPurchasePackItems.getQty() : null;
            }
            if((dirtyFlags & 0x20000000L) != 0) {
                    packProductsName = ((aPurchasePackItems) != null) ? aPurchasePackItems.getProductsName() : null;
            }
            if((dirtyFlags & 0x80000000L) != 0) {
                    packPalletBarcode = ((aPurchasePackItems) != null) ? aPurchasePackItems.getPalletBarcode() : null;
            }
        }
        // edit mode shows the goods arrival item, otherwise the purchase pack item
        if ((dirtyFlags & 0x550L) != 0) {
                // Each field takes the value fetched from the object its mode selected; the other
                // object's value stays null because its getter was not called.
                palletNameText = isFromEditValue ? goodsPalletName : packPalletName;
                productDescriptionText = isFromEditValue ? goodsProductDescription : packProductDescription;
                productsNameText = isFromEditValue ? goodsProductsName : packProductsName;
                productBarcodeText = isFromEditValue ? goodsProductBarcode : packProductBarcode;
                productCodeText = isFromEditValue ? goodsProductCode : packProductCode;
                palletBarcodeText = isFromEditValue ? goodsPalletBarcode : packPalletBarcode;
                qtyText = isFromEditValue ? goodsQty : packQty;
        }
        if ((dirtyFlags & 0x551L) != 0) {
                // In edit mode the arrived fields show the goods quantity; in add mode they show
                // the pack item's arrived value. For example, in edit mode with a goods quantity
                // of "5", both arrived fields show "5".
                arrivedText = isFromEditValue ? goodsQty : packArrived;
        }
        // batch finished
        if ((dirtyFlags & 0x551L) != 0) {
            // The same arrived text goes to both edtArrived and proedtArrived.
            TextViewBindingAdapter.setText(this.edtArrived, arrivedText);
            TextViewBindingAdapter.setText(this.proedtArrived, arrivedText);
        }
        if ((dirtyFlags & 0x550L) != 0) {
            // qtyText goes to both gaQty and progaQty. The view names do not match their values:
            // packageTitleTET shows the product code, productcodeTitleTET the pallet name and
            // productname the description.
            TextViewBindingAdapter.setText(this.gaQty, qtyText);
            TextViewBindingAdapter.setText(this.llProductTET, productsNameText);
            TextViewBindingAdapter.setText(this.mboundView10, productBarcodeText);
            TextViewBindingAdapter.setText(this.mboundView9, palletBarcodeText);
            TextViewBindingAdapter.setText(this.packageTitleTET, productCodeText);
            TextViewBindingAdapter.setText(this.productcodeTitleTET, palletNameText);
            TextViewBindingAdapter.setText(this.productname, productDescriptionText);
            TextViewBindingAdapter.setText(this.progaQty, qtyText);
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // Attached only on a full invalidate; the same listener stays on the view across later
            // passes.
            this.ivCheckedAdd.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x508L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivCheckedAdd, ivCheckedAddDrawable);
        }
        if ((dirtyFlags & 0x440L) != 0) {

            // The add icons take the GONE-in-edit value and the edit icons the VISIBLE-in-edit
            // value, so only one pair shows at a time.
            this.ivCheckedAdd.setVisibility(isFromEditViewGONEViewVISIBLE);
            this.ivCheckedEdit.setVisibility(isFromEditViewVISIBLEViewGONE);
            this.ivNotesAdd.setVisibility(isFromEditViewGONEViewVISIBLE);
            this.ivNotesEdit.setVisibility(isFromEditViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x414L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivCheckedEdit, ivCheckedEditDrawable);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivNotesAdd, ivNotesAddDrawable);
        }
        if ((dirtyFlags & 0x410L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivNotesEdit, ivNotesEditDrawable);
        }
        if ((dirtyFlags & 0x502L) != 0) {

            // Balance always comes from the pack item, whatever the mode.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, balanceText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // aPurchasePackItems
        com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems aPurchasePackItems = mAPurchasePackItems;
        // goodsArrivalViewHolder != null
        boolean goodsArrivalViewHolderJavaLangObjectNull = false;
        // goodsArrivalViewHolder
        com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.GoodsArrivalViewHolder goodsArrivalViewHolder = mGoodsArrivalViewHolder;



        // A click is dropped when no view holder has been set.
        goodsArrivalViewHolderJavaLangObjectNull = (goodsArrivalViewHolder) != (null);
        if (goodsArrivalViewHolderJavaLangObjectNull) {




            // Passes the pack item as read at click time, which may be null. sourceId is not
            // checked because this binding creates only one callback.
            goodsArrivalViewHolder.onArrivedChecked(callbackArg_0, aPurchasePackItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aPurchasePackItems.arrived
        flag 1 (0x2L): aPurchasePackItems.balance
        flag 2 (0x4L): goodsArrivalItems.isChecked
        flag 3 (0x8L): aPurchasePackItems.isChecked
        flag 4 (0x10L): goodsArrivalItems
        flag 5 (0x20L): goodsArrivalViewHolder
        flag 6 (0x40L): isFromEdit
        flag 8 (0x100L): aPurchasePackItems
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
