/*
 * Gives typed access to the row views of the dispatch_management_row_item layout and holds the
 * DeliveryRequestItems shown in the row. The concrete subclass implements the abstract setter: it
 * stores the item in mRequestItem, marks the binding dirty and schedules a rebind, and
 * getRequestItem reads that same field back. Instances come from the inflate overloads, which
 * inflate the layout, or from bind, which wraps a view already inflated from it, all through the
 * ViewDataBinding helpers.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems;

public abstract class DispatchManagementRowItemBinding extends ViewDataBinding {

    protected DispatchManagementRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               EditText edtDamaged, LinearLayout llParent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edtDamaged = edtDamaged;
        this.llParent = llParent;
    }

    /**
     * Edit field that receives the item's dispatch quantity text on each rebind.
     */
    @NonNull
    public final EditText edtDamaged;

    /**
     * Root row container, which the subclass takes from slot 0 of its bindings array.
     */
    @NonNull
    public final LinearLayout llParent;

    /**
     * Current row item, which may be null; in that case the next rebind shows every text view
     * empty and the checkbox unchecked.
     */
    @Bindable
    protected DeliveryRequestItems mRequestItem;

    /**
     * Implementations store the item and request a rebind, so the views change only when the
     * pending bindings run, not during this call.
     */
    public abstract void setRequestItem(@Nullable DeliveryRequestItems requestItem);

    @Nullable
    public DeliveryRequestItems getRequestItem() {
        return mRequestItem;
    }

    @NonNull
    public static DispatchManagementRowItemBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DispatchManagementRowItemBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot,
                                                           @Nullable Object rootContainingFragment) {
        return (DispatchManagementRowItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dispatch_management_row_item, root, attachToRoot, rootContainingFragment);
    }

    @NonNull
    public static DispatchManagementRowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DispatchManagementRowItemBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable Object rootContainingFragment) {
        // Inflates with no parent and without attaching.
        return (DispatchManagementRowItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dispatch_management_row_item, null, false, rootContainingFragment);
    }

    @Nullable
    public static DispatchManagementRowItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static DispatchManagementRowItemBinding bind(@NonNull View view,
                                                        @Nullable Object rootContainingFragment) {
        return (DispatchManagementRowItemBinding) bind(rootContainingFragment, view, R.layout.dispatch_management_row_item);
    }
}
