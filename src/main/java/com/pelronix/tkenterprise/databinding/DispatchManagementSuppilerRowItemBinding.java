/*
 * Gives typed access to the row views of the dispatch_management_suppiler_row_item layout and
 * holds the SOProductsItem shown in the row. The concrete subclass implements the abstract setter:
 * it stores the item in mSoItem, marks the binding dirty and schedules a rebind, and getSoItem
 * returns the same field. Instances come from the inflate overloads, which inflate the layout, or
 * from bind, which wraps a view already inflated from it, all through the ViewDataBinding helpers.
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
import com.pelronix.tkenterprise.pojo.communicare.SOProductsItem;

public abstract class DispatchManagementSuppilerRowItemBinding extends ViewDataBinding {

    protected DispatchManagementSuppilerRowItemBinding(Object _bindingComponent, View _root,
                                                       int _localFieldCount, EditText edtDamaged, LinearLayout llParent) {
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
     * Current row item, which may be null; in that case the next rebind shows the name,
     * description and dispatch quantity empty and the checkbox unchecked.
     */
    @Bindable
    protected SOProductsItem mSoItem;

    /**
     * Implementations store the item and request a rebind, so the views change only when the
     * pending bindings run.
     */
    public abstract void setSoItem(@Nullable SOProductsItem soItem);

    @Nullable
    public SOProductsItem getSoItem() {
        return mSoItem;
    }

    @NonNull
    public static DispatchManagementSuppilerRowItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DispatchManagementSuppilerRowItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object rootContainingFragment) {
        return (DispatchManagementSuppilerRowItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dispatch_management_suppiler_row_item, root, attachToRoot, rootContainingFragment);
    }

    @NonNull
    public static DispatchManagementSuppilerRowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DispatchManagementSuppilerRowItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable Object rootContainingFragment) {
        // Inflates with no parent and without attaching.
        return (DispatchManagementSuppilerRowItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dispatch_management_suppiler_row_item, null, false, rootContainingFragment);
    }

    @Nullable
    public static DispatchManagementSuppilerRowItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static DispatchManagementSuppilerRowItemBinding bind(@NonNull View view,
                                                                @Nullable Object rootContainingFragment) {
        return (DispatchManagementSuppilerRowItemBinding) bind(rootContainingFragment, view, R.layout.dispatch_management_suppiler_row_item);
    }
}
