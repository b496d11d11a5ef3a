/*
 * Gives typed references to the views of the movetoware_row_item layout and holds four bindable
 * variables for a row: a MoveTOWareHouseViewHolder from COMBaseRecyclerAdapter, a Boolean
 * isFromEdit, a GoodsArrivalItems and a WareHouseItems. Instances come from inflate, which builds
 * the view tree, or from bind, which wraps a view that already exists. The overloads without a
 * component use DataBindingUtil's default component. A concrete subclass must implement the four
 * setters, and the getters here return the protected fields behind them.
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
import com.pelronix.tkenterprise.adapter.communicare.COMBaseRecyclerAdapter;
import com.pelronix.tkenterprise.pojo.communicare.GoodsArrivalItems;
import com.pelronix.tkenterprise.pojo.communicare.WareHouseItems;

public abstract class MovetowareRowItemBinding extends ViewDataBinding {
  /**
   * Every view field below is final and is assigned once in the constructor from the inflated row.
   */
  @NonNull
  public final LinearLayout barcodeTitle;

  @NonNull
  public final EditText edtMovtedQty;

  @NonNull
  public final EditText edtMovtedQty1;

  @NonNull
  public final TextView gbNumber;

  @NonNull
  public final ImageView ivNotesAdd;

  @NonNull
  public final ImageView ivNotesEdit;

  @NonNull
  public final ImageView ivTickPackage;

  @NonNull
  public final ImageView ivTickPkBarcode;

  @NonNull
  public final ImageView ivTickProduct;

  @NonNull
  public final LinearLayout llArrived;

  @NonNull
  public final LinearLayout llBalance;

  @NonNull
  public final LinearLayout llDamaged;

  @NonNull
  public final LinearLayout llDamaged1;

  @NonNull
  public final LinearLayout llNote;

  @NonNull
  public final LinearLayout llProduct;

  @NonNull
  public final LinearLayout llProductQty;

  @NonNull
  public final LinearLayout packageTitle;

  @NonNull
  public final LinearLayout productBarcodeTitle;

  @NonNull
  public final LinearLayout rootLayoutItem;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvProductCode;

  /**
   * Each protected field below holds one bindable variable; each starts as null, and its getter
   * returns it as it is.
   */
  @Bindable
  protected COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder mAMoveTOWare;

  /**
   * A Boolean rather than a boolean, so an unset null is distinct from false; code that unboxes
   * getIsFromEdit must check for null first or it will throw NullPointerException.
   */
  @Bindable
  protected Boolean mIsFromEdit;

  @Bindable
  protected GoodsArrivalItems mAGoodsArrival;

  @Bindable
  protected WareHouseItems mAWareHouseItem;

  /**
   * View arguments arrive in a fixed order that must match these assignments. edtMovtedQty and
   * edtMovtedQty1, and the many LinearLayouts, share a type, so swapping two of them would still
   * compile but would point a field at the wrong view.
   */
  protected MovetowareRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout barcodeTitle, EditText edtMovtedQty, EditText edtMovtedQty1, TextView gbNumber,
      ImageView ivNotesAdd, ImageView ivNotesEdit, ImageView ivTickPackage,
      ImageView ivTickPkBarcode, ImageView ivTickProduct, LinearLayout llArrived,
      LinearLayout llBalance, LinearLayout llDamaged, LinearLayout llDamaged1, LinearLayout llNote,
      LinearLayout llProduct, LinearLayout llProductQty, LinearLayout packageTitle,
      LinearLayout productBarcodeTitle, LinearLayout rootLayoutItem, TextView tvPackageName,
      TextView tvProductCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeTitle = barcodeTitle;
    this.edtMovtedQty = edtMovtedQty;
    this.edtMovtedQty1 = edtMovtedQty1;
    this.gbNumber = gbNumber;
    this.ivNotesAdd = ivNotesAdd;
    this.ivNotesEdit = ivNotesEdit;
    this.ivTickPackage = ivTickPackage;
    this.ivTickPkBarcode = ivTickPkBarcode;
    this.ivTickProduct = ivTickProduct;
    this.llArrived = llArrived;
    this.llBalance = llBalance;
    this.llDamaged = llDamaged;
    this.llDamaged1 = llDamaged1;
    this.llNote = llNote;
    this.llProduct = llProduct;
    this.llProductQty = llProductQty;
    this.packageTitle = packageTitle;
    this.productBarcodeTitle = productBarcodeTitle;
    this.rootLayoutItem = rootLayoutItem;
    this.tvPackageName = tvPackageName;
    this.tvProductCode = tvProductCode;
  }

  /**
   * Abstract, like the other three setters, so the concrete binding decides what a new value
   * triggers.
   */
  public abstract void setAMoveTOWare(@Nullable COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder aMoveTOWare);

  @Nullable
  public COMBaseRecyclerAdapter.MoveTOWareHouseViewHolder getAMoveTOWare() {
    return mAMoveTOWare;
  }

  public abstract void setIsFromEdit(@Nullable Boolean isFromEdit);

  @Nullable
  public Boolean getIsFromEdit() {
    return mIsFromEdit;
  }

  public abstract void setAGoodsArrival(@Nullable GoodsArrivalItems aGoodsArrival);

  @Nullable
  public GoodsArrivalItems getAGoodsArrival() {
    return mAGoodsArrival;
  }

  public abstract void setAWareHouseItem(@Nullable WareHouseItems aWareHouseItem);

  @Nullable
  public WareHouseItems getAWareHouseItem() {
    return mAWareHouseItem;
  }

  /**
   * Inflates movetoware_row_item with the default component; root supplies layout parameters, and
   * attachToRoot decides whether the view is also added to it.
   */
  @NonNull
  public static MovetowareRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MovetowareRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overload that passes the layout id, parent and attach flag to
    // ViewDataBinding.inflateInternal, which returns the binding typed as this class.
    return ViewDataBinding.<MovetowareRowItemBinding>inflateInternal(inflater, R.layout.movetoware_row_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row has no parent layout parameters until it is added to a
   * container.
   */
  @NonNull
  public static MovetowareRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MovetowareRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<MovetowareRowItemBinding>inflateInternal(inflater, R.layout.movetoware_row_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from movetoware_row_item, using the default component.
   */
  @NonNull
  public static MovetowareRowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MovetowareRowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework builds the binding for this layout id around view, and the result is cast to
    // this type.
    return (MovetowareRowItemBinding)bind(component, view, R.layout.movetoware_row_item);
  }
}
