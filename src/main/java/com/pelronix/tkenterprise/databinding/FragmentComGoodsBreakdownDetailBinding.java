/*
 * Binds the fragment_com_goods_breakdown_detail layout to three data objects: a dispatch header, a
 * sales-order product item and a delivery request header. The static inflate and bind factories
 * resolve the layout resource and return the concrete subclass through ViewDataBinding, which then
 * fills the final view fields through this class's constructor. Callers read views from the public
 * fields and push data through the abstract setters, and the subclass decides which of those
 * changes schedule a rebind. Overloads without a component argument delegate with
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelronix.tkenterprise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader;
import com.pelronix.tkenterprise.pojo.communicare.DispatchHeader;
import com.pelronix.tkenterprise.pojo.communicare.SOProductsItem;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views are public final fields so a fragment can reach them without findViewById; each is
 * assigned once in the constructor and never changes for the life of the binding.
 */
public abstract class FragmentComGoodsBreakdownDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView GBDateEdt;

  @NonNull
  public final TextInputEditText GBDateEdt1;

  @NonNull
  public final TextInputLayout GBDateLAY;

  @NonNull
  public final View baseView;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView batchNumber;

  @NonNull
  public final View commonCustomToolbar;

  @NonNull
  public final TextView gbDrNumber;

  @NonNull
  public final AppCompatTextView gbDrNumber1;

  @NonNull
  public final TextInputEditText gbNumber;

  @NonNull
  public final TextView gbdDate;

  @NonNull
  public final Button getData;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout llHeaderLayout;

  @NonNull
  public final TextView poNumber;

  @NonNull
  public final ImageView printbarCodecheckBox;

  @NonNull
  public final TextInputEditText supplierNames;

  @NonNull
  public final TextInputLayout suppliername;

  /**
   * Bindable variables are protected so the subclass setters can write them; each getter below
   * returns the last value set, which is null until a setter runs.
   */
  @Bindable
  protected DispatchHeader mDispatchHeader;

  @Bindable
  protected SOProductsItem mSoItem;

  @Bindable
  protected DeliveryRequestHeader mRequestHeader;

  /**
   * View parameters are sorted by field name and must already be cast to the field's type; this
   * order is the contract the subclass follows when it hands views over from its bindings array.
   */
  protected FragmentComGoodsBreakdownDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView GBDateEdt, TextInputEditText GBDateEdt1,
      TextInputLayout GBDateLAY, View baseView, TextView batchNo, TextView batchNumber,
      View commonCustomToolbar, TextView gbDrNumber, AppCompatTextView gbDrNumber1,
      TextInputEditText gbNumber, TextView gbdDate, Button getData, LinearLayout layout2,
      LinearLayout llHeaderLayout, TextView poNumber, ImageView printbarCodecheckBox,
      TextInputEditText supplierNames, TextInputLayout suppliername) {
    // The local field count given to the base class sizes the set of observable fields the binding
    // can watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.GBDateEdt = GBDateEdt;
    this.GBDateEdt1 = GBDateEdt1;
    this.GBDateLAY = GBDateLAY;
    this.baseView = baseView;
    this.batchNo = batchNo;
    this.batchNumber = batchNumber;
    this.commonCustomToolbar = commonCustomToolbar;
    this.gbDrNumber = gbDrNumber;
    this.gbDrNumber1 = gbDrNumber1;
    this.gbNumber = gbNumber;
    this.gbdDate = gbdDate;
    this.getData = getData;
    this.layout2 = layout2;
    this.llHeaderLayout = llHeaderLayout;
    this.poNumber = poNumber;
    this.printbarCodecheckBox = printbarCodecheckBox;
    this.supplierNames = supplierNames;
    this.suppliername = suppliername;
  }

  public DispatchHeader getDispatchHeader() {
    return mDispatchHeader;
  }

  public SOProductsItem getSoItem() {
    return mSoItem;
  }

  public DeliveryRequestHeader getRequestHeader() {
    return mRequestHeader;
  }

  /**
   * Abstract so the subclass chooses whether storing a value also marks flags dirty and requests a
   * rebind; null is accepted.
   */
  public abstract void setDispatchHeader(@Nullable DispatchHeader dispatchHeader);

  public abstract void setSoItem(@Nullable SOProductsItem soItem);

  public abstract void setRequestHeader(@Nullable DeliveryRequestHeader requestHeader);

  @NonNull
  public static FragmentComGoodsBreakdownDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentComGoodsBreakdownDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated because the component is typed as Object; inflateInternal inflates the layout by
    // resource id and builds the binding for it.
    return ViewDataBinding.<FragmentComGoodsBreakdownDetailBinding>inflateInternal(inflater, R.layout.fragment_com_goods_breakdown_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentComGoodsBreakdownDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentComGoodsBreakdownDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<FragmentComGoodsBreakdownDetailBinding>inflateInternal(inflater, R.layout.fragment_com_goods_breakdown_detail, null, false, component);
  }

  public static FragmentComGoodsBreakdownDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentComGoodsBreakdownDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view instead of inflating one; the cast relies on that view coming
    // from this same layout resource.
    return (FragmentComGoodsBreakdownDetailBinding)bind(component, view, R.layout.fragment_com_goods_breakdown_detail);
  }
}
