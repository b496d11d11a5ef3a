/*
 * Concrete row binding that copies fields of a DeliveryRequestItems into four text views, a
 * checkbox image and one edit field. setRequestItem, or setVariable with id 20, stores the item,
 * sets dirty bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2 instead.
 * executeBindings later takes and clears the flags. When either bit is set, it reads the item's
 * getters, turns null strings into empty text, picks a checked or unchecked drawable and pushes
 * all six values to the views. The flags are the state shared between the setters and the rebind
 * pass, and every method reads and writes them under the object's lock.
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

public class DispatchManagementRowItemBindingImpl extends DispatchManagementRowItemBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no view-id map, so each bound view is found by its position: slot 0 is the root
        // LinearLayout and slots 1 to 6 are its tagged children.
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

    public DispatchManagementRowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, four text views, the checkbox image and the edit field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DispatchManagementRowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Schedules the first rebind, so the views show the initial null item, meaning empty texts
        // and an unchecked box, before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh; it passes the same 0x3 mask test in
                // executeBindings as a changed item does, so every view is rewritten.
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
        // Only id 20 is accepted, and the cast throws ClassCastException for a value of another
        // type; any other id returns false.
        if (20 == variableId) {
            setRequestItem((com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRequestItem(@Nullable com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems RequestItem) {
        // The item is stored before the dirty bit is raised, so the rebind requested below reads
        // this item.
        this.mRequestItem = RequestItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 20, the same id setVariable accepts, before the view
        // update is scheduled.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a setter that runs while the views are
        // being updated marks the binding dirty again and gets its own pass, so its change is not
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the item into a local once, so all six values in this pass come from the same
        // object.
        com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestItems requestItem = mRequestItem;
        java.lang.String requestItemIslDispatchQty = null;
        java.lang.String requestItemIsLocaQty = null;
        java.lang.String requestItemIslProductDescription = null;
        boolean requestItemIslChecked = false;
        java.lang.String requestItemRequestQty = null;
        java.lang.String requestItemIslProductCode = null;
        boolean islDispatchQtyIsNull = false;
        boolean locaQtyIsNull = false;
        boolean islProductDescriptionIsNull = false;
        boolean requestQtyIsNull = false;
        boolean islProductCodeIsNull = false;
        Drawable checkboxDrawable = null;
        java.lang.String islDispatchQtyText = null;
        java.lang.String locaQtyText = null;
        java.lang.String islProductDescriptionText = null;
        java.lang.String requestQtyText = null;
        java.lang.String islProductCodeText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every string stays null and islChecked stays false, so all
                // texts become empty and the unchecked box is shown.
                if (requestItem != null) {
                    // read requestItem.IslDispatchQty
                    requestItemIslDispatchQty = requestItem.getIslDispatchQty();
                    // read requestItem.isLocaQty
                    requestItemIsLocaQty = requestItem.isLocaQty();
                    // read requestItem.islProductDescription
                    requestItemIslProductDescription = requestItem.getIslProductDescription();
                    // read requestItem.islChecked
                    requestItemIslChecked = requestItem.getIslChecked();
                    // read requestItem.requestQty
                    requestItemRequestQty = requestItem.getRequestQty();
                    // read requestItem.islProductCode
                    requestItemIslProductCode = requestItem.getIslProductCode();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(requestItemIslChecked) {
                            // These higher bits record which side of each test was taken, and only
                            // in the local copy; mDirtyFlags is not changed.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // missing values are shown as empty text
                islDispatchQtyIsNull = (requestItemIslDispatchQty) == (null);
                locaQtyIsNull = (requestItemIsLocaQty) == (null);
                islProductDescriptionIsNull = (requestItemIslProductDescription) == (null);
                // Example: getIslChecked() returning true selects ic_checkbox_checked and false
                // selects ic_checkbox_unchecked, resolved against the image view's context.
                checkboxDrawable = (requestItemIslChecked) ? (AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.ic_checkbox_checked)) : (AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.ic_checkbox_unchecked));
                requestQtyIsNull = (requestItemRequestQty) == (null);
                islProductCodeIsNull = (requestItemIslProductCode) == (null);
                if((dirtyFlags & 0x3L) != 0) {
                    if(islDispatchQtyIsNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(locaQtyIsNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(islProductDescriptionIsNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(requestQtyIsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(islProductCodeIsNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            // Example: an item whose product code is null and whose request quantity is "5" puts
            // "" in mboundView1 and "5" in mboundView4.
            islDispatchQtyText = (islDispatchQtyIsNull) ? ("") : (requestItemIslDispatchQty);
            locaQtyText = (locaQtyIsNull) ? ("") : (requestItemIsLocaQty);
            requestQtyText = (requestQtyIsNull) ? ("") : (requestItemRequestQty);
            islProductCodeText = (islProductCodeIsNull) ? ("") : (requestItemIslProductCode);
            islProductDescriptionText = (islProductDescriptionIsNull) ? ("") : (requestItemIslProductDescription);
        }
        // Runs whenever bit 0x1 or 0x2 was set; a pass with neither bit set leaves the views
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            // The dispatch quantity goes into the edit field, so a rebind replaces any text typed
            // there with the item's current value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtDamaged, islDispatchQtyText);
            // Views 1 to 4 receive the product code, the description, the isLocaQty value and the
            // request quantity, in that order.
            TextViewBindingAdapter.setText(this.mboundView1, islProductCodeText);
            TextViewBindingAdapter.setText(this.mboundView2, islProductDescriptionText);
            TextViewBindingAdapter.setText(this.mboundView3, locaQtyText);
            TextViewBindingAdapter.setText(this.mboundView4, requestQtyText);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, checkboxDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
