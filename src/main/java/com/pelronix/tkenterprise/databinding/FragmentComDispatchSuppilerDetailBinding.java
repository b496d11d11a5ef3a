/*
 * Gives a fragment typed access to the views of the fragment_com_dispatch_suppiler_detail layout
 * and to two bindable values, a DeliveryRequestHeader and a SalesOrder. A caller gets an instance
 * from one of the static inflate or bind methods, each of which ends in a ViewDataBinding helper
 * that builds a concrete subclass for this layout id. The nine public view fields are fixed at
 * construction. The abstract setters leave to the subclass what a new value does on screen, while
 * the getters return the protected fields that the subclass writes.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader;
import com.pelronix.tkenterprise.pojo.communicare.SalesOrder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentComDispatchSuppilerDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout assginPositionLayout;

  @NonNull
  public final TextInputEditText assigntoSpinnerEDT;

  @NonNull
  public final View baseView;

  @NonNull
  public final View commonCustomToolbar;

  @NonNull
  public final Button getData;

  @NonNull
  public final LinearLayout llHeaderLayout;

  @NonNull
  public final AppCompatTextView tvDrNumber;

  @NonNull
  public final TextInputLayout warehouseBinLayout;

  @NonNull
  public final TextInputEditText warehouseBinSpinnerEDT;

  /**
   * Holds the last value passed to setRequestHeader in the subclass; it starts null and
   * getRequestHeader returns it as is.
   */
  @Bindable
  protected DeliveryRequestHeader mRequestHeader;

  /**
   * Holds the last value passed to setSalesOrder; it is null until set, and the setter's
   * annotation allows null.
   */
  @Bindable
  protected SalesOrder mSalesOrder;

  /**
   * Receives views the subclass has already found in the inflated tree and keeps them in final
   * fields; _localFieldCount is passed to ViewDataBinding as the number of observable fields it
   * tracks.
   */
  protected FragmentComDispatchSuppilerDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputLayout assginPositionLayout,
      TextInputEditText assigntoSpinnerEDT, View baseView, View commonCustomToolbar, Button getData,
      LinearLayout llHeaderLayout, AppCompatTextView tvDrNumber, TextInputLayout warehouseBinLayout,
      TextInputEditText warehouseBinSpinnerEDT) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assginPositionLayout = assginPositionLayout;
    this.assigntoSpinnerEDT = assigntoSpinnerEDT;
    this.baseView = baseView;
    this.commonCustomToolbar = commonCustomToolbar;
    this.getData = getData;
    this.llHeaderLayout = llHeaderLayout;
    this.tvDrNumber = tvDrNumber;
    this.warehouseBinLayout = warehouseBinLayout;
    this.warehouseBinSpinnerEDT = warehouseBinSpinnerEDT;
  }

  public abstract void setRequestHeader(@Nullable DeliveryRequestHeader requestHeader);

  @Nullable
  public DeliveryRequestHeader getRequestHeader() {
    return mRequestHeader;
  }

  /**
   * Each implementation decides whether a new sales order also schedules a refresh of the views.
   */
  public abstract void setSalesOrder(@Nullable SalesOrder salesOrder);

  @Nullable
  public SalesOrder getSalesOrder() {
    return mSalesOrder;
  }

  @NonNull
  public static FragmentComDispatchSuppilerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_com_dispatch_suppiler_detail through inflateInternal; with
   * attachToRoot true the new tree is added to root, otherwise root, if not null, only supplies
   * layout parameters.
   */
  @NonNull
  @Deprecated
  public static FragmentComDispatchSuppilerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentComDispatchSuppilerDetailBinding>inflateInternal(inflater, R.layout.fragment_com_dispatch_suppiler_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no layout parameters until it is added to a
   * container.
   */
  @NonNull
  public static FragmentComDispatchSuppilerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComDispatchSuppilerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentComDispatchSuppilerDetailBinding>inflateInternal(inflater, R.layout.fragment_com_dispatch_suppiler_detail, null, false, component);
  }

  /**
   * Builds a binding over a view tree already inflated from this layout instead of inflating a new
   * one.
   */
  @NonNull
  public static FragmentComDispatchSuppilerDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComDispatchSuppilerDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for view, and the result is
    // cast back to this abstract type.
    return (FragmentComDispatchSuppilerDetailBinding)bind(component, view, R.layout.fragment_com_dispatch_suppiler_detail);
  }
}
