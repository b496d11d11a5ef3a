/*
 * Declares the binding type for the goods_pick_to_move_inside_break_downitem layout. It holds
 * public final references to the layout's views, protected holders for the bound data variables,
 * and static methods that either inflate the layout or bind a view that already exists. The
 * constructor only stores the view references passed to it. The getters return the stored
 * variables, and the setters are left abstract, so a concrete subclass decides whether setting a
 * variable updates the views. Callers obtain an instance through inflate or bind, not through the
 * protected constructor.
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
import com.pelronix.tkenterprise.adapter.communicare.COMPickToMoveInsideBaseRecyclerAdapter;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.PickFromWarehouseItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList;
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems;

public abstract class GoodsPickToMoveInsideBreakDownitemBinding extends ViewDataBinding {
  /**
   * View references are final and assigned once in the constructor; they are annotated non-null,
   * so each is expected to exist in the layout.
   */
  @NonNull
  public final TextView Qty;

  @NonNull
  public final LinearLayout gaItemTitle;

  @NonNull
  public final EditText gbLabelQty;

  /**
   * gbLabelQty1 is a separate TextView from the EditText gbLabelQty.
   */
  @NonNull
  public final TextView gbLabelQty1;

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
  public final TextView pickMoveProductBarcode;

  @NonNull
  public final TextView pickMoveProductName;

  @NonNull
  public final TextView pmProductLocationSpinnerEDT;

  @NonNull
  public final TextView productcode;

  @Bindable
  protected PurchaseProductList mAPurchaseProductList;

  @Bindable
  protected COMPickToMoveInsideBaseRecyclerAdapter.GoodsArrivalViewHolder mGoodsArrivalViewHolder;

  @Bindable
  protected Boolean mIsFromEdit;

  /**
   * mGoodsArrivalItems and mAGoodsArrival have the same type but are separate variables with
   * separate setters; setting one leaves the other unchanged.
   */
  @Bindable
  protected GoodsArrivalItems mGoodsArrivalItems;

  @Bindable
  protected String mProductName;

  @Bindable
  protected PurchasePackItems mAPurchasePackItems;

  @Bindable
  protected WareHouseItems mAWareHouseItems;

  @Bindable
  protected PickFromWarehouseItems mAPickFromWarehouseItems;

  @Bindable
  protected GoodsArrivalItems mAGoodsArrival;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may listen to.
   * The view arguments are stored unchanged, in the order the subclass resolved them.
   */
  protected GoodsPickToMoveInsideBreakDownitemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView Qty, LinearLayout gaItemTitle, EditText gbLabelQty,
      TextView gbLabelQty1, LinearLayout gbLabelQtyLayout, LinearLayout gbPalletBarcodeTitle,
      TextView gbPalletTypeId, LinearLayout gbPalletTypeLayout, EditText gbProductQty,
      TextView gbProductQtyLabel, TextView gbRemainingLabel, EditText gbRemainingQty,
      LinearLayout gbRemainingQtyLayout, ImageView ivNotesAdd, LinearLayout llArrived,
      LinearLayout llBalance, LinearLayout llProduct, LinearLayout llProductQty,
      LinearLayout llcopy, TextView pickMoveProductBarcode, TextView pickMoveProductName,
      TextView pmProductLocationSpinnerEDT, TextView productcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Qty = Qty;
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
    this.pickMoveProductBarcode = pickMoveProductBarcode;
    this.pickMoveProductName = pickMoveProductName;
    this.pmProductLocationSpinnerEDT = pmProductLocationSpinnerEDT;
    this.productcode = productcode;
  }

  /**
   * Returns the last stored value without triggering a bind.
   */
  public PurchaseProductList getAPurchaseProductList() {
    return mAPurchaseProductList;
  }

  /**
   * Abstract, so each implementation decides whether storing the value also schedules a rebind.
   */
  public abstract void setAPurchaseProductList(@Nullable PurchaseProductList APurchaseProductList);

  public COMPickToMoveInsideBaseRecyclerAdapter.GoodsArrivalViewHolder getGoodsArrivalViewHolder() {
    return mGoodsArrivalViewHolder;
  }

  public abstract void setGoodsArrivalViewHolder(@Nullable COMPickToMoveInsideBaseRecyclerAdapter.GoodsArrivalViewHolder goodsArrivalViewHolder);

  public Boolean getIsFromEdit() {
    return mIsFromEdit;
  }

  public abstract void setIsFromEdit(@Nullable Boolean IsFromEdit);

  public GoodsArrivalItems getGoodsArrivalItems() {
    return mGoodsArrivalItems;
  }

  public abstract void setGoodsArrivalItems(@Nullable GoodsArrivalItems GoodsArrivalItems);

  public String getProductName() {
    return mProductName;
  }

  public abstract void setProductName(@Nullable String productName);

  public PurchasePackItems getAPurchasePackItems() {
    return mAPurchasePackItems;
  }

  public abstract void setAPurchasePackItems(@Nullable PurchasePackItems APurchasePackItems);

  public WareHouseItems getAWareHouseItems() {
    return mAWareHouseItems;
  }

  public abstract void setAWareHouseItems(@Nullable WareHouseItems AWareHouseItems);

  public PickFromWarehouseItems getAPickFromWarehouseItems() {
    return mAPickFromWarehouseItems;
  }

  public abstract void setAPickFromWarehouseItems(@Nullable PickFromWarehouseItems APickFromWarehouseItems);

  public GoodsArrivalItems getAGoodsArrival() {
    return mAGoodsArrival;
  }

  public abstract void setAGoodsArrival(@Nullable GoodsArrivalItems AGoodsArrival);

  /**
   * Uses the default DataBindingComponent from DataBindingUtil. root supplies the parent for
   * layout parameters, and attachToRoot decides whether the inflated view is added to it.
   */
  @NonNull
  public static GoodsPickToMoveInsideBreakDownitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GoodsPickToMoveInsideBreakDownitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates this one layout resource and returns the binding created for it.
    return ViewDataBinding.<GoodsPickToMoveInsideBreakDownitemBinding>inflateInternal(inflater, R.layout.goods_pick_to_move_inside_break_downitem, root, attachToRoot, component);
  }

  @NonNull
  public static GoodsPickToMoveInsideBreakDownitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is created detached, the same as passing a null root and false
    // below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GoodsPickToMoveInsideBreakDownitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<GoodsPickToMoveInsideBreakDownitemBinding>inflateInternal(inflater, R.layout.goods_pick_to_move_inside_break_downitem, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  public static GoodsPickToMoveInsideBreakDownitemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoodsPickToMoveInsideBreakDownitemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding to create for the view, and the result is cast to this
    // type.
    return (GoodsPickToMoveInsideBreakDownitemBinding)bind(component, view, R.layout.goods_pick_to_move_inside_break_downitem);
  }
}
