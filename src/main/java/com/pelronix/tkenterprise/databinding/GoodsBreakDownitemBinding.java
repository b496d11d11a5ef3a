/*
 * Abstract binding for the goods_break_downitem layout: it exposes the layout's views as public
 * final fields and declares eight bindable variables for purchase product, pack, warehouse and
 * goods arrival data, a product name, an edit flag and a view holder from
 * COMGoodsBreakDownAdapter. Static inflate and bind factories resolve the layout and return the
 * concrete subclass through ViewDataBinding, and the overloads without a component argument
 * delegate with DataBindingUtil.getDefaultComponent(). Getters return whatever the subclass
 * setters last stored, so every variable is null until set.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.communicare.COMGoodsBreakDownAdapter;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList;
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the card and its nested sections as fields so code holding the binding can change
 * visibility, text and click handlers without searching the view tree.
 */
public abstract class GoodsBreakDownitemBinding extends ViewDataBinding {
  @NonNull
  public final CardView breakDownItemLAY;

  @NonNull
  public final LinearLayout gaItemTitle;

  @NonNull
  public final ImageView gbDeleteIcn;

  @NonNull
  public final TextView gbLabelQty;

  /**
   * gbLabelQty1, gbProductQty and gbRemainingQty are EditText fields, unlike the TextView labels
   * beside them, so their text can also change through user input.
   */
  @NonNull
  public final EditText gbLabelQty1;

  @NonNull
  public final LinearLayout gbLabelQtyLayout;

  @NonNull
  public final LinearLayout gbPalletBarcodeTitle;

  @NonNull
  public final TextInputLayout gbPalletLayout;

  @NonNull
  public final TextInputEditText gbPalletLayoutSpinnerEDT;

  @NonNull
  public final TextView gbPalletTypeId;

  @NonNull
  public final LinearLayout gbPalletTypeLayout;

  @NonNull
  public final ImageView gbProductCopy;

  @NonNull
  public final EditText gbProductQty;

  @NonNull
  public final TextView gbProductQtyLabel;

  @NonNull
  public final TextView gbProductbarcode;

  @NonNull
  public final TextView gbProductname;

  @NonNull
  public final TextView gbProductnames;

  @NonNull
  public final TextView gbRemainingLabel;

  @NonNull
  public final EditText gbRemainingQty;

  @NonNull
  public final LinearLayout gbRemainingQtyLayout;

  @NonNull
  public final TextView gbTotalqty;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout llBalance;

  @NonNull
  public final LinearLayout llPalletTypeId;

  @NonNull
  public final LinearLayout llProduct;

  @NonNull
  public final LinearLayout llProductQty;

  @NonNull
  public final LinearLayout llcopy;

  @NonNull
  public final TextView poNumber;

  @NonNull
  public final TextView productCode;

  /**
   * Bindable variables are protected so the subclass setters can assign them; they start null.
   */
  @Bindable
  protected PurchaseProductList mAPurchaseProductList;

  /**
   * A boxed Boolean rather than boolean, so the flag has a third, unset state of null that readers
   * must handle before unboxing.
   */
  @Bindable
  protected Boolean mIsFromEdit;

  /**
   * This field and mAGoodsArrival share the GoodsArrivalItems type but are separate variables,
   * each with its own getter and setter.
   */
  @Bindable
  protected GoodsArrivalItems mGoodsArrivalItems;

  @Bindable
  protected String mProductName;

  @Bindable
  protected PurchasePackItems mAPurchasePackItems;

  @Bindable
  protected WareHouseItems mAWareHouseItem;

  @Bindable
  protected GoodsArrivalItems mAGoodsArrival;

  /**
   * Typed as a nested view holder of COMGoodsBreakDownAdapter, so this binding class depends on
   * that adapter class at compile time.
   */
  @Bindable
  protected COMGoodsBreakDownAdapter.GoodsBreakDownViewHolder mAViewHolder;

  /**
   * View parameters are sorted by field name, the order the subclass follows when passing views
   * from its bindings array; the local field count is forwarded to the base class unchanged.
   */
  protected GoodsBreakDownitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView breakDownItemLAY, LinearLayout gaItemTitle, ImageView gbDeleteIcn,
      TextView gbLabelQty, EditText gbLabelQty1, LinearLayout gbLabelQtyLayout,
      LinearLayout gbPalletBarcodeTitle, TextInputLayout gbPalletLayout,
      TextInputEditText gbPalletLayoutSpinnerEDT, TextView gbPalletTypeId,
      LinearLayout gbPalletTypeLayout, ImageView gbProductCopy, EditText gbProductQty,
      TextView gbProductQtyLabel, TextView gbProductbarcode, TextView gbProductname,
      TextView gbProductnames, TextView gbRemainingLabel, EditText gbRemainingQty,
      LinearLayout gbRemainingQtyLayout, TextView gbTotalqty, LinearLayout layout2,
      LinearLayout llBalance, LinearLayout llPalletTypeId, LinearLayout llProduct,
      LinearLayout llProductQty, LinearLayout llcopy, TextView poNumber, TextView productCode) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment is final and one-time, so replacing a view needs a new binding.
    this.breakDownItemLAY = breakDownItemLAY;
    this.gaItemTitle = gaItemTitle;
    this.gbDeleteIcn = gbDeleteIcn;
    this.gbLabelQty = gbLabelQty;
    this.gbLabelQty1 = gbLabelQty1;
    this.gbLabelQtyLayout = gbLabelQtyLayout;
    this.gbPalletBarcodeTitle = gbPalletBarcodeTitle;
    this.gbPalletLayout = gbPalletLayout;
    this.gbPalletLayoutSpinnerEDT = gbPalletLayoutSpinnerEDT;
    this.gbPalletTypeId = gbPalletTypeId;
    this.gbPalletTypeLayout = gbPalletTypeLayout;
    this.gbProductCopy = gbProductCopy;
    this.gbProductQty = gbProductQty;
    this.gbProductQtyLabel = gbProductQtyLabel;
    this.gbProductbarcode = gbProductbarcode;
    this.gbProductname = gbProductname;
    this.gbProductnames = gbProductnames;
    this.gbRemainingLabel = gbRemainingLabel;
    this.gbRemainingQty = gbRemainingQty;
    this.gbRemainingQtyLayout = gbRemainingQtyLayout;
    this.gbTotalqty = gbTotalqty;
    this.layout2 = layout2;
    this.llBalance = llBalance;
    this.llPalletTypeId = llPalletTypeId;
    this.llProduct = llProduct;
    this.llProductQty = llProductQty;
    this.llcopy = llcopy;
    this.poNumber = poNumber;
    this.productCode = productCode;
  }

  /**
   * Getters have no side effects and return null until the matching setter has run.
   */
  public PurchaseProductList getAPurchaseProductList() {
    return mAPurchaseProductList;
  }

  public Boolean getIsFromEdit() {
    return mIsFromEdit;
  }

  public GoodsArrivalItems getGoodsArrivalItems() {
    return mGoodsArrivalItems;
  }

  public String getProductName() {
    return mProductName;
  }

  public PurchasePackItems getAPurchasePackItems() {
    return mAPurchasePackItems;
  }

  public WareHouseItems getAWareHouseItem() {
    return mAWareHouseItem;
  }

  public GoodsArrivalItems getAGoodsArrival() {
    return mAGoodsArrival;
  }

  public COMGoodsBreakDownAdapter.GoodsBreakDownViewHolder getAViewHolder() {
    return mAViewHolder;
  }

  /**
   * Setters are abstract, so whether setting a value updates any view depends on the subclass;
   * each one accepts null.
   */
  public abstract void setAPurchaseProductList(@Nullable PurchaseProductList aPurchaseProductList);

  public abstract void setIsFromEdit(@Nullable Boolean isFromEdit);

  public abstract void setGoodsArrivalItems(@Nullable GoodsArrivalItems goodsArrivalItems);

  public abstract void setProductName(@Nullable String productName);

  public abstract void setAPurchasePackItems(@Nullable PurchasePackItems aPurchasePackItems);

  public abstract void setAWareHouseItem(@Nullable WareHouseItems aWareHouseItem);

  public abstract void setAGoodsArrival(@Nullable GoodsArrivalItems aGoodsArrival);

  public abstract void setAViewHolder(@Nullable COMGoodsBreakDownAdapter.GoodsBreakDownViewHolder aViewHolder);

  @NonNull
  public static GoodsBreakDownitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static GoodsBreakDownitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated because the component is typed as Object; the layout id fixes which layout is
    // inflated and which binding subclass is returned.
    return ViewDataBinding.<GoodsBreakDownitemBinding>inflateInternal(inflater, R.layout.goods_break_downitem, root, attachToRoot, component);
  }

  @NonNull
  public static GoodsBreakDownitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static GoodsBreakDownitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root has no parent layout parameters until it is
    // added to a container.
    return ViewDataBinding.<GoodsBreakDownitemBinding>inflateInternal(inflater, R.layout.goods_break_downitem, null, false, component);
  }

  public static GoodsBreakDownitemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static GoodsBreakDownitemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from goods_break_downitem, since bind works
    // against that layout id.
    return (GoodsBreakDownitemBinding)bind(component, view, R.layout.goods_break_downitem);
  }
}
