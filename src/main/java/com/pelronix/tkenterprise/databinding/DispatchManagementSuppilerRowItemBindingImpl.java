/*
 * Concrete row binding that copies fields of a SOProductsItem into four text views, a checkbox
 * image and one edit field. setSoItem, or setVariable with id 22, stores the item, sets dirty bit
 * 0x1 and asks for a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears
 * the flags under the lock. When either bit is set, it reads the item, turns null name,
 * description and dispatch quantity into empty text, picks the checkbox drawable and writes all
 * six views.
 */
package com.pelronix.tkenterprise.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;

public class DispatchManagementSuppilerRowItemBindingImpl extends DispatchManagementSuppilerRowItemBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no view-id map, so views are found by position: slot 0 is the root LinearLayout
        // and slots 1 to 6 are its tagged children.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;

    public DispatchManagementSuppilerRowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, four text views, the checkbox image and the edit field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DispatchManagementSuppilerRowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tag of each mapped view once the view is held in a field.
        this.edtDamaged.setTag(null);
        this.llParent.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, so the views reflect the initial null item before any setter
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh and passes the same 0x3 mask test in
                // executeBindings as a changed item.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 22 is accepted, and the cast throws ClassCastException for a value of another
        // type; any other id returns false.
        if (22 == variableId) {
            setSoItem((com.pelronix.tkenterprise.pojo.communicare.SOProductsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSoItem(@Nullable com.pelronix.tkenterprise.pojo.communicare.SOProductsItem SoItem) {
        // The item is stored before the dirty bit is raised, so the rebind requested below reads
        // this item.
        this.mSoItem = SoItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 22, the id setVariable accepts, before the view update
        // is scheduled.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a setter that runs during the view update
        // marks the binding dirty again and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the item into a local once, so every value in this pass comes from the same
        // object.
        com.pelronix.tkenterprise.pojo.communicare.SOProductsItem soItem = mSoItem;
        java.lang.String soItemQty = null;
        boolean soItemIslChecked = false;
        java.lang.String soItemLOCQty = null;
        java.lang.String soItemProductsName = null;
        java.lang.String soItemIslDispatchQty = null;
        java.lang.String soItemProductDescription = null;
        boolean productsNameIsNull = false;
        boolean islDispatchQtyIsNull = false;
        boolean productDescriptionIsNull = false;
        Drawable checkboxDrawable = null;
        java.lang.String productsNameText = null;
        java.lang.String islDispatchQtyText = null;
        java.lang.String productDescriptionText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all strings stay null and islChecked stays false, which selects
                // the unchecked drawable.
                if (soItem != null) {
                    // read soItem.islChecked
                    soItemIslChecked = soItem.getIslChecked();
                    // read soItem.LOCQty
                    soItemLOCQty = soItem.getLOCQty();
                    // read soItem.productsName
                    soItemProductsName = soItem.getProductsName();
                    // read soItem.IslDispatchQty
                    soItemIslDispatchQty = soItem.getIslDispatchQty();
                    // read soItem.productDescription
                    soItemProductDescription = soItem.getProductDescription();
                    // read soItem.qty
                    soItemQty = soItem.getQty();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(soItemIslChecked) {
                            // These higher bits record which side of each test was taken, and only
                            // in the local copy; mDirtyFlags is not changed.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // The resource id is chosen first and resolved once: true gives
                // ic_checkbox_checked, false gives ic_checkbox_unchecked.
                checkboxDrawable = AppCompatResources.getDrawable(mboundView5.getContext(), (soItemIslChecked) ? (R.drawable.ic_checkbox_checked) : (R.drawable.ic_checkbox_unchecked));
                // missing values are shown as empty text
                productsNameIsNull = (soItemProductsName) == (null);
                islDispatchQtyIsNull = (soItemIslDispatchQty) == (null);
                productDescriptionIsNull = (soItemProductDescription) == (null);
                if((dirtyFlags & 0x3L) != 0) {
                    if(productsNameIsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(islDispatchQtyIsNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(productDescriptionIsNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // Example: an item with productsName null and productDescription "Steel" shows "" in
            // mboundView1 and "Steel" in mboundView2.
            productsNameText = (productsNameIsNull) ? ("") : (soItemProductsName);
            islDispatchQtyText = (islDispatchQtyIsNull) ? ("") : (soItemIslDispatchQty);
            productDescriptionText = (productDescriptionIsNull) ? ("") : (soItemProductDescription);
        }
        // Runs whenever bit 0x1 or 0x2 was set; otherwise the views keep their current content.
        if ((dirtyFlags & 0x3L) != 0) {

            // The dispatch quantity goes into the edit field, so a rebind replaces any text typed
            // there with the item's value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtDamaged, islDispatchQtyText);
            TextViewBindingAdapter.setText(this.mboundView1, productsNameText);
            TextViewBindingAdapter.setText(this.mboundView2, productDescriptionText);
            // LOCQty and qty are passed exactly as read, without the empty-string step applied to
            // the other three texts.
            TextViewBindingAdapter.setText(this.mboundView3, soItemLOCQty);
            TextViewBindingAdapter.setText(this.mboundView4, soItemQty);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, checkboxDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
