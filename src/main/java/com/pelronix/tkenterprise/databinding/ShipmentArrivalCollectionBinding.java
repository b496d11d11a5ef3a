/*
 * Gives typed access to the views of the shipment arrival collection row layout and to four
 * observable variables: a customer shipment items object, a view holder, an edit flag and a
 * shipment collection item. The static inflate and bind methods create or attach an instance for
 * that layout, and the constructor stores each view reference once. Getters return whatever the
 * abstract setters last stored. A concrete subclass implements those setters and decides how each
 * variable reaches the views.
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
import com.pelronix.tkenterprise.pojo.communicare.CustomerShipmentItems;
import com.pelronix.tkenterprise.pojo.communicare.ShipmentArrivalCollectionItem;

/**
 * Abstract because the setters that push variables into the views belong to a subclass, while the
 * view fields and getters are shared here.
 */
public abstract class ShipmentArrivalCollectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout barcodeTitle;

  @NonNull
  public final LinearLayout checkboxsa;

  @NonNull
  public final EditText edtArrived;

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
  public final TextView shipmentArrivalCollectionTitle;

  @NonNull
  public final ImageView shipmentCheckImg;

  @NonNull
  public final ImageView shipmentCheckImgEdit;

  @Bindable
  protected CustomerShipmentItems mCustomerShipmentItems;

  @Bindable
  protected COMBaseRecyclerAdapter.ShipmentArrivalCollectionViewHolder mAViewHolder;

  /**
   * A boxed Boolean, so getIsForEdit returns null rather than false until a value is set, and
   * callers unboxing it must handle that case.
   */
  @Bindable
  protected Boolean mIsForEdit;

  @Bindable
  protected ShipmentArrivalCollectionItem mAShipmentCollection;

  /**
   * Receives views already found in the inflated layout; _localFieldCount is passed unchanged to
   * ViewDataBinding, which uses it to size its tracking of observed local fields.
   */
  protected ShipmentArrivalCollectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout barcodeTitle, LinearLayout checkboxsa, EditText edtArrived,
      ImageView ivNotesAdd, ImageView ivNotesEdit, ImageView ivTickPackage, ImageView ivTickPkBarcode,
      ImageView ivTickProduct, LinearLayout llArrived, LinearLayout llBalance, LinearLayout llNote,
      LinearLayout llProduct, LinearLayout llProductQty, LinearLayout packageTitle,
      LinearLayout productBarcodeTitle, TextView shipmentArrivalCollectionTitle,
      ImageView shipmentCheckImg, ImageView shipmentCheckImgEdit) {
    // Java requires the ViewDataBinding constructor to run before the final view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeTitle = barcodeTitle;
    this.checkboxsa = checkboxsa;
    this.edtArrived = edtArrived;
    this.ivNotesAdd = ivNotesAdd;
    this.ivNotesEdit = ivNotesEdit;
    this.ivTickPackage = ivTickPackage;
    this.ivTickPkBarcode = ivTickPkBarcode;
    this.ivTickProduct = ivTickProduct;
    this.llArrived = llArrived;
    this.llBalance = llBalance;
    this.llNote = llNote;
    this.llProduct = llProduct;
    this.llProductQty = llProductQty;
    this.packageTitle = packageTitle;
    this.productBarcodeTitle = productBarcodeTitle;
    this.shipmentArrivalCollectionTitle = shipmentArrivalCollectionTitle;
    this.shipmentCheckImg = shipmentCheckImg;
    this.shipmentCheckImgEdit = shipmentCheckImgEdit;
  }

  /**
   * Only declared here; a subclass must also update mCustomerShipmentItems, otherwise
   * getCustomerShipmentItems keeps returning the old value.
   */
  public abstract void setCustomerShipmentItems(CustomerShipmentItems customerShipmentItems);

  @Nullable
  public CustomerShipmentItems getCustomerShipmentItems() {
    return mCustomerShipmentItems;
  }

  public abstract void setAViewHolder(
      COMBaseRecyclerAdapter.ShipmentArrivalCollectionViewHolder aViewHolder);

  @Nullable
  public COMBaseRecyclerAdapter.ShipmentArrivalCollectionViewHolder getAViewHolder() {
    return mAViewHolder;
  }

  public abstract void setIsForEdit(Boolean isForEdit);

  @Nullable
  public Boolean getIsForEdit() {
    return mIsForEdit;
  }

  public abstract void setAShipmentCollection(ShipmentArrivalCollectionItem aShipmentCollection);

  @Nullable
  public ShipmentArrivalCollectionItem getAShipmentCollection() {
    return mAShipmentCollection;
  }

  /**
   * Uses the process-wide default binding component, then delegates to the four-argument overload
   * below.
   */
  @NonNull
  public static ShipmentArrivalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShipmentArrivalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.shipment_arrival_collection; root supplies layout params and, when
    // attachToRoot is true, also becomes the parent of the new view.
    return ViewDataBinding.<ShipmentArrivalCollectionBinding>inflateInternal(inflater, R.layout.shipment_arrival_collection, root, attachToRoot, component);
  }

  @NonNull
  public static ShipmentArrivalCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component, so no parent is involved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShipmentArrivalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false gives a detached view with no parent layout params, which the
    // caller must add to a container itself.
    return ViewDataBinding.<ShipmentArrivalCollectionBinding>inflateInternal(inflater, R.layout.shipment_arrival_collection, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating a new one.
   */
  public static ShipmentArrivalCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShipmentArrivalCollectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the given layout id, so the cast holds
    // only when the view was inflated from shipment_arrival_collection.
    return (ShipmentArrivalCollectionBinding)bind(component, view, R.layout.shipment_arrival_collection);
  }
}
