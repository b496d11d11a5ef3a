/*
 * Fills six text fields of the supplier detail layout from a SalesOrder, showing an empty string
 * wherever a getter returns null. setSalesOrder and invalidateAll set bits 0x1 and 0x4 in
 * mDirtyFlags and request a rebind. executeBindings then copies and clears the flags under the
 * lock and, if either bit is present, reads five SalesOrder getters and writes the results.
 * getAddress feeds two of the fields, so they always show the same text. The DeliveryRequestHeader
 * is stored but never read while binding.
 */
package com.pelronix.tkenterprise.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;

public class FragmentComDispatchSuppilerDetailBindingImpl extends FragmentComDispatchSuppilerDetailBinding {

    /**
     * Null, so mapBindings has no included layouts to place in the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the nine views with ids slots 8 to 16 of the bindings array, after the eight views
        // held in the mboundView fields in slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_custom_toolbar, 8);
        sViewsWithIds.put(R.id.baseView, 9);
        sViewsWithIds.put(R.id.tv_dr_number, 10);
        sViewsWithIds.put(R.id.ll_HeaderLayout, 11);
        sViewsWithIds.put(R.id.assgin_position_layout, 12);
        sViewsWithIds.put(R.id.assignto_spinnerEDT, 13);
        sViewsWithIds.put(R.id.warehouse_bin_layout, 14);
        sViewsWithIds.put(R.id.warehouse_bin_spinnerEDT, 15);
        sViewsWithIds.put(R.id.getData, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 1 to 6 are the text fields executeBindings fills: 1 from getIslBusinessName, 2 from
     * getIslFormatedData, 3 from getCustomerContact, 4 and 5 both from getAddress, and 6 from
     * getPhone.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView4;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView5;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView6;
    /**
     * Slot 7 has its tag cleared in the constructor, but executeBindings never writes to it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;

    /**
     * mapBindings fills an array of 17 slots, indexes 0 to 16, from the tree under root, and the
     * private constructor unpacks it by index.
     */
    public FragmentComDispatchSuppilerDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentComDispatchSuppilerDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers passed to super must match sViewsWithIds and the parameter order of the
        // abstract constructor; the 0 is the local field count, since no observable field is
        // tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on root so that a later bind on the same view tree returns this
        // instance.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4, so the first pass writes "" to all six
        // fields while the sales order is still null.
        invalidateAll();
    }

    /**
     * Assigning 0x4 drops any pending 0x1 bit, which is harmless because 0x4 alone passes the 0x5
     * test and rereads the sales order.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including 0x4 from construction until the first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by numeric id: 21 goes to setSalesOrder, 19 to setRequestHeader, and any other id
     * returns false; a value of the wrong class makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setSalesOrder((com.pelronix.tkenterprise.pojo.communicare.SalesOrder) variable);
        }
        else if (19 == variableId) {
            setRequestHeader((com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null; the next pass then writes an empty string to all six fields.
     */
    public void setSalesOrder(@Nullable com.pelronix.tkenterprise.pojo.communicare.SalesOrder SalesOrder) {
        this.mSalesOrder = SalesOrder;
        synchronized(this) {
            // Bit 0x1 marks the sales order as changed; OR-ing it in keeps bits already pending,
            // so several calls before a pass lead to one rebind.
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property-change callbacks that the variable with id 21, the id
        // setVariable routes here, has changed.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Only stores the header: it sets no bit, requests no rebind, and its bit 0x2 lies outside the
     * 0x5 mask that executeBindings tests.
     */
    public void setRequestHeader(@Nullable com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader RequestHeader) {
        this.mRequestHeader = RequestHeader;
    }

    /**
     * The switch has no cases, so every call returns false and starts no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * The flags are copied and reset in one locked step, so a setSalesOrder that runs during
     * binding sets a fresh bit and triggers another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mSalesOrder once, so all five getters use the same order even if the field is
        // replaced during the pass.
        com.pelronix.tkenterprise.pojo.communicare.SalesOrder salesOrder = mSalesOrder;
        java.lang.String salesOrderCustomerContact = null;
        java.lang.String salesOrderIslBusinessName = null;
        java.lang.String salesOrderAddress = null;
        boolean salesOrderPhoneEmptyStringJavaLangStringSalesOrderPhoneBoolean = false;
        boolean salesOrderIslBusinessNameEmptyStringJavaLangStringSalesOrderIslBusinessNameBoolean = false;
        boolean salesOrderCustomerContactEmptyStringJavaLangStringSalesOrderCustomerContactBoolean = false;
        boolean salesOrderAddressEmptyStringJavaLangStringSalesOrderAddressBoolean = false;
        java.lang.String salesOrderIslFormatedData = null;
        boolean salesOrderIslFormatedDataEmptyStringJavaLangStringSalesOrderIslFormatedDataBoolean = false;
        java.lang.String salesOrderPhone = null;

        // Mask 0x5 joins the sales-order bit 0x1 and the invalidate bit 0x4. Example: after
        // setRequestHeader alone the flags are 0 and 0 & 0x5 = 0, so nothing is read; after
        // setSalesOrder, 0x1 & 0x5 = 0x1 and the getters run.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null sales order skips every getter and leaves all five strings null, so every
                // field later shows "".
                if (salesOrder != null) {
                    // read salesOrder.customerContact
                    salesOrderCustomerContact = salesOrder.getCustomerContact();
                    // read salesOrder.islBusinessName
                    salesOrderIslBusinessName = salesOrder.getIslBusinessName();
                    // read salesOrder.address
                    salesOrderAddress = salesOrder.getAddress();
                    // read salesOrder.islFormatedData
                    salesOrderIslFormatedData = salesOrder.getIslFormatedData();
                    // read salesOrder.phone
                    salesOrderPhone = salesOrder.getPhone();
                }


                // read salesOrder.phone == null
                salesOrderPhoneEmptyStringJavaLangStringSalesOrderPhoneBoolean = (salesOrderPhone) == (null);
                // read salesOrder.islBusinessName == null
                salesOrderIslBusinessNameEmptyStringJavaLangStringSalesOrderIslBusinessNameBoolean = (salesOrderIslBusinessName) == (null);
                // read salesOrder.customerContact == null
                salesOrderCustomerContactEmptyStringJavaLangStringSalesOrderCustomerContactBoolean = (salesOrderCustomerContact) == (null);
                // read salesOrder.address == null
                salesOrderAddressEmptyStringJavaLangStringSalesOrderAddressBoolean = (salesOrderAddress) == (null);
                // read salesOrder.islFormatedData == null
                salesOrderIslFormatedDataEmptyStringJavaLangStringSalesOrderIslFormatedDataBoolean = (salesOrderIslFormatedData) == (null);
            // Each block records in the local flags which side of one null test its field took,
            // using the pair in the flag mapping; a null getPhone sets 0x10 and a non-null one
            // sets 0x8.
            if((dirtyFlags & 0x5L) != 0) {
                if(salesOrderPhoneEmptyStringJavaLangStringSalesOrderPhoneBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(salesOrderIslBusinessNameEmptyStringJavaLangStringSalesOrderIslBusinessNameBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(salesOrderCustomerContactEmptyStringJavaLangStringSalesOrderCustomerContactBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(salesOrderAddressEmptyStringJavaLangStringSalesOrderAddressBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(salesOrderIslFormatedDataEmptyStringJavaLangStringSalesOrderIslFormatedDataBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        // Each display string starts null and is assigned only when the 0x5 test below passes.
        java.lang.String salesOrderIslBusinessNameSalesOrderIslBusinessNameEmptySalesOrderIslBusinessName = null;
        java.lang.String salesOrderIslFormatedDataSalesOrderIslFormatedDataEmptySalesOrderIslFormatedData = null;
        java.lang.String salesOrderAddressSalesOrderAddressEmptySalesOrderAddress1 = null;
        java.lang.String salesOrderCustomerContactSalesOrderCustomerContactEmptySalesOrderCustomerContact = null;
        java.lang.String salesOrderAddressSalesOrderAddressEmptySalesOrderAddress = null;
        java.lang.String salesOrderPhoneSalesOrderPhoneEmptySalesOrderPhone = null;

        // Replaces each null string with ""; the address is computed into two separate locals, so
        // a null getAddress gives both mboundView4 and mboundView5 the text "".
        if ((dirtyFlags & 0x5L) != 0) {
            // read salesOrder.islBusinessName == null ? "" : salesOrder.islBusinessName
            salesOrderIslBusinessNameSalesOrderIslBusinessNameEmptySalesOrderIslBusinessName = ((salesOrderIslBusinessNameEmptyStringJavaLangStringSalesOrderIslBusinessNameBoolean) ? ("")
                    : (salesOrderIslBusinessName));
            // read salesOrder.islFormatedData == null ? "" : salesOrder.islFormatedData
            salesOrderIslFormatedDataSalesOrderIslFormatedDataEmptySalesOrderIslFormatedData = ((salesOrderIslFormatedDataEmptyStringJavaLangStringSalesOrderIslFormatedDataBoolean) ? ("")
                    : (salesOrderIslFormatedData));
            // read salesOrder.address == null ? "" : salesOrder.address
            salesOrderAddressSalesOrderAddressEmptySalesOrderAddress1 = ((salesOrderAddressEmptyStringJavaLangStringSalesOrderAddressBoolean) ? ("")
                    : (salesOrderAddress));
            // read salesOrder.customerContact == null ? "" : salesOrder.customerContact
            salesOrderCustomerContactSalesOrderCustomerContactEmptySalesOrderCustomerContact = ((salesOrderCustomerContactEmptyStringJavaLangStringSalesOrderCustomerContactBoolean) ? ("")
                    : (salesOrderCustomerContact));
            // read salesOrder.address == null ? "" : salesOrder.address
            salesOrderAddressSalesOrderAddressEmptySalesOrderAddress = ((salesOrderAddressEmptyStringJavaLangStringSalesOrderAddressBoolean) ? ("")
                    : (salesOrderAddress));
            // read salesOrder.phone == null ? "" : salesOrder.phone
            salesOrderPhoneSalesOrderPhoneEmptySalesOrderPhone = ((salesOrderPhoneEmptyStringJavaLangStringSalesOrderPhoneBoolean) ? ("")
                    : (salesOrderPhone));
        }
        // Writes the six strings; TextViewBindingAdapter.setText skips the write when the content
        // equals the current text.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, salesOrderIslBusinessNameSalesOrderIslBusinessNameEmptySalesOrderIslBusinessName);
            TextViewBindingAdapter.setText(this.mboundView2, salesOrderIslFormatedDataSalesOrderIslFormatedDataEmptySalesOrderIslFormatedData);
            TextViewBindingAdapter.setText(this.mboundView3, salesOrderCustomerContactSalesOrderCustomerContactEmptySalesOrderCustomerContact);
            TextViewBindingAdapter.setText(this.mboundView4, salesOrderAddressSalesOrderAddressEmptySalesOrderAddress1);
            TextViewBindingAdapter.setText(this.mboundView5, salesOrderAddressSalesOrderAddressEmptySalesOrderAddress);
            TextViewBindingAdapter.setText(this.mboundView6, salesOrderPhoneSalesOrderPhoneEmptySalesOrderPhone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): salesOrder
        flag 1 (0x2L): requestHeader
        flag 2 (0x4L): null
        flag 3 (0x8L): salesOrder.phone == null ? "" : salesOrder.phone
        flag 4 (0x10L): salesOrder.phone == null ? "" : salesOrder.phone
        flag 5 (0x20L): salesOrder.islFormatedData == null ? "" : salesOrder.islFormatedData
        flag 6 (0x40L): salesOrder.islFormatedData == null ? "" : salesOrder.islFormatedData
        flag 7 (0x80L): salesOrder.customerContact == null ? "" : salesOrder.customerContact
        flag 8 (0x100L): salesOrder.customerContact == null ? "" : salesOrder.customerContact
        flag 9 (0x200L): salesOrder.address == null ? "" : salesOrder.address
        flag 10 (0x400L): salesOrder.address == null ? "" : salesOrder.address
        flag 11 (0x800L): salesOrder.islBusinessName == null ? "" : salesOrder.islBusinessName
        flag 12 (0x1000L): salesOrder.islBusinessName == null ? "" : salesOrder.islBusinessName
    flag mapping end*/
}
