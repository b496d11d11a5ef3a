/*
 * Fills six text fields of the management detail layout from the DeliveryRequestHeader, showing an
 * empty string wherever a getter returns null. setRequestHeader and invalidateAll set a bit in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object's lock. If the request-header bit 0x2 or the invalidate bit 0x4 is present, it reads the
 * header's getters and passes each string to TextViewBindingAdapter.setText. The DispatchHeader is
 * stored but feeds no view, and no observable field is watched, so the text changes only after
 * setRequestHeader or invalidateAll has set a bit inside mask 0x6.
 */
package com.pelronix.tkenterprise.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.tkenterprise.R;

public class FragmentComDispatchManagementDetailBindingImpl extends FragmentComDispatchManagementDetailBinding {

    /**
     * Null, so mapBindings has no included layouts to place in the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array: the nine views with ids take slots
        // 8 to 16, after the eight views held in the mboundView fields in slots 0 to 7.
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
     * Slots 1 to 6 are the text fields that executeBindings fills: 1 from getIslBusinessName, 2
     * from getIslFormatedData, 3 from getDeliverytoName, 4 from getAddress, 5 from
     * getDeliverytoAddress and 6 from getDeliverytoContact.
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
     * mapBindings walks the tree under root and fills an array of 17 slots, indexes 0 to 16, which
     * the private constructor then unpacks by index.
     */
    public FragmentComDispatchManagementDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentComDispatchManagementDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views with ids are passed in the order the abstract constructor declares them, so
        // each slot number here must match its entry in sViewsWithIds; the 0 is the local field
        // count, since nothing observable is tracked.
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
        // Stores this binding on root so that a later bind on the same view tree finds this
        // instance.
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; this call replaces that
        // value with 0x4, so the first executeBindings still fills every text field, writing "" to
        // all six while the header is null.
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than OR-ing it in, which drops any pending 0x2 bit; that is harmless
     * because 0x4 alone passes the 0x6 test in executeBindings and rereads the header.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Schedules a later executeBindings pass instead of binding at once.
        requestRebind();
    }

    /**
     * Reports true while any bit is set, so after construction it stays true until the first
     * executeBindings clears the flags.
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
     * Routes a value by its numeric id: 14 goes to setDispatchHeader, 19 to setRequestHeader, and
     * any other id changes nothing and returns false. A value of the wrong class makes the cast
     * throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setDispatchHeader((com.pelronix.tkenterprise.pojo.communicare.DispatchHeader) variable);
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
     * Only stores the header: it sets no dirty bit and requests no rebind, and executeBindings
     * reads no DispatchHeader value, so a call leaves the screen as it is.
     */
    public void setDispatchHeader(@Nullable com.pelronix.tkenterprise.pojo.communicare.DispatchHeader DispatchHeader) {
        this.mDispatchHeader = DispatchHeader;
    }
    /**
     * Accepts null; the next binding pass then writes an empty string to all six text fields.
     */
    public void setRequestHeader(@Nullable com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader RequestHeader) {
        this.mRequestHeader = RequestHeader;
        synchronized(this) {
            // Bit 0x2 marks the request header as changed; OR-ing it in keeps any bit that is
            // already pending.
            mDirtyFlags |= 0x2L;
        }
        // Tells registered property-change callbacks that the variable with id 19, the same id
        // setVariable routes to this setter, has changed.
        notifyPropertyChanged(19);
        // Several setter calls made before the pass runs share one executeBindings, because their
        // bits accumulate in mDirtyFlags.
        super.requestRebind();
    }

    /**
     * The switch has no cases because no observable fields are registered, so every call returns
     * false and starts no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Runs when a scheduled rebind fires. The flags are copied and reset inside the lock, so a
     * setter that runs during binding sets a fresh bit and causes another pass instead of being
     * lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String requestHeaderDeliverytoContact = null;
        java.lang.String requestHeaderDeliverytoName = null;
        java.lang.String requestHeaderIslFormatedData = null;
        java.lang.String requestHeaderIslBusinessName = null;
        boolean requestHeaderDeliverytoContactEmptyStringJavaLangStringRequestHeaderDeliverytoContactBoolean = false;
        boolean requestHeaderDeliverytoNameEmptyStringJavaLangStringRequestHeaderDeliverytoNameBoolean = false;
        boolean requestHeaderIslFormatedDataEmptyStringJavaLangStringRequestHeaderIslFormatedDataBoolean = false;
        boolean requestHeaderIslBusinessNameEmptyStringJavaLangStringRequestHeaderIslBusinessNameBoolean = false;
        // Reads mRequestHeader once into a local, so all six strings come from the same header
        // even if the field is replaced while this pass runs.
        com.pelronix.tkenterprise.pojo.communicare.DeliveryRequestHeader requestHeader = mRequestHeader;
        java.lang.String requestHeaderDeliverytoAddress = null;
        boolean requestHeaderDeliverytoAddressEmptyStringJavaLangStringRequestHeaderDeliverytoAddressBoolean = false;
        java.lang.String requestHeaderAddress = null;
        boolean requestHeaderAddressEmptyStringJavaLangStringRequestHeaderAddressBoolean = false;

        // Mask 0x6 joins the request-header bit 0x2 and the invalidate bit 0x4, and leaves out the
        // dispatch-header bit 0x1. Example: after setRequestHeader the flags are 0x2, and 0x2 &
        // 0x6 = 0x2 is not zero, so the getters run.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null header every getter is skipped and all six strings stay null, which
                // the null tests below turn into empty text.
                if (requestHeader != null) {
                    // read requestHeader.deliverytoContact
                    requestHeaderDeliverytoContact = requestHeader.getDeliverytoContact();
                    // read requestHeader.deliverytoName
                    requestHeaderDeliverytoName = requestHeader.getDeliverytoName();
                    // read requestHeader.islFormatedData
                    requestHeaderIslFormatedData = requestHeader.getIslFormatedData();
                    // read requestHeader.islBusinessName
                    requestHeaderIslBusinessName = requestHeader.getIslBusinessName();
                    // read requestHeader.deliverytoAddress
                    requestHeaderDeliverytoAddress = requestHeader.getDeliverytoAddress();
                    // read requestHeader.address
                    requestHeaderAddress = requestHeader.getAddress();
                }


                // read requestHeader.deliverytoContact == null
                requestHeaderDeliverytoContactEmptyStringJavaLangStringRequestHeaderDeliverytoContactBoolean = (requestHeaderDeliverytoContact) == (null);
                // read requestHeader.deliverytoName == null
                requestHeaderDeliverytoNameEmptyStringJavaLangStringRequestHeaderDeliverytoNameBoolean = (requestHeaderDeliverytoName) == (null);
                // read requestHeader.islFormatedData == null
                requestHeaderIslFormatedDataEmptyStringJavaLangStringRequestHeaderIslFormatedDataBoolean = (requestHeaderIslFormatedData) == (null);
                // read requestHeader.islBusinessName == null
                requestHeaderIslBusinessNameEmptyStringJavaLangStringRequestHeaderIslBusinessNameBoolean = (requestHeaderIslBusinessName) == (null);
                // read requestHeader.deliverytoAddress == null
                requestHeaderDeliverytoAddressEmptyStringJavaLangStringRequestHeaderDeliverytoAddressBoolean = (requestHeaderDeliverytoAddress) == (null);
                // read requestHeader.address == null
                requestHeaderAddressEmptyStringJavaLangStringRequestHeaderAddressBoolean = (requestHeaderAddress) == (null);
            // Each of these six blocks records in the local flags which side of one field's null
            // test was taken, using the bit pair listed in the flag mapping; for example, a null
            // getDeliverytoContact sets 0x40 and a non-null one sets 0x20.
            if((dirtyFlags & 0x6L) != 0) {
                if(requestHeaderDeliverytoContactEmptyStringJavaLangStringRequestHeaderDeliverytoContactBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(requestHeaderDeliverytoNameEmptyStringJavaLangStringRequestHeaderDeliverytoNameBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(requestHeaderIslFormatedDataEmptyStringJavaLangStringRequestHeaderIslFormatedDataBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(requestHeaderIslBusinessNameEmptyStringJavaLangStringRequestHeaderIslBusinessNameBoolean) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(requestHeaderDeliverytoAddressEmptyStringJavaLangStringRequestHeaderDeliverytoAddressBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(requestHeaderAddressEmptyStringJavaLangStringRequestHeaderAddressBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // Each display string starts null and is assigned only when the 0x6 test below passes.
        java.lang.String requestHeaderDeliverytoContactRequestHeaderDeliverytoContactEmptyRequestHeaderDeliverytoContact = null;
        java.lang.String requestHeaderDeliverytoNameRequestHeaderDeliverytoNameEmptyRequestHeaderDeliverytoName = null;
        java.lang.String requestHeaderIslFormatedDataRequestHeaderIslFormatedDataEmptyRequestHeaderIslFormatedData = null;
        java.lang.String requestHeaderIslBusinessNameRequestHeaderIslBusinessNameEmptyRequestHeaderIslBusinessName = null;
        java.lang.String requestHeaderDeliverytoAddressRequestHeaderDeliverytoAddressEmptyRequestHeaderDeliverytoAddress = null;
        java.lang.String requestHeaderAddressRequestHeaderAddressEmptyRequestHeaderAddress = null;

        // Replaces each null string with "", so a header whose getAddress returns null gives
        // mboundView4 the text "", while a non-null value passes through unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            // read requestHeader.deliverytoContact == null ? "" : requestHeader.deliverytoContact
            requestHeaderDeliverytoContactRequestHeaderDeliverytoContactEmptyRequestHeaderDeliverytoContact = ((requestHeaderDeliverytoContactEmptyStringJavaLangStringRequestHeaderDeliverytoContactBoolean) ? ("")
                    : (requestHeaderDeliverytoContact));
            // read requestHeader.deliverytoName == null ? "" : requestHeader.deliverytoName
            requestHeaderDeliverytoNameRequestHeaderDeliverytoNameEmptyRequestHeaderDeliverytoName = ((requestHeaderDeliverytoNameEmptyStringJavaLangStringRequestHeaderDeliverytoNameBoolean) ? ("")
                    : (requestHeaderDeliverytoName));
            // read requestHeader.islFormatedData == null ? "" : requestHeader.islFormatedData
            requestHeaderIslFormatedDataRequestHeaderIslFormatedDataEmptyRequestHeaderIslFormatedData = ((requestHeaderIslFormatedDataEmptyStringJavaLangStringRequestHeaderIslFormatedDataBoolean) ? ("")
                    : (requestHeaderIslFormatedData));
            // read requestHeader.islBusinessName == null ? "" : requestHeader.islBusinessName
            requestHeaderIslBusinessNameRequestHeaderIslBusinessNameEmptyRequestHeaderIslBusinessName = ((requestHeaderIslBusinessNameEmptyStringJavaLangStringRequestHeaderIslBusinessNameBoolean) ? ("")
                    : (requestHeaderIslBusinessName));
            // read requestHeader.deliverytoAddress == null ? "" : requestHeader.deliverytoAddress
            requestHeaderDeliverytoAddressRequestHeaderDeliverytoAddressEmptyRequestHeaderDeliverytoAddress = ((requestHeaderDeliverytoAddressEmptyStringJavaLangStringRequestHeaderDeliverytoAddressBoolean) ? ("")
                    : (requestHeaderDeliverytoAddress));
            // read requestHeader.address == null ? "" : requestHeader.address
            requestHeaderAddressRequestHeaderAddressEmptyRequestHeaderAddress = ((requestHeaderAddressEmptyStringJavaLangStringRequestHeaderAddressBoolean) ? ("")
                    : (requestHeaderAddress));
        }
        // Writes the six strings to their text fields; TextViewBindingAdapter.setText skips the
        // write when the new text has the same content as the current one.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, requestHeaderIslBusinessNameRequestHeaderIslBusinessNameEmptyRequestHeaderIslBusinessName);
            TextViewBindingAdapter.setText(this.mboundView2, requestHeaderIslFormatedDataRequestHeaderIslFormatedDataEmptyRequestHeaderIslFormatedData);
            TextViewBindingAdapter.setText(this.mboundView3, requestHeaderDeliverytoNameRequestHeaderDeliverytoNameEmptyRequestHeaderDeliverytoName);
            TextViewBindingAdapter.setText(this.mboundView4, requestHeaderAddressRequestHeaderAddressEmptyRequestHeaderAddress);
            TextViewBindingAdapter.setText(this.mboundView5, requestHeaderDeliverytoAddressRequestHeaderDeliverytoAddressEmptyRequestHeaderDeliverytoAddress);
            TextViewBindingAdapter.setText(this.mboundView6, requestHeaderDeliverytoContactRequestHeaderDeliverytoContactEmptyRequestHeaderDeliverytoContact);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dispatchHeader
        flag 1 (0x2L): requestHeader
        flag 2 (0x4L): null
        flag 3 (0x8L): requestHeader.deliverytoName == null ? "" : requestHeader.deliverytoName
        flag 4 (0x10L): requestHeader.deliverytoName == null ? "" : requestHeader.deliverytoName
        flag 5 (0x20L): requestHeader.deliverytoContact == null ? "" : requestHeader.deliverytoContact
        flag 6 (0x40L): requestHeader.deliverytoContact == null ? "" : requestHeader.deliverytoContact
        flag 7 (0x80L): requestHeader.address == null ? "" : requestHeader.address
        flag 8 (0x100L): requestHeader.address == null ? "" : requestHeader.address
        flag 9 (0x200L): requestHeader.deliverytoAddress == null ? "" : requestHeader.deliverytoAddress
        flag 10 (0x400L): requestHeader.deliverytoAddress == null ? "" : requestHeader.deliverytoAddress
        flag 11 (0x800L): requestHeader.islFormatedData == null ? "" : requestHeader.islFormatedData
        flag 12 (0x1000L): requestHeader.islFormatedData == null ? "" : requestHeader.islFormatedData
        flag 13 (0x2000L): requestHeader.islBusinessName == null ? "" : requestHeader.islBusinessName
        flag 14 (0x4000L): requestHeader.islBusinessName == null ? "" : requestHeader.islBusinessName
    flag mapping end*/
}
