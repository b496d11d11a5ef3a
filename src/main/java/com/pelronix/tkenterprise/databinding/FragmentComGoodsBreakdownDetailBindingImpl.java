/*
 * Concrete binding for the goods breakdown detail layout: the constructor collects the views into
 * a 21-slot array, hands them to the parent, clears their binding tags and schedules a first pass.
 * Only the request header drives the screen: setRequestHeader marks flag 0x4 and requests a
 * rebind, and executeBindings later reads and clears the flags and writes the header's address
 * into the text field held in mboundView1. The dispatch header and sales-order item setters only
 * store their values. Every read and write of mDirtyFlags happens under the instance lock.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.tkenterprise.R;

public class FragmentComGoodsBreakdownDetailBindingImpl extends FragmentComGoodsBreakdownDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.common_custom_toolbar, 3);
        sViewsWithIds.put(R.id.baseView, 4);
        sViewsWithIds.put(R.id.gbDrNumber1, 5);
        sViewsWithIds.put(R.id.ll_HeaderLayout, 6);
        sViewsWithIds.put(R.id.layout2, 7);
        sViewsWithIds.put(R.id.po_number, 8);
        sViewsWithIds.put(R.id.gbDrNumber, 9);
        sViewsWithIds.put(R.id.batch_no, 10);
        sViewsWithIds.put(R.id.batch_number, 11);
        sViewsWithIds.put(R.id.gbd_date, 12);
        sViewsWithIds.put(R.id.GB_date_edt, 13);
        sViewsWithIds.put(R.id.gb_number, 14);
        sViewsWithIds.put(R.id.printbarCodecheckBox, 15);
        sViewsWithIds.put(R.id.GB_date_LAY, 16);
        sViewsWithIds.put(R.id.GB_date_edt1, 17);
        sViewsWithIds.put(R.id.suppliername, 18);
        sViewsWithIds.put(R.id.supplier_names, 19);
        sViewsWithIds.put(R.id.getData, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentComGoodsBreakdownDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the array, whose size of 21 must exceed
        // the highest index used, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentComGoodsBreakdownDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable object is watched, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[20]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags leaves the mapped views untagged; the root then gets its own tag from
        // setRootTag so it can be matched back to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Seeds the first binding pass, so the address field is written even if no header is ever
        // set, in which case it shows an empty string.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x8 lies inside the 0xc mask tested in executeBindings, so a full
                // invalidation rewrites the address text.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 14, 22 and 19 select the dispatch header, sales-order item and request
        // header; any other id returns false, which tells the caller the variable was not handled.
        if (14 == variableId) {
            setDispatchHeader((com.pelronix.tkenterprise.pojo.communicare.DispatchHeader) variable);
        }
        else if (22 == variableId) {
            setSoItem((com.pelronix.tkenterprise.pojo.communicare.SOProductsItem) variable);
        }
        else if (19 == variableId) {
            setRequestHeader((com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDispatchHeader(@Nullable com.pelronix.tkenterprise.pojo.communicare.DispatchHeader DispatchHeader) {
        // Only stored: no dirty flag is set and no rebind is requested, so no view changes when
        // this value is replaced.
        this.mDispatchHeader = DispatchHeader;
    }

    @Override
    public void setSoItem(@Nullable com.pelronix.tkenterprise.pojo.communicare.SOProductsItem SoItem) {
        this.mSoItem = SoItem;
    }

    @Override
    public void setRequestHeader(@Nullable com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader RequestHeader) {
        this.mRequestHeader = RequestHeader;
        synchronized(this) {
            // Flag 0x4 tells executeBindings the header changed; notifying id 19 lets callbacks
            // registered on this binding react to the change.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets fresh flags and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String requestHeaderAddress = null;
        java.lang.String addressText = null;
        com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader requestHeader = mRequestHeader;

        if ((dirtyFlags & 0xcL) != 0) {



                if (requestHeader != null) {
                    // read requestHeader.getAddress()
                    requestHeaderAddress = requestHeader.getAddress();
                }
            // Example: a header whose address is null, or no header at all, sets local flag 0x20
            // and yields an empty string; a non-null address A sets 0x10 and A is shown as is.
            boolean requestHeaderAddressIsNull = (requestHeaderAddress) == (null);
            if((dirtyFlags & 0xcL) != 0) {
                if(requestHeaderAddressIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // a missing address is shown as an empty string
                addressText = requestHeaderAddressIsNull ? "" : requestHeaderAddress;
        }
        // batch execute
        if ((dirtyFlags & 0xcL) != 0) {

            // The text field is written only when 0x4 or 0x8 was set, so calls to the other
            // setters never touch it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, addressText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 2 (0x4L): requestHeader
        flag 3 (0x8L): null
        flag 4 (0x10L): requestHeader.address != null
        flag 5 (0x20L): requestHeader.address == null
    flag mapping end*/
}
