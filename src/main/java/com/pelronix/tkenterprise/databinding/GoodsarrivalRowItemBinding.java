/*
 * Declares the typed binding for the goodsarrival_row_item layout: public final references to its
 * views, handed in once by the constructor, plus protected @Bindable fields for the row's data.
 * Subclasses supply the abstract setters, while the getters here only return the stored fields.
 * The static inflate and bind methods create or attach an instance for that layout, using the
 * default binding component from DataBindingUtil when none is passed.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchasePackItems;
import com.pelronix.tkenterprise.pojo.communicare.PurchaseProductList;

public abstract class GoodsarrivalRowItemBinding extends ViewDataBinding {
  /**
   * The view references are set once by the constructor and never reassigned, so they point at the
   * same views for the binding's whole life.
   */
  public final TextView arrivalCollectionTitle;

  public final LinearLayout barcodeTitle;

  public final LinearLayout communicarelayout;

  public final EditText edtArrived;

  public final TextView gaQty;

  public final LinearLayout goodsarrivalProductItem;

  public final LinearLayout goodsarrivalRowItemTwo;

  public final ImageView ivCheckedAdd;

  public final ImageView ivCheckedEdit;

  public final ImageView ivNotesAdd;

  public final ImageView ivNotesEdit;

  public final ImageView ivTickPackage;

  public final ImageView ivTickPkBarcode;

  public final ImageView ivTickProduct;

  public final LinearLayout layoutArrived;

  public final LinearLayout layoutproductQty;

  public final LinearLayout llArrived;

  public final LinearLayout llBalance;

  public final LinearLayout llCheckItem;

  public final LinearLayout llNote;

  public final LinearLayout llProduct;

  public final TextView llProductLabel;

  public final LinearLayout llProductQty;

  public final TextView llProductTET;

  public final LinearLayout packageTitle;

  public final TextView packageTitleLabel;

  public final TextView packageTitleTET;

  public final LinearLayout productBarcodeTitle;

  public final LinearLayout productNameTitle;

  public final LinearLayout productcodeTitle;

  public final TextView productcodeTitleLabel;

  public final TextView productcodeTitleTET;

  public final LinearLayout productlayout1;

  public final TextView productname;

  public final EditText proedtArrived;

  public final TextView progaQty;

  public final TextView shipmentArrivalCollectionTitle;

  @Bindable
  protected PurchaseProductList mAPurchaseProductList;

  @Bindable
  protected COMBaseRecyclerAdapter.GoodsArrivalViewHolder mGoodsArrivalViewHolder;

  @Bindable
  protected Boolean mIsFromEdit;

  @Bindable
  protected GoodsArrivalItems mGoodsArrivalItems;

  @Bindable
  protected String mProductName;

  @Bindable
  protected PurchasePackItems mAPurchasePackItems;

  /**
   * _localFieldCount is the number of observable listener slots the concrete binding uses; each
   * view argument is stored as passed, so a null argument stays null.
   */
  protected GoodsarrivalRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView arrivalCollectionTitle, LinearLayout barcodeTitle, LinearLayout communicarelayout,
      EditText edtArrived, TextView gaQty, LinearLayout goodsarrivalProductItem,
      LinearLayout goodsarrivalRowItemTwo, ImageView ivCheckedAdd, ImageView ivCheckedEdit,
      ImageView ivNotesAdd, ImageView ivNotesEdit, ImageView ivTickPackage, ImageView ivTickPkBarcode,
      ImageView ivTickProduct, LinearLayout layoutArrived, LinearLayout layoutproductQty,
      LinearLayout llArrived, LinearLayout llBalance, LinearLayout llCheckItem, LinearLayout llNote,
      LinearLayout llProduct, TextView llProductLabel, LinearLayout llProductQty,
      TextView llProductTET, LinearLayout packageTitle, TextView packageTitleLabel,
      TextView packageTitleTET, LinearLayout productBarcodeTitle, LinearLayout productNameTitle,
      LinearLayout productcodeTitle, TextView productcodeTitleLabel, TextView productcodeTitleTET,
      LinearLayout productlayout1, TextView productname, EditText proedtArrived, TextView progaQty,
      TextView shipmentArrivalCollectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrivalCollectionTitle = arrivalCollectionTitle;
    this.barcodeTitle = barcodeTitle;
    this.communicarelayout = communicarelayout;
    this.edtArrived = edtArrived;
    this.gaQty = gaQty;
    this.goodsarrivalProductItem = goodsarrivalProductItem;
    this.goodsarrivalRowItemTwo = goodsarrivalRowItemTwo;
    this.ivCheckedAdd = ivCheckedAdd;
    this.ivCheckedEdit = ivCheckedEdit;
    this.ivNotesAdd = ivNotesAdd;
    this.ivNotesEdit = ivNotesEdit;
    this.ivTickPackage = ivTickPackage;
    this.ivTickPkBarcode = ivTickPkBarcode;
    this.ivTickProduct = ivTickProduct;
    this.layoutArrived = layoutArrived;
    this.layoutproductQty = layoutproductQty;
    this.llArrived = llArrived;
    this.llBalance = llBalance;
    this.llCheckItem = llCheckItem;
    this.llNote = llNote;
    this.llProduct = llProduct;
    this.llProductLabel = llProductLabel;
    this.llProductQty = llProductQty;
    this.llProductTET = llProductTET;
    this.packageTitle = packageTitle;
    this.packageTitleLabel = packageTitleLabel;
    this.packageTitleTET = packageTitleTET;
    this.productBarcodeTitle = productBarcodeTitle;
    this.productNameTitle = productNameTitle;
    this.productcodeTitle = productcodeTitle;
    this.productcodeTitleLabel = productcodeTitleLabel;
    this.productcodeTitleTET = productcodeTitleTET;
    this.productlayout1 = productlayout1;
    this.productname = productname;
    this.proedtArrived = proedtArrived;
    this.progaQty = progaQty;
    this.shipmentArrivalCollectionTitle = shipmentArrivalCollectionTitle;
  }

  /**
   * Setters are left to the concrete binding for the layout; the matching getters return null
   * until the setter has stored a value.
   */
  public abstract void setProductName(String ProductName);

  public PurchaseProductList getAPurchaseProductList() {
    return mAPurchaseProductList;
  }

  public abstract void setGoodsArrivalViewHolder(
      COMBaseRecyclerAdapter.GoodsArrivalViewHolder GoodsArrivalViewHolder);

  public COMBaseRecyclerAdapter.GoodsArrivalViewHolder getGoodsArrivalViewHolder() {
    return mGoodsArrivalViewHolder;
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

  public abstract void setAPurchaseProductList(
      PurchaseProductList APurchaseProductList);

  public abstract void setGoodsArrivalItems(GoodsArrivalItems GoodsArrivalItems);

  public abstract void setAPurchasePackItems(PurchasePackItems APurchasePackItems);

  public PurchasePackItems getAPurchasePackItems() {
    return mAPurchasePackItems;
  }

  public abstract void setIsFromEdit(Boolean IsFromEdit);

  /**
   * Inflates with the default component; attachToRoot decides whether the row is added to root or
   * root only supplies its layout params.
   */
  public static GoodsarrivalRowItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoodsarrivalRowItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<GoodsarrivalRowItemBinding>inflateInternal(inflater, R.layout.goodsarrival_row_item, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so the row gets no layout params from a container and is not attached.
   */
  public static GoodsarrivalRowItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoodsarrivalRowItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<GoodsarrivalRowItemBinding>inflateInternal(inflater, R.layout.goodsarrival_row_item, null, false, component);
  }

  /**
   * Binds a view already inflated from goodsarrival_row_item, using the default component.
   */
  public static GoodsarrivalRowItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoodsarrivalRowItemBinding bind(View view, Object component) {
    return (GoodsarrivalRowItemBinding)bind(component, view, R.layout.goodsarrival_row_item);
  }
}
