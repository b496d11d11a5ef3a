/*
 * Binds one shipment row to either a customer shipment item or an arrival collection item, chosen
 * by the edit flag, and sends taps on the check image to the row's view holder. Each setter stores
 * its variable and sets a bit in a shared dirty mask. Watched observable fields report back
 * through onFieldChange to set their own bits. executeBindings then copies and clears that mask
 * and writes only the affected values into the views. In edit mode the row shows the collection
 * item's fields, the edit icons and the edit check image, and the row is not clickable; otherwise
 * it shows the customer item's fields, the add icons and the plain check image.
 */
package com.pelronix.tkenterprise.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter;
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems;
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem;

/**
 * Also acts as the listener for the single click callback, so taps on the check image arrive in
 * _internalCallbackOnClick.
 */
public class ShipmentArrivalCollectionBindingImpl extends ShipmentArrivalCollectionBinding implements com.pelronix.tkenterprise.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no bound expressions to slots 12 to 24 of the view array;
     * slots 0 to 11 are filled from layout tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.package_title, 12);
        sViewsWithIds.put(R.id.iv_tickPackage, 13);
        sViewsWithIds.put(R.id.llProduct, 14);
        sViewsWithIds.put(R.id.iv_tickProduct, 15);
        sViewsWithIds.put(R.id.llProductQty, 16);
        sViewsWithIds.put(R.id.llArrived, 17);
        sViewsWithIds.put(R.id.shipment_arrival_collection_title, 18);
        sViewsWithIds.put(R.id.barcode_title, 19);
        sViewsWithIds.put(R.id.iv_tickPkBarcode, 20);
        sViewsWithIds.put(R.id.product_barcode_title, 21);
        sViewsWithIds.put(R.id.llNote, 22);
        sViewsWithIds.put(R.id.llBalance, 23);
        sViewsWithIds.put(R.id.checkboxsa, 24);
    }
    /**
     * Bits 0x1, 0x2 and 0x4 come from the three watched observable fields, bits 0x8, 0x10, 0x20
     * and 0x40 from the four variable setters, and bit 0x80 from invalidateAll. Higher bits are
     * only ever set on the local copy inside executeBindings. The initial all-ones value means a
     * bind is pending from the start.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Row texts: slot 1 holds the package name, 2 the product name, 3 the quantity, 5 the pallet
     * barcode, 6 the barcode and 9 the balance, each taken from whichever item the edit flag
     * selects.
     */
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView9;
    /**
     * The only click handler, with source id 1; it is attached to the plain check image during a
     * full bind.
     */
    private final android.view.View.OnClickListener mCallback2;

    public ShipmentArrivalCollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 25 is the size of the view array that mapBindings fills, and it must cover the highest
        // slot used, 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ShipmentArrivalCollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding can watch, matching local ids 0, 1
        // and 2 in onFieldChange. The remaining arguments hand the views to the superclass fields
        // in the order it declares them.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            );
        // Clears the tags that mapBindings used to find the bound views; setRootTag then links the
        // root view to this binding.
        this.edtArrived.setTag(null);
        this.ivNotesAdd.setTag(null);
        this.ivNotesEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.shipmentCheckImg.setTag(null);
        this.shipmentCheckImgEdit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.pelronix.tkenterprise.generated.callback.OnClickListener(this, 1);
        // Requests the first full bind. The click callback must exist before this call, because
        // the full bind is what attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x80 instead of OR-ing it in. Every mask tested in executeBindings
                // includes 0x80, so any bits set earlier are covered by the full pass anyway.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 13, 10, 9 and 17 select the four layout variables, and any other id returns false so
        // the caller knows the variable is not part of this layout. A value of the wrong type
        // makes the cast throw ClassCastException.
        if (13 == variableId) {
            setCustomerShipmentItems((com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems) variable);
        }
        else if (10 == variableId) {
            setAViewHolder((com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.ShipmentArrivalCollectionViewHolder) variable);
        }
        else if (9 == variableId) {
            setAShipmentCollection((com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem) variable);
        }
        else if (17 == variableId) {
            setIsForEdit((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomerShipmentItems(com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems CustomerShipmentItems) {
        this.mCustomerShipmentItems = CustomerShipmentItems;
        // Each setter stores the value, marks its bit under the lock, announces the change under
        // the same id used in setVariable and then schedules a rebind. Views are updated only when
        // executeBindings later runs.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setAViewHolder(com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.ShipmentArrivalCollectionViewHolder AViewHolder) {
        this.mAViewHolder = AViewHolder;
        synchronized(this) {
            // Bit 0x10 appears in none of the masks that executeBindings tests, so a new view
            // holder changes no view. It is read only when the check image is tapped.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setAShipmentCollection(com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem AShipmentCollection) {
        this.mAShipmentCollection = AShipmentCollection;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setIsForEdit(java.lang.Boolean IsForEdit) {
        this.mIsForEdit = IsForEdit;
        synchronized(this) {
            // Bit 0x40 is part of the 0xc0, 0xe8 and 0xee masks. A mode change therefore redraws
            // the texts, the balance, the visibilities and the clickability, but not the notes or
            // check drawables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 is the
        // customer item's checked flag, 1 the collection item's balance and 2 the customer item's
        // balance. Returning true tells the caller that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeCustomerShipmentItemsIsChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeAShipmentCollectionBalance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCustomerShipmentItemsBalance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCustomerShipmentItemsIsChecked(androidx.databinding.ObservableField<java.lang.Boolean> CustomerShipmentItemsIsChecked, int fieldId) {
        // Field id 0 stands for a change of the observable's whole value. Any other id leaves the
        // mask untouched and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAShipmentCollectionBalance(androidx.databinding.ObservableField<java.lang.String> AShipmentCollectionBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCustomerShipmentItemsBalance(androidx.databinding.ObservableField<java.lang.String> CustomerShipmentItemsBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask under the lock means a change that arrives while views are
        // being updated sets fresh bits. That change is then handled by a later pass rather than
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerShipmentItems customerShipmentItems = mCustomerShipmentItems;
        COMBaseRecyclerAdapter.ShipmentArrivalCollectionViewHolder aViewHolder = mAViewHolder;
        ShipmentArrivalCollectionItem aShipmentCollection = mAShipmentCollection;
        Boolean isForEdit = mIsForEdit;
        // Defaults for branches that are skipped; each setter block below tests the same mask as
        // its branch, so a skipped value is never written to a view.
        boolean rootClickable = false;
        Drawable checkDrawable = null;
        Drawable notesAddDrawable = null;

        // 0x89 covers a full bind, a new customer item, or a change to that item's checked flag.
        if ((dirtyFlags & 0x89L) != 0) {
            ObservableField<Boolean> customerShipmentItemsIsChecked = null;
            if (customerShipmentItems != null) {
                // read customerShipmentItems.isChecked
                customerShipmentItemsIsChecked = customerShipmentItems.isChecked();
            }
            // Watching the checked field in slot 0 makes later changes to it return as bit 0x1
            // without another setter call.
            updateRegistration(0, customerShipmentItemsIsChecked);
            // read safeUnbox(customerShipmentItems.isChecked.get())
            boolean customerShipmentItemsIsCheckedGet = ViewDataBinding.safeUnbox(customerShipmentItemsIsChecked != null ? customerShipmentItemsIsChecked.get() : null);
            if ((dirtyFlags & 0x89L) != 0) {
                if (customerShipmentItemsIsCheckedGet) {
                    dirtyFlags |= 0x200000000L;
                }
                else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            // Both drawables are resolved through AppCompatResources using the check image's own
            // context.
            checkDrawable = ((customerShipmentItemsIsCheckedGet) ? (AppCompatResources.getDrawable(shipmentCheckImg.getContext(), R.drawable.ic_checkbox_checked)) : (AppCompatResources.getDrawable(shipmentCheckImg.getContext(), R.drawable.ic_checkbox_unchecked)));

            // The notes-add icon depends on the customer item but not on its checked flag, so the
            // test here narrows to 0x88.
            if ((dirtyFlags & 0x88L) != 0) {
                String customerShipmentItemsProductDescriptionLocal = null;
                if (customerShipmentItems != null) {
                    // read customerShipmentItems.productDescriptionLocal
                    customerShipmentItemsProductDescriptionLocal = customerShipmentItems.getProductDescriptionLocal();
                }
                // TextUtils.isEmpty treats null and "" the same way: either gives the grey notes
                // icon, and any other text gives the blue one.
                boolean customerShipmentItemsProductDescriptionLocalIsEmpty = TextUtils.isEmpty(customerShipmentItemsProductDescriptionLocal);
                if ((dirtyFlags & 0x88L) != 0) {
                    if (customerShipmentItemsProductDescriptionLocalIsEmpty) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                notesAddDrawable = ((customerShipmentItemsProductDescriptionLocalIsEmpty) ? (AppCompatResources.getDrawable(ivNotesAdd.getContext(), R.drawable.ic_com_notes_grey)) : (AppCompatResources.getDrawable(ivNotesAdd.getContext(), R.drawable.ic_com_notes_blue)));
            }
        }

        Drawable notesEditDrawable = null;
        // The notes-edit icon follows the collection item's local description by the same grey or
        // blue rule, on a full bind or a new collection item (0xa0).
        if ((dirtyFlags & 0xa0L) != 0) {
            String aShipmentCollectionProductDescriptionLocal = null;
            if (aShipmentCollection != null) {
                // read aShipmentCollection.productDescriptionLocal
                aShipmentCollectionProductDescriptionLocal = aShipmentCollection.getProductDescriptionLocal();
            }
            boolean aShipmentCollectionProductDescriptionLocalIsEmpty = TextUtils.isEmpty(aShipmentCollectionProductDescriptionLocal);
            if ((dirtyFlags & 0xa0L) != 0) {
                if (aShipmentCollectionProductDescriptionLocalIsEmpty) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            notesEditDrawable = ((aShipmentCollectionProductDescriptionLocalIsEmpty) ? (AppCompatResources.getDrawable(ivNotesEdit.getContext(), R.drawable.ic_com_notes_grey)) : (AppCompatResources.getDrawable(ivNotesEdit.getContext(), R.drawable.ic_com_notes_blue)));
        }

        boolean isForEditGet = false;
        int notesAddVisibility = 0;
        int notesEditVisibility = 0;
        // 0xee covers every input that feeds the mode-dependent texts and the balance. A null edit
        // flag unboxes to false, so the customer item is shown.
        if ((dirtyFlags & 0xeeL) != 0) {
            // read safeUnbox(isForEdit)
            isForEditGet = ViewDataBinding.safeUnbox(isForEdit);
            // Each pair of branch bits below records which item supplies one field. With the edit
            // flag set, the higher bit of the pair selects the collection item's getter; with it
            // clear, the lower bit selects the customer item's getter. For example, edit true sets
            // 0x800, so only getCSPalletBarcode is called, and edit false sets 0x400, so only
            // getPalletBarcode is called.
            if ((dirtyFlags & 0x1e8L) != 0) {
                if (isForEditGet) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            // Bit 0x1000000 is only set further down, so this test behaves as 0xe8. Here 0x80000
            // selects the collection quantity and 0x40000 the customer quantity.
            if ((dirtyFlags & 0x10000e8L) != 0) {
                if (isForEditGet) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                if (isForEditGet) {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x800000000L;
                    dirtyFlags |= 0x20000000000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x400000000L;
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0x400000e8L) != 0) {
                if (isForEditGet) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // 0x8000000 selects the collection item's barcode and 0x4000000 the customer item's
            // barcode.
            if ((dirtyFlags & 0x100e8L) != 0) {
                if (isForEditGet) {
                    dirtyFlags |= 0x8000000L;
                }
                else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            // 0x20000000 reads the collection item's balance observable and 0x10000000 reads the
            // customer item's, so only the chosen balance is fetched and watched.
            if ((dirtyFlags & 0x40000000eeL) != 0) {
                if (isForEditGet) {
                    dirtyFlags |= 0x20000000L;
                }
                else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            // 0x2000000000 selects the collection item's package name and 0x1000000000 the
            // customer item's.
            if ((dirtyFlags & 0xe8L) != 0) {
                if (isForEditGet) {
                    dirtyFlags |= 0x2000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            // In edit mode the row is not clickable, the edit icon and edit check image are
            // visible, and the add icon and plain check image are GONE. Outside edit mode it is
            // the reverse. GONE removes a view from the layout instead of leaving a gap.
            if ((dirtyFlags & 0xc0L) != 0) {
                rootClickable = !isForEditGet;
                notesEditVisibility = ((isForEditGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                notesAddVisibility = ((isForEditGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        String customerShipmentItemsQty = null;
        String customerShipmentItemsBalanceGet = null;
        String customerShipmentItemsBarcode = null;
        String customerShipmentItemsProductName = null;
        String customerShipmentItemsPackageName = null;
        String customerShipmentItemsPalletBarcode = null;
        // This mask is the union of the customer-side branch bits, so the block runs only when at
        // least one field comes from the customer item.
        if ((dirtyFlags & 0x1014440400L) != 0) {
            if ((dirtyFlags & 0x40000L) != 0 && customerShipmentItems != null) {
                // read customerShipmentItems.qty
                customerShipmentItemsQty = customerShipmentItems.getQty();
            }
            if ((dirtyFlags & 0x10000000L) != 0) {
                ObservableField<String> customerShipmentItemsBalance = null;
                if (customerShipmentItems != null) {
                    // read customerShipmentItems.balance
                    customerShipmentItemsBalance = customerShipmentItems.getBalance();
                }
                // Registering the customer balance in slot 2 makes later changes to it return as
                // bit 0x4. This happens only on the non-edit path.
                updateRegistration(2, customerShipmentItemsBalance);
                if (customerShipmentItemsBalance != null) {
                    // read customerShipmentItems.balance.get()
                    customerShipmentItemsBalanceGet = customerShipmentItemsBalance.get();
                }
            }
            if ((dirtyFlags & 0x4000000L) != 0 && customerShipmentItems != null) {
                // read customerShipmentItems.barcode
                customerShipmentItemsBarcode = customerShipmentItems.getBarcode();
            }
            if ((dirtyFlags & 0x400000L) != 0 && customerShipmentItems != null) {
                // read customerShipmentItems.productName
                customerShipmentItemsProductName = customerShipmentItems.getProductName();
            }
            if ((dirtyFlags & 0x1000000000L) != 0 && customerShipmentItems != null) {
                // read customerShipmentItems.packageName
                customerShipmentItemsPackageName = customerShipmentItems.getPackageName();
            }
            if ((dirtyFlags & 0x400L) != 0 && customerShipmentItems != null) {
                // read customerShipmentItems.palletBarcode
                customerShipmentItemsPalletBarcode = customerShipmentItems.getPalletBarcode();
            }
        }

        String aShipmentCollectionBarcode = null;
        String aShipmentCollectionBalanceGet = null;
        String aShipmentCollectionQty = null;
        String aShipmentCollectionCSPalletBarcode = null;
        String aShipmentCollectionProductName = null;
        String aShipmentCollectionPackageName = null;
        // This mask is the union of the collection-side branch bits, so the block runs only in
        // edit mode or when that mode's branch bits are set.
        if ((dirtyFlags & 0x2028880800L) != 0) {
            if ((dirtyFlags & 0x8000000L) != 0 && aShipmentCollection != null) {
                // read aShipmentCollection.barcode
                aShipmentCollectionBarcode = aShipmentCollection.getBarcode();
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                ObservableField<String> aShipmentCollectionBalance = null;
                if (aShipmentCollection != null) {
                    // read aShipmentCollection.balance
                    aShipmentCollectionBalance = aShipmentCollection.getBalance();
                }
                // Slot 1 watches the collection item's balance, whose changes return as bit 0x2.
                updateRegistration(1, aShipmentCollectionBalance);
                if (aShipmentCollectionBalance != null) {
                    // read aShipmentCollection.balance.get()
                    aShipmentCollectionBalanceGet = aShipmentCollectionBalance.get();
                }
            }
            if ((dirtyFlags & 0x80000L) != 0 && aShipmentCollection != null) {
                // read aShipmentCollection.qty
                aShipmentCollectionQty = aShipmentCollection.getQty();
            }
            // In edit mode the pallet barcode comes from getCSPalletBarcode.
            if ((dirtyFlags & 0x800L) != 0 && aShipmentCollection != null) {
                // read aShipmentCollection.CSPalletBarcode
                aShipmentCollectionCSPalletBarcode = aShipmentCollection.getCSPalletBarcode();
            }
            if ((dirtyFlags & 0x800000L) != 0 && aShipmentCollection != null) {
                // read aShipmentCollection.productName
                aShipmentCollectionProductName = aShipmentCollection.getProductName();
            }
            if ((dirtyFlags & 0x2000000000L) != 0 && aShipmentCollection != null) {
                // read aShipmentCollection.packageName
                aShipmentCollectionPackageName = aShipmentCollection.getPackageName();
            }
        }

        // the edit mode shows the collection item, otherwise the customer shipment item
        String palletBarcode = null;
        String qty = null;
        String productName = null;
        String barcode = null;
        String packageName = null;
        boolean palletBarcodeIsNull = false;
        boolean qtyIsNull = false;
        boolean productNameIsNull = false;
        boolean barcodeIsNull = false;
        // Example: with edit true, a collection quantity of "12" and a null collection product
        // name, qty becomes "12" and productName stays null. The null checks then produce the bits
        // that drive the empty-string replacement below.
        if ((dirtyFlags & 0xe8L) != 0) {
            palletBarcode = isForEditGet ? aShipmentCollectionCSPalletBarcode : customerShipmentItemsPalletBarcode;
            qty = isForEditGet ? aShipmentCollectionQty : customerShipmentItemsQty;
            productName = isForEditGet ? aShipmentCollectionProductName : customerShipmentItemsProductName;
            barcode = isForEditGet ? aShipmentCollectionBarcode : customerShipmentItemsBarcode;
            packageName = isForEditGet ? aShipmentCollectionPackageName : customerShipmentItemsPackageName;
            palletBarcodeIsNull = palletBarcode == null;
            qtyIsNull = qty == null;
            productNameIsNull = productName == null;
            barcodeIsNull = barcode == null;
            if ((dirtyFlags & 0xe8L) != 0) {
                dirtyFlags |= palletBarcodeIsNull ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0xe8L) != 0) {
                dirtyFlags |= qtyIsNull ? 0x2000000L : 0x1000000L;
            }
            if ((dirtyFlags & 0xe8L) != 0) {
                dirtyFlags |= productNameIsNull ? 0x80000000L : 0x40000000L;
            }
            if ((dirtyFlags & 0xe8L) != 0) {
                dirtyFlags |= barcodeIsNull ? 0x20000L : 0x10000L;
            }
        }

        String balance = null;
        boolean balanceIsNull = false;
        if ((dirtyFlags & 0xeeL) != 0) {
            // The balance follows the same mode choice but uses the wider 0xee mask. A change to
            // either watched balance field (0x2 or 0x4) therefore refreshes it without touching
            // the other texts.
            balance = isForEditGet ? aShipmentCollectionBalanceGet : customerShipmentItemsBalanceGet;
            balanceIsNull = balance == null;
            if ((dirtyFlags & 0xeeL) != 0) {
                dirtyFlags |= balanceIsNull ? 0x8000000000L : 0x4000000000L;
            }
        }

        String palletBarcodeText = null;
        String barcodeText = null;
        String productNameText = null;
        String qtyText = null;
        if ((dirtyFlags & 0xe8L) != 0) {
            // Null values become "" so that a view never keeps text from a previously bound row.
            // The package name skips this step and is passed as read.
            palletBarcodeText = palletBarcodeIsNull ? "" : palletBarcode;
            barcodeText = barcodeIsNull ? "" : barcode;
            productNameText = productNameIsNull ? "" : productName;
            qtyText = qtyIsNull ? "" : qty;
        }
        String balanceText = null;
        if ((dirtyFlags & 0xeeL) != 0) {
            balanceText = balanceIsNull ? "" : balance;
        }

        if ((dirtyFlags & 0xe8L) != 0) {
            // The arrived edit field and the quantity text both receive the same quantity string.
            TextViewBindingAdapter.setText(this.edtArrived, qtyText);
            TextViewBindingAdapter.setText(this.mboundView1, packageName);
            TextViewBindingAdapter.setText(this.mboundView2, productNameText);
            TextViewBindingAdapter.setText(this.mboundView3, qtyText);
            TextViewBindingAdapter.setText(this.mboundView5, palletBarcodeText);
            TextViewBindingAdapter.setText(this.mboundView6, barcodeText);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivNotesAdd, notesAddDrawable);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.ivNotesAdd.setVisibility(notesAddVisibility);
            this.ivNotesEdit.setVisibility(notesEditVisibility);
            this.mboundView0.setClickable(rootClickable);
            // The two check images reuse the notes icons' visibility values, so the plain check
            // image is shown with the add icon and the edit check image with the edit icon.
            this.shipmentCheckImg.setVisibility(notesAddVisibility);
            this.shipmentCheckImgEdit.setVisibility(notesEditVisibility);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivNotesEdit, notesEditDrawable);
        }
        if ((dirtyFlags & 0xeeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, balanceText);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // 0x80 is set only by invalidateAll, so the listener is attached on full binds, such
            // as the first one after construction, and not on each variable change.
            this.shipmentCheckImg.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // Applies the checked or unchecked drawable chosen from the customer item's checked
            // flag, even while edit mode hides this image.
            ImageViewBindingAdapter.setImageDrawable(this.shipmentCheckImg, checkDrawable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems customerShipmentItems = mCustomerShipmentItems;
        // Copying the fields into locals keeps a setter that runs during the click from changing
        // them between the checks and the call.
        java.lang.Boolean isForEdit = mIsForEdit;
        com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem aShipmentCollection = mAShipmentCollection;
        com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.ShipmentArrivalCollectionViewHolder aViewHolder = mAViewHolder;
        // aViewHolder != null
        boolean aViewHolderJavaLangObjectNull = false;
        // isForEdit
        java.lang.Boolean isForEdit1 = null;

        isForEdit1 = isForEdit;
        // sourceId is not consulted because only one callback is wired to this method.
        aViewHolderJavaLangObjectNull = (aViewHolder) != (null);
        // In edit mode the collection item goes to setEditChecked; otherwise the customer item
        // goes to setChecked, along with the tapped view. Without a view holder nothing happens,
        // and a null edit flag counts as false.
        if (ViewDataBinding.safeUnbox(isForEdit1)) {
            if (aViewHolderJavaLangObjectNull) {
                aViewHolder.setEditChecked(callbackArg_0, aShipmentCollection);
            }
        } else if (aViewHolderJavaLangObjectNull) {
            aViewHolder.setChecked(callbackArg_0, customerShipmentItems);
        }
    }
}
