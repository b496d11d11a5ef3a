/*
 * Declares the binding for the goods_move_inside_break_downitem layout. It holds public final
 * references to twenty-two of that layout's views, eight bindable variables, and static factories
 * that inflate the layout or attach to an existing view. The constructor only stores the views a
 * subclass passes in. Setting a variable is left abstract, so whether a set redraws anything
 * depends on the subclass, while each getter just returns its field, which is null until something
 * stores a value. The class is abstract and its constructor protected, so callers obtain an
 * instance through inflate or bind.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.communicare.COMMoveToInsideBaseRecyclerAdapter;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.MoveInsideWHItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList;
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems;

public abstract class GoodsMoveInsideBreakDownitemBinding extends ViewDataBinding {
    @NonNull

    public final LinearLayout gaItemTitle;

    @NonNull

    public final TextView gbLabelQty;

    /**
     * A separate EditText from the TextView gbLabelQty above; despite the similar names, the two
     * fields refer to different views.
     */
    @NonNull

    public final EditText gbLabelQty1;

    @NonNull

    public final LinearLayout gbLabelQtyLayout;

    @NonNull

    public final LinearLayout gbPalletBarcodeTitle;

    @NonNull

    public final TextView gbPalletTypeId;

    @NonNull

    public final LinearLayout gbPalletTypeLayout;

    @NonNull

    public final EditText gbProductQty;

    @NonNull

    public final TextView gbProductQtyLabel;

    @NonNull

    public final TextView gbRemainingLabel;

    @NonNull

    public final EditText gbRemainingQty;

    @NonNull

    public final LinearLayout gbRemainingQtyLayout;

    @NonNull

    public final ImageView ivNotesAdd;

    @NonNull

    public final LinearLayout llArrived;

    @NonNull

    public final LinearLayout llBalance;

    @NonNull

    public final LinearLayout llProduct;

    @NonNull

    public final LinearLayout llProductQty;

    @NonNull

    public final LinearLayout llcopy;

    @NonNull

    public final TextView pmProductLocationSpinnerEDT;

    @NonNull

    public final TextView productBarcode;

    @NonNull

    public final TextView productName;

    @NonNull

    public final TextView productcode;


    @Bindable
    protected PurchaseProductList mAPurchaseProductList;

    @Bindable
    protected COMMoveToInsideBaseRecyclerAdapter.GoodsArrivalViewHolder mGoodsArrivalViewHolder;

    @Bindable
    protected Boolean mIsFromEdit;

    @Bindable
    protected MoveInsideWHItems mAMoveInsideWHItems;

    @Bindable
    protected String mProductName;

    @Bindable
    protected PurchasePackItems mAPurchasePackItems;

    @Bindable
    protected WareHouseItems mAWareHouseItem;

    @Bindable
    protected GoodsArrivalItems mAGoodsArrival;

    /**
     * _localFieldCount tells the base class how many observable slots to track. The views arrive
     * in a fixed positional order that a subclass must keep when calling this constructor.
     */
    protected GoodsMoveInsideBreakDownitemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout gaItemTitle
        , TextView gbLabelQty
        , EditText gbLabelQty1
        , LinearLayout gbLabelQtyLayout
        , LinearLayout gbPalletBarcodeTitle
        , TextView gbPalletTypeId
        , LinearLayout gbPalletTypeLayout
        , EditText gbProductQty
        , TextView gbProductQtyLabel
        , TextView gbRemainingLabel
        , EditText gbRemainingQty
        , LinearLayout gbRemainingQtyLayout
        , ImageView ivNotesAdd
        , LinearLayout llArrived
        , LinearLayout llBalance
        , LinearLayout llProduct
        , LinearLayout llProductQty
        , LinearLayout llcopy
        , TextView pmProductLocationSpinnerEDT
        , TextView productBarcode
        , TextView productName
        , TextView productcode
    ) {
        // The base class must be set up before the view fields are assigned, as Java requires
        // super to run first.
        super(_bindingComponent, _root, _localFieldCount);
        this.gaItemTitle = gaItemTitle;
        this.gbLabelQty = gbLabelQty;
        this.gbLabelQty1 = gbLabelQty1;
        this.gbLabelQtyLayout = gbLabelQtyLayout;
        this.gbPalletBarcodeTitle = gbPalletBarcodeTitle;
        this.gbPalletTypeId = gbPalletTypeId;
        this.gbPalletTypeLayout = gbPalletTypeLayout;
        this.gbProductQty = gbProductQty;
        this.gbProductQtyLabel = gbProductQtyLabel;
        this.gbRemainingLabel = gbRemainingLabel;
        this.gbRemainingQty = gbRemainingQty;
        this.gbRemainingQtyLayout = gbRemainingQtyLayout;
        this.ivNotesAdd = ivNotesAdd;
        this.llArrived = llArrived;
        this.llBalance = llBalance;
        this.llProduct = llProduct;
        this.llProductQty = llProductQty;
        this.llcopy = llcopy;
        this.pmProductLocationSpinnerEDT = pmProductLocationSpinnerEDT;
        this.productBarcode = productBarcode;
        this.productName = productName;
        this.productcode = productcode;
    }

    /**
     * Subclasses decide whether storing this value also marks bindings dirty. The paired getter
     * only reads the field and notifies nobody.
     */
    public abstract void setAPurchaseProductList(@Nullable PurchaseProductList APurchaseProductList);
    @Nullable
    public PurchaseProductList getAPurchaseProductList() {
        return mAPurchaseProductList;
    }

    public abstract void setGoodsArrivalViewHolder(@Nullable COMMoveToInsideBaseRecyclerAdapter.GoodsArrivalViewHolder GoodsArrivalViewHolder);
    @Nullable
    public COMMoveToInsideBaseRecyclerAdapter.GoodsArrivalViewHolder getGoodsArrivalViewHolder() {
        return mGoodsArrivalViewHolder;
    }

    public abstract void setIsFromEdit(@Nullable Boolean IsFromEdit);
    @Nullable
    public Boolean getIsFromEdit() {
        return mIsFromEdit;
    }

    public abstract void setAMoveInsideWHItems(@Nullable MoveInsideWHItems AMoveInsideWHItems);
    @Nullable
    public MoveInsideWHItems getAMoveInsideWHItems() {
        return mAMoveInsideWHItems;
    }

    public abstract void setProductName(@Nullable String ProductName);
    @Nullable
    public String getProductName() {
        return mProductName;
    }

    public abstract void setAPurchasePackItems(@Nullable PurchasePackItems APurchasePackItems);
    @Nullable
    public PurchasePackItems getAPurchasePackItems() {
        return mAPurchasePackItems;
    }

    public abstract void setAWareHouseItem(@Nullable WareHouseItems AWareHouseItem);
    @Nullable
    public WareHouseItems getAWareHouseItem() {
        return mAWareHouseItem;
    }

    public abstract void setAGoodsArrival(@Nullable GoodsArrivalItems AGoodsArrival);
    @Nullable
    public GoodsArrivalItems getAGoodsArrival() {
        return mAGoodsArrival;
    }

    @NonNull
    public static GoodsMoveInsideBreakDownitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component. With attachToRoot true, the item view is added to
        // root, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GoodsMoveInsideBreakDownitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout resource and returns the binding created for
        // it, typed as this class.
        return ViewDataBinding.<GoodsMoveInsideBreakDownitemBinding>inflateInternal(inflater, R.layout.goods_move_inside_break_downitem, root, attachToRoot, component);
    }
    @NonNull
    public static GoodsMoveInsideBreakDownitemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so layout parameters on the item's root are
        // not resolved against any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GoodsMoveInsideBreakDownitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false explicitly, matching the one-argument overload above but with a
        // caller-chosen component.
        return ViewDataBinding.<GoodsMoveInsideBreakDownitemBinding>inflateInternal(inflater, R.layout.goods_move_inside_break_downitem, null, false, component);
    }
    public static GoodsMoveInsideBreakDownitemBinding bind(@NonNull View view) {
        // Attaches a binding to a view that is already inflated, instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GoodsMoveInsideBreakDownitemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails with ClassCastException if the binding returned for this view belongs to
        // another class.
        return (GoodsMoveInsideBreakDownitemBinding)bind(component, view, R.layout.goods_move_inside_break_downitem);
    }
}
