/*
 * Binds one row of a move-to-warehouse list to either a warehouse item or a goods-arrival item,
 * depending on the isFromEdit flag. The setters and the observable change handlers only set bits
 * in mDirtyFlags and request a rebind. executeBindings later snapshots those bits, works out which
 * values to read, and writes text, icons and visibility into the row's views. Typing in the second
 * quantity field calls back into the bound MoveTOWareHouseViewHolder, using the same isFromEdit
 * flag to choose the item it passes on. All writes to the dirty bits happen under the object's
 * lock, so a change that arrives during a bind pass waits for the next pass.
 */
package com.pelronix.tkenterprise.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter;
import com.pelronix.tkenterprise.generated.callback.OnTextChanged;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems;

public class MovetowareRowItemBindingImpl extends MovetowareRowItemBinding implements OnTextChanged.Listener {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to indexes 14 to 25 in the bindings array, for views that have an id but no
     * bound expression; indexes 0 to 13 are the views the bindings write to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_layout_item, 14);
        sViewsWithIds.put(R.id.package_title, 15);
        sViewsWithIds.put(R.id.iv_tickPackage, 16);
        sViewsWithIds.put(R.id.llProductQty, 17);
        sViewsWithIds.put(R.id.llProduct, 18);
        sViewsWithIds.put(R.id.iv_tickProduct, 19);
        sViewsWithIds.put(R.id.barcode_title, 20);
        sViewsWithIds.put(R.id.iv_tickPkBarcode, 21);
        sViewsWithIds.put(R.id.product_barcode_title, 22);
        sViewsWithIds.put(R.id.llNote, 23);
        sViewsWithIds.put(R.id.llBalance, 24);
        sViewsWithIds.put(R.id.llDamaged1, 25);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Shows the balance, taken from the warehouse item or the goods arrival.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Shows the warehouse item's arrived value in edit mode, and the goods arrival's l_ArrivedQty
     * otherwise.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Shows the warehouse item's movedQty in edit mode, and the goods arrival's l_ArrivedQty
     * otherwise.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Shows the product description of whichever item isFromEdit selects.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;

    /**
     * Finds the row's 26 views (14 bound plus the 12 id-only views) in one walk of the root and
     * hands the array to the private constructor.
     */
    public MovetowareRowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Each view comes from its fixed index in the bindings array, so the indexes here must match
     * both sViewsWithIds and the layout.
     */
    private MovetowareRowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local fields this binding can track: the warehouse
        // balance (0), the goods-arrival balance (1) and the goods-arrival l_ArrivedQty (2).
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags mapBindings used to find the views, so the views' tags are free for
        // other uses.
        this.edtMovtedQty.setTag(null);
        this.edtMovtedQty1.setTag(null);
        this.gbNumber.setTag(null);
        this.ivNotesAdd.setTag(null);
        this.ivNotesEdit.setTag(null);
        this.llArrived.setTag(null);
        this.llDamaged.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvPackageName.setTag(null);
        this.tvProductCode.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnTextChanged(this, 1);
        // Schedules the first full bind; until then mDirtyFlags holds all ones.
        invalidateAll();
    }

    /**
     * Replaces the flags with only 0x80 instead of OR-ing it in. That is enough because every
     * top-level mask in executeBindings includes 0x80, so a full invalidate redraws every view and
     * re-attaches the text watcher.
     */
    @Override
    public void invalidateAll() {
        // Setters, observable callbacks and the bind pass all touch mDirtyFlags, so each read or
        // write of it holds the lock.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still set, whether it came from a setter, an observable
     * field or invalidateAll.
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
     * Dispatches on the same variable ids the setters pass to notifyPropertyChanged. It returns
     * false for an unknown id so the caller can tell this layout has no such variable. A value of
     * the wrong type throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setIsFromEdit((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setAGoodsArrival((com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems) variable);
        }
        else if (11 == variableId) {
            setAWareHouseItem((com.pelronix.tkenterprise.pojo.communicare.WareHouseItems) variable);
        }
        else if (5 == variableId) {
            setAMoveTOWare((com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x8. A change of mode alone re-picks every shown value, the note icons' visibility
     * and the two switched layouts, because every isFromEdit mask includes 0x8.
     */
    @Override
    public void setIsFromEdit(@Nullable java.lang.Boolean IsFromEdit) {
        this.mIsFromEdit = IsFromEdit;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Sets bit 0x10, which triggers the goods-arrival note icon and the goods-arrival reads in the
     * next bind pass.
     */
    @Override
    public void setAGoodsArrival(@Nullable com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems AGoodsArrival) {
        this.mAGoodsArrival = AGoodsArrival;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Sets bit 0x20, which triggers the warehouse note icon and the warehouse reads in the next
     * bind pass.
     */
    @Override
    public void setAWareHouseItem(@Nullable com.pelronix.tkenterprise.pojo.communicare.WareHouseItems AWareHouseItem) {
        this.mAWareHouseItem = AWareHouseItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Sets bit 0x40. No mask in executeBindings includes 0x40, so a new view holder changes no
     * view; it is read only when the quantity text changes.
     */
    @Override
    public void setAMoveTOWare(@Nullable com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder AMoveTOWare) {
        this.mAMoveTOWare = AMoveTOWare;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Routes a change from a registered ObservableField to its handler by the local id given in
     * updateRegistration. A true result tells the library that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAWareHouseItemBalance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAGoodsArrivalBalance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAGoodsArrivalLArrivedQty((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * An ObservableField reports a new value with fieldId 0. Any other id returns false and causes
     * no rebind. Bit 0x1 is part of mask 0xbb, so only the balance text is redrawn.
     */
    private boolean onChangeAWareHouseItemBalance(androidx.databinding.ObservableField<java.lang.String> AWareHouseItemBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is also part of mask 0xbb only, so a new goods-arrival balance redraws just the
     * balance text.
     */
    private boolean onChangeAGoodsArrivalBalance(androidx.databinding.ObservableField<java.lang.String> AGoodsArrivalBalance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is part of mask 0xbc, so a new l_ArrivedQty redraws the three quantity views and
     * nothing else.
     */
    private boolean onChangeAGoodsArrivalLArrivedQty(androidx.databinding.ObservableField<java.lang.String> AGoodsArrivalLArrivedQty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two steps: it first adds internal bits (0x100 and up) that record which side,
     * warehouse or goods arrival, each value comes from, and then reads only the getters those
     * bits name. For example, with isFromEdit true and only setAWareHouseItem called, dirty is
     * 0x20. Masks 0xb8, 0xbb and 0xbc then add the warehouse bits 0x800, 0x2000, 0x20000, 0x200000
     * and so on. Block 0x554111400 is skipped, block 0xaa8222800 reads the warehouse fields, and
     * visibility (0x88) is left alone.
     */
    @Override
    protected void executeBindings() {
        // Takes the bits and clears them in one locked step, so a change made during this pass
        // sets new bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Works from local copies of the fields so that a setter running during the pass cannot
        // switch items halfway through.
        java.lang.Boolean isFromEdit = mIsFromEdit;
        GoodsArrivalItems aGoodsArrival = mAGoodsArrival;
        WareHouseItems aWareHouseItem = mAWareHouseItem;
        COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder aMoveTOWare = mAMoveTOWare;
        boolean isFromEdit1 = false;
        int isFromEditViewVISIBLEViewGONE = 0;
        int isFromEditViewGONEViewVISIBLE = 0;
        Drawable aGoodsArrivalAndAWareHouseItemNotesNEAdd = null;
        Drawable aGoodsArrivalAndAWareHouseItemNotesNEEdit = null;
        java.lang.String aGoodsArrivalBalance = null;
        java.lang.String aGoodsArrivalProductCode = null;
        java.lang.String aGoodsArrivalMoveQty = null;
        java.lang.String aGoodsArrivalLArrivedQty = null;
        java.lang.String aGoodsArrivalPackageName = null;
        java.lang.String aGoodsArrivalPalletBarcode = null;
        java.lang.String aGoodsArrivalProductDescription = null;
        java.lang.String aWareHouseItemPalletBarcode = null;
        java.lang.String aWareHouseItemBalance = null;
        java.lang.String aWareHouseItemPackageName = null;
        java.lang.String aWareHouseItemMoveQty = null;
        java.lang.String aWareHouseItemProductCode = null;
        java.lang.String aWareHouseItemArrived = null;
        java.lang.String aWareHouseItemProductDescription = null;
        java.lang.String aWareHouseItemMovedQty = null;
        java.lang.String isFromEditAWareHouseItemPackageNameAGoodsArrivalPackageName = null;
        java.lang.String isFromEditAWareHouseItemMoveQtyAGoodsArrivalMoveQty = null;
        java.lang.String isFromEditAWareHouseItemProductDescriptionAGoodsArrivalProductDescription = null;
        java.lang.String isFromEditAWareHouseItemPalletBarcodeAGoodsArrivalPalletBarcode = null;
        java.lang.String isFromEditAWareHouseItemProductCodeAGoodsArrivalProductCode = null;
        boolean palletBarcodeJavaLangObjectNull = false;
        java.lang.String isFromEditAWareHouseItemBalanceAGoodsArrivalBalance = null;
        java.lang.String isFromEditAWareHouseItemMoveQtyAGoodsArrivalLArrivedQty = null;
        java.lang.String isFromEditAWareHouseItemMovedQtyAGoodsArrivalLArrivedQty = null;
        java.lang.String isFromEditAWareHouseItemArrivedAGoodsArrivalLArrivedQty = null;
        java.lang.String defPkbarcode = null;

        // Mask 0xbf covers every source bit except 0x40, the view holder, so a new view holder
        // skips all of this work.
        if ((dirtyFlags & 0xbfL) != 0) {
                // read isFromEdit
                isFromEdit1 = androidx.databinding.ViewDataBinding.safeUnbox(isFromEdit);
                // For the values chosen by item or mode, records which side's getter to call: for
                // example, isFromEdit true adds 0x800 (warehouse package name) and false adds
                // 0x400 (goods-arrival package name).
                if((dirtyFlags & 0xb8L) != 0) {
                    if(isFromEdit1) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                }
                // Mask 0x88 depends only on the mode and a full invalidate, so changing the item
                // alone never changes which views are shown.
                if((dirtyFlags & 0x88L) != 0) {
                    if(isFromEdit1) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x400000L;
                    }
                }
                // The balance side is also chosen when either balance observable fires (0x1 or
                // 0x2), so that its new value gets re-read.
                if((dirtyFlags & 0xbbL) != 0) {
                    if(isFromEdit1) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // These bits choose the source for the three quantity views. In goods-arrival mode
                // all three bits lead to the single l_ArrivedQty read.
                if((dirtyFlags & 0xbcL) != 0) {
                    if(isFromEdit1) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x100000000L;
                    }
                }
                // Chooses which item's palletBarcode is read for gbNumber.
                if((dirtyFlags & 0x400b8L) != 0) {
                    if(isFromEdit1) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                // The two values are always opposites, so each pair of views shows exactly one
                // member at a time: in edit mode ivNotesEdit and llArrived are visible, otherwise
                // ivNotesAdd and llDamaged are.
                if ((dirtyFlags & 0x88L) != 0) {
                    // read isFromEdit ? View.VISIBLE : View.GONE
                    isFromEditViewVISIBLEViewGONE = ((isFromEdit1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read isFromEdit ? View.GONE : View.VISIBLE
                    isFromEditViewGONEViewVISIBLE = ((isFromEdit1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        // This icon always follows the goods arrival's description, whatever the mode. A null
        // goods arrival counts as empty and gives the grey icon.
        if ((dirtyFlags & 0x90L) != 0) {
            // grey icon when the goods arrival has no description, blue otherwise
            boolean aGoodsArrivalProductDescriptionEmpty = TextUtils.isEmpty(aGoodsArrival != null ? aGoodsArrival.getProductDescription() : null);
            if ((dirtyFlags & 0x90L) != 0) {
                if (aGoodsArrivalProductDescriptionEmpty) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            // The drawable is resolved with the ImageView's own context, so it uses that view's
            // theme.
            Context context = ivNotesAdd.getContext();
            aGoodsArrivalAndAWareHouseItemNotesNEAdd = aGoodsArrivalProductDescriptionEmpty
                    ? AppCompatResources.getDrawable(context, R.drawable.ic_com_notes_grey)
                    : AppCompatResources.getDrawable(context, R.drawable.ic_com_notes_blue);
        }
        // This icon always follows the warehouse item's description, whatever the mode. A null
        // item gives the grey icon.
        if ((dirtyFlags & 0xa0L) != 0) {
            // grey icon when the warehouse item has no description, blue otherwise
            boolean aWareHouseItemProductDescriptionEmpty = TextUtils.isEmpty(aWareHouseItem != null ? aWareHouseItem.getProductDescription() : null);
            if ((dirtyFlags & 0xa0L) != 0) {
                if (aWareHouseItemProductDescriptionEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            aGoodsArrivalAndAWareHouseItemNotesNEEdit = aWareHouseItemProductDescriptionEmpty
                    ? AppCompatResources.getDrawable(ivNotesEdit.getContext(), R.drawable.ic_com_notes_grey)
                    : AppCompatResources.getDrawable(ivNotesEdit.getContext(), R.drawable.ic_com_notes_blue);
        }
        // The bits in 0x554111400 are the goods-arrival choices made above, so goods-arrival
        // getters run only for values that goods-arrival mode will show.
        if ((dirtyFlags & 0x554111400L) != 0) {
            if ((dirtyFlags & 0x10000L) != 0) {
                    ObservableField<java.lang.String> aGoodsArrivalBalanceField = null;
                    if (aGoodsArrival != null) {
                        // read aGoodsArrival.balance
                        aGoodsArrivalBalanceField = aGoodsArrival.getBalance();
                    }
                    // Points local field 1 at the current balance ObservableField so that later
                    // changes reach onChangeAGoodsArrivalBalance. A null field clears the
                    // registration.
                    updateRegistration(1, aGoodsArrivalBalanceField);
                    if (aGoodsArrivalBalanceField != null) {
                        aGoodsArrivalBalance = aGoodsArrivalBalanceField.get();
                    }
            }
            if ((dirtyFlags & 0x400000000L) != 0) {
                    if (aGoodsArrival != null) {
                        // read aGoodsArrival.productCode
                        aGoodsArrivalProductCode = aGoodsArrival.getProductCode();
                    }
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                    if (aGoodsArrival != null) {
                        // read aGoodsArrival.moveQty
                        aGoodsArrivalMoveQty = aGoodsArrival.getMoveQty();
                    }
            }
            // One l_ArrivedQty read serves all three quantity views in goods-arrival mode, so any
            // of their three source bits triggers it.
            if ((dirtyFlags & 0x110100000L) != 0) {
                    ObservableField<java.lang.String> aGoodsArrivalLArrivedQtyField = null;
                    if (aGoodsArrival != null) {
                        // read aGoodsArrival.l_ArrivedQty
                        aGoodsArrivalLArrivedQtyField = aGoodsArrival.getL_ArrivedQty();
                    }
                    // Registers l_ArrivedQty as local field 2, so edits to it come back through
                    // onFieldChange with bit 0x4.
                    updateRegistration(2, aGoodsArrivalLArrivedQtyField);
                    if (aGoodsArrivalLArrivedQtyField != null) {
                        aGoodsArrivalLArrivedQty = aGoodsArrivalLArrivedQtyField.get();
                    }
            }
            if ((dirtyFlags & 0x400L) != 0) {
                    if (aGoodsArrival != null) {
                        // read aGoodsArrival.packageName
                        aGoodsArrivalPackageName = aGoodsArrival.getPackageName();
                    }
            }
            if ((dirtyFlags & 0x40000000L) != 0) {
                    if (aGoodsArrival != null) {
                        // read aGoodsArrival.palletBarcode
                        aGoodsArrivalPalletBarcode = aGoodsArrival.getPalletBarcode();
                    }
            }
            if ((dirtyFlags & 0x4000000L) != 0) {
                    if (aGoodsArrival != null) {
                        // read aGoodsArrival.productDescription
                        aGoodsArrivalProductDescription = aGoodsArrival.getProductDescription();
                    }
            }
        }
        // The bits in 0xaa8222800 are the warehouse-side choices, so warehouse getters run only in
        // edit mode.
        if ((dirtyFlags & 0xaa8222800L) != 0) {
            if ((dirtyFlags & 0x80000000L) != 0) {
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.palletBarcode
                        aWareHouseItemPalletBarcode = aWareHouseItem.getPalletBarcode();
                    }
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                    ObservableField<java.lang.String> aWareHouseItemBalanceField = null;
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.balance
                        aWareHouseItemBalanceField = aWareHouseItem.getBalance();
                    }
                    // Registers the warehouse balance as local field 0, so its changes set bit
                    // 0x1.
                    updateRegistration(0, aWareHouseItemBalanceField);
                    if (aWareHouseItemBalanceField != null) {
                        aWareHouseItemBalance = aWareHouseItemBalanceField.get();
                    }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.packageName
                        aWareHouseItemPackageName = aWareHouseItem.getPackageName();
                    }
            }
            // moveQty is needed by both quantity EditTexts in edit mode: 0x2000 for edtMovtedQty1
            // and 0x200000 for edtMovtedQty.
            if ((dirtyFlags & 0x202000L) != 0) {
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.moveQty
                        aWareHouseItemMoveQty = aWareHouseItem.getMoveQty();
                    }
            }
            if ((dirtyFlags & 0x800000000L) != 0) {
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.productCode
                        aWareHouseItemProductCode = aWareHouseItem.getProductCode();
                    }
            }
            if ((dirtyFlags & 0x200000000L) != 0) {
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.arrived
                        aWareHouseItemArrived = aWareHouseItem.getArrived();
                    }
            }
            if ((dirtyFlags & 0x8000000L) != 0) {
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.productDescription
                        aWareHouseItemProductDescription = aWareHouseItem.getProductDescription();
                    }
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                    if (aWareHouseItem != null) {
                        // read aWareHouseItem.movedQty
                        aWareHouseItemMovedQty = aWareHouseItem.getMovedQty();
                    }
            }
        }
        // Each value comes from the side that isFromEdit selects. A side whose getter was skipped
        // leaves its local null, but that null is never chosen, because the same flag picks both
        // the read and the result.
        if ((dirtyFlags & 0xb8L) != 0) {
                isFromEditAWareHouseItemPackageNameAGoodsArrivalPackageName = ((isFromEdit1) ? (aWareHouseItemPackageName) : (aGoodsArrivalPackageName));
                isFromEditAWareHouseItemMoveQtyAGoodsArrivalMoveQty = ((isFromEdit1) ? (aWareHouseItemMoveQty) : (aGoodsArrivalMoveQty));
                isFromEditAWareHouseItemProductDescriptionAGoodsArrivalProductDescription = ((isFromEdit1) ? (aWareHouseItemProductDescription) : (aGoodsArrivalProductDescription));
                isFromEditAWareHouseItemPalletBarcodeAGoodsArrivalPalletBarcode = ((isFromEdit1) ? (aWareHouseItemPalletBarcode) : (aGoodsArrivalPalletBarcode));
                isFromEditAWareHouseItemProductCodeAGoodsArrivalProductCode = ((isFromEdit1) ? (aWareHouseItemProductCode) : (aGoodsArrivalProductCode));

                // read palletBarcode == null
                palletBarcodeJavaLangObjectNull = (isFromEditAWareHouseItemPalletBarcodeAGoodsArrivalPalletBarcode) == (null);
                if((dirtyFlags & 0xb8L) != 0) {
                    if(palletBarcodeJavaLangObjectNull) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
        }
        // Mask 0xbb adds the two balance bits, so a change to the balance observable of either
        // item re-runs this choice.
        if ((dirtyFlags & 0xbbL) != 0) {
                // read isFromEdit ? aWareHouseItem.balance : aGoodsArrival.balance
                isFromEditAWareHouseItemBalanceAGoodsArrivalBalance = ((isFromEdit1) ? (aWareHouseItemBalance) : (aGoodsArrivalBalance));
        }
        // In goods-arrival mode all three quantity views show the same l_ArrivedQty. In edit mode
        // they show moveQty, arrived and movedQty in turn.
        if ((dirtyFlags & 0xbcL) != 0) {
                isFromEditAWareHouseItemMoveQtyAGoodsArrivalLArrivedQty = ((isFromEdit1) ? (aWareHouseItemMoveQty) : (aGoodsArrivalLArrivedQty));
                isFromEditAWareHouseItemMovedQtyAGoodsArrivalLArrivedQty = ((isFromEdit1) ? (aWareHouseItemMovedQty) : (aGoodsArrivalLArrivedQty));
                isFromEditAWareHouseItemArrivedAGoodsArrivalLArrivedQty = ((isFromEdit1) ? (aWareHouseItemArrived) : (aGoodsArrivalLArrivedQty));
        }
        // A missing pallet barcode is shown as an empty string instead of null.
        if ((dirtyFlags & 0xb8L) != 0) {
                // read palletBarcode == null ? "" : palletBarcode
                defPkbarcode = ((palletBarcodeJavaLangObjectNull) ? ("") : (isFromEditAWareHouseItemPalletBarcodeAGoodsArrivalPalletBarcode));
        }
        // TextViewBindingAdapter.setText leaves a view alone when its text is unchanged, which
        // keeps the cursor where it is in an EditText the user is typing in.
        if ((dirtyFlags & 0xbcL) != 0) {
            TextViewBindingAdapter.setText(this.edtMovtedQty, isFromEditAWareHouseItemMoveQtyAGoodsArrivalLArrivedQty);
            TextViewBindingAdapter.setText(this.mboundView2, isFromEditAWareHouseItemArrivedAGoodsArrivalLArrivedQty);
            TextViewBindingAdapter.setText(this.mboundView6, isFromEditAWareHouseItemMovedQtyAGoodsArrivalLArrivedQty);
        }
        // These five views depend on the mode and the two items but on no observable field, so
        // balance or quantity notifications do not reach them.
        if ((dirtyFlags & 0xb8L) != 0) {
            TextViewBindingAdapter.setText(this.edtMovtedQty1, isFromEditAWareHouseItemMoveQtyAGoodsArrivalMoveQty);
            // gbNumber is given the pallet barcode, which is never null here.
            TextViewBindingAdapter.setText(this.gbNumber, defPkbarcode);
            TextViewBindingAdapter.setText(this.mboundView7, isFromEditAWareHouseItemProductDescriptionAGoodsArrivalProductDescription);
            TextViewBindingAdapter.setText(this.tvPackageName, isFromEditAWareHouseItemPackageNameAGoodsArrivalPackageName);
            TextViewBindingAdapter.setText(this.tvProductCode, isFromEditAWareHouseItemProductCodeAGoodsArrivalProductCode);
        }
        // Attaches the text watcher only on a full invalidate, not each time a variable changes.
        // Its onTextChanged goes through mCallback1 to _internalCallbackOnTextChanged.
        if ((dirtyFlags & 0x80L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtMovtedQty1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback1, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // The add-notes icon is set whenever the goods arrival changes, even while it is hidden in
        // edit mode.
        if ((dirtyFlags & 0x90L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivNotesAdd, aGoodsArrivalAndAWareHouseItemNotesNEAdd);
        }
        // Applies the visibility pair worked out above; it is re-run only for a mode change or a
        // full invalidate.
        if ((dirtyFlags & 0x88L) != 0) {
            this.ivNotesAdd.setVisibility(isFromEditViewGONEViewVISIBLE);
            this.ivNotesEdit.setVisibility(isFromEditViewVISIBLEViewGONE);
            this.llArrived.setVisibility(isFromEditViewVISIBLEViewGONE);
            this.llDamaged.setVisibility(isFromEditViewGONEViewVISIBLE);
        }
        // The edit-notes icon is set whenever the warehouse item changes, even while it is hidden
        // outside edit mode.
        if ((dirtyFlags & 0xa0L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivNotesEdit, aGoodsArrivalAndAWareHouseItemNotesNEEdit);
        }
        // mboundView12 is the only view that listens to the balance observables.
        if ((dirtyFlags & 0xbbL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, isFromEditAWareHouseItemBalanceAGoodsArrivalBalance);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // isFromEdit
        java.lang.Boolean isFromEdit = mIsFromEdit;
        // aGoodsArrival
        com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems aGoodsArrival = mAGoodsArrival;
        // aWareHouseItem
        com.pelronix.tkenterprise.pojo.communicare.WareHouseItems aWareHouseItem = mAWareHouseItem;
        // aMoveTOWare
        com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder aMoveTOWare = mAMoveTOWare;
        // aMoveTOWare != null
        boolean aMoveTOWareJavaLangObjectNull = false;
        // aMoveTOWare != null
        boolean aMoveTOWareJavaLangObjectNull1 = false;

        // The Boolean is unboxed through safeUnbox, so an unset flag is treated as false, as in
        // executeBindings.
        if (androidx.databinding.ViewDataBinding.safeUnbox(isFromEdit)) {
            // aMoveTOWare != null
            aMoveTOWareJavaLangObjectNull = (aMoveTOWare) != (null);
            // If no view holder is bound, the text change is dropped and nothing else happens.
            if (aMoveTOWareJavaLangObjectNull) {
                // In edit mode the view holder receives the new text together with the warehouse
                // item.
                aMoveTOWare.movedQtyChangedForEdit((callbackArg_0), aWareHouseItem, edtMovtedQty);
            }
        }
        else {
            // aMoveTOWare != null
            aMoveTOWareJavaLangObjectNull1 = (aMoveTOWare) != (null);
            if (aMoveTOWareJavaLangObjectNull1) {
                // Outside edit mode the view holder receives the new text together with the
                // goods-arrival item.
                aMoveTOWare.movedQtyChanged((callbackArg_0), aGoodsArrival, edtMovtedQty);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
