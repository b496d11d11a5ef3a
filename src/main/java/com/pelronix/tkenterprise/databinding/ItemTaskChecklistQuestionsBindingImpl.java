/*
 * Implements the checklist question row binding by giving each view id of the layout a fixed slot,
 * letting mapBindings collect the inflated views into an array of that size, and passing each slot
 * to the parent constructor. It observes no fields and evaluates no expressions, so its dirty
 * flags only record whether a rebind has been requested. invalidateAll raises a flag and schedules
 * the rebind, and executeBindings clears it. setVariable sends a single variable id to
 * setAChecklistQuestion, which stores the question for the parent's getter.
 */
package com.pelronix.tkenterprise.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;

public class ItemTaskChecklistQuestionsBindingImpl extends ItemTaskChecklistQuestionsBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Index 0 is not listed because
        // mapBindings puts the root view there, so the ids take slots 1 through 37, and with the
        // root that gives the array size of 38 passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.child_Main_LAY, 1);
        sViewsWithIds.put(R.id.tv_serialNo, 2);
        sViewsWithIds.put(R.id.tv_questions, 3);
        sViewsWithIds.put(R.id.Lay_Que, 4);
        sViewsWithIds.put(R.id.checklistque_TL, 5);
        sViewsWithIds.put(R.id.checklistque_EDT, 6);
        sViewsWithIds.put(R.id.checklistque__mul_TL, 7);
        sViewsWithIds.put(R.id.checklistque__mul_EDT, 8);
        sViewsWithIds.put(R.id.calender_date_LAY, 9);
        sViewsWithIds.put(R.id.checklistque_Date_spinner_LAY, 10);
        sViewsWithIds.put(R.id.checklistque_Date_spinner_EDT, 11);
        sViewsWithIds.put(R.id.edit_calender_Date_Icon, 12);
        sViewsWithIds.put(R.id.calender_datetime_LAY, 13);
        sViewsWithIds.put(R.id.checklistque_DateTime_spinner_LAY, 14);
        sViewsWithIds.put(R.id.checklistque_DateTime_spinner_EDT, 15);
        sViewsWithIds.put(R.id.edit_calender_DateTime_Icon, 16);
        sViewsWithIds.put(R.id.calender_time_LAY, 17);
        sViewsWithIds.put(R.id.checklistque_Time_spinner_LAY, 18);
        sViewsWithIds.put(R.id.checklistque_Time_spinner_EDT, 19);
        sViewsWithIds.put(R.id.edit_calender_Time_Icon, 20);
        sViewsWithIds.put(R.id.checklistque_FixedList_spinner_LAY, 21);
        sViewsWithIds.put(R.id.checklistque_FixedList_spinner_EDT, 22);
        sViewsWithIds.put(R.id.checklistque_YesNo_spinner_LAY, 23);
        sViewsWithIds.put(R.id.checklistque_YesNo_spinner_EDT, 24);
        sViewsWithIds.put(R.id.checklistque_YesNo_SwitchCompat, 25);
        sViewsWithIds.put(R.id.checklistque_FixedListYesNo_SwitchCompat, 26);
        sViewsWithIds.put(R.id.checklistque_LowGoodHigh_spinner_LAY, 27);
        sViewsWithIds.put(R.id.checklistque_LowGoodHigh_spinner_EDT, 28);
        sViewsWithIds.put(R.id.cvSignatureView, 29);
        sViewsWithIds.put(R.id.ivCheckListQuestionSignatureView, 30);
        sViewsWithIds.put(R.id.lyt_photos, 31);
        sViewsWithIds.put(R.id.img_photos, 32);
        sViewsWithIds.put(R.id.lyt_comments, 33);
        sViewsWithIds.put(R.id.et_comments, 34);
        sViewsWithIds.put(R.id.img_comments, 35);
        sViewsWithIds.put(R.id.lyt_flagged, 36);
        sViewsWithIds.put(R.id.chk_flagged, 37);
    }
    /**
     * The layout's root FrameLayout, taken from slot 0; the parent class has no public field for
     * it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Collects the views under root into a 38-slot array through mapBindings and passes that array
     * to the private constructor, which unpacks it.
     */
    public ItemTaskChecklistQuestionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private ItemTaskChecklistQuestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable fields are tracked. Each cast slot must
        // line up with the parent constructor's parameter order: for example, slot 4 becomes
        // LayQue and slot 2 becomes tvSerialNo, which match the ids put into sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (androidx.appcompat.widget.SwitchCompat) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (androidx.appcompat.widget.SwitchCompat) bindings[25]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.CheckBox) bindings[37]
            , (androidx.cardview.widget.CardView) bindings[29]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.EditText) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the root carried from inflation before setRootTag attaches this binding
        // to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, replaces that value
        // with a single flag, and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // After construction, mDirtyFlags is read and written only inside synchronized(this)
        // blocks, in invalidateAll, hasPendingBindings and executeBindings, so a change made on
        // one thread is visible on another.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // requestRebind asks the framework to schedule executeBindings instead of running it
        // immediately.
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
        if (2 == variableId) {
            setAChecklistQuestion((com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAChecklistQuestion(@Nullable com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion AChecklistQuestion) {
        this.mAChecklistQuestion = AChecklistQuestion;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before
     * hasPendingBindings or executeBindings can read it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
