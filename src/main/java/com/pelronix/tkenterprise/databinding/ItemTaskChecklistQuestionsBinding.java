/*
 * Gives typed references to the views of the item_task_checklist_questions layout and holds one
 * bindable ChecklistQuestion for a row. Callers get an instance from inflate, which builds the
 * view tree from the layout, or from bind, which wraps a view that is already inflated. Both go
 * through ViewDataBinding, and the overloads without a component argument use DataBindingUtil's
 * default component. The concrete subclass supplies the constructor arguments and implements the
 * setter. The getter here reads the protected field that the setter writes.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.pojo.checklist.ChecklistQuestion;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract so that a concrete binding can implement setAChecklistQuestion and the dirty-flag
 * bookkeeping; inflate and bind return this type, so callers work against it rather than the
 * subclass.
 */
public abstract class ItemTaskChecklistQuestionsBinding extends ViewDataBinding {
  /**
   * Every view field below is final and is assigned once in the constructor, so a reference read
   * from this binding points at the same view of this inflated row for the binding's whole life.
   */
  @NonNull
  public final LinearLayout LayQue;

  @NonNull
  public final RelativeLayout calenderDateLAY;

  @NonNull
  public final RelativeLayout calenderDatetimeLAY;

  @NonNull
  public final RelativeLayout calenderTimeLAY;

  @NonNull
  public final TextInputEditText checklistqueDateSpinnerEDT;

  @NonNull
  public final TextInputLayout checklistqueDateSpinnerLAY;

  @NonNull
  public final TextInputEditText checklistqueDateTimeSpinnerEDT;

  @NonNull
  public final TextInputLayout checklistqueDateTimeSpinnerLAY;

  @NonNull
  public final TextInputEditText checklistqueEDT;

  @NonNull
  public final TextInputEditText checklistqueFixedListSpinnerEDT;

  @NonNull
  public final TextInputLayout checklistqueFixedListSpinnerLAY;

  @NonNull
  public final SwitchCompat checklistqueFixedListYesNoSwitchCompat;

  @NonNull
  public final TextInputEditText checklistqueLowGoodHighSpinnerEDT;

  @NonNull
  public final TextInputLayout checklistqueLowGoodHighSpinnerLAY;

  @NonNull
  public final TextInputEditText checklistqueMulEDT;

  @NonNull
  public final TextInputLayout checklistqueMulTL;

  @NonNull
  public final TextInputLayout checklistqueTL;

  @NonNull
  public final TextInputEditText checklistqueTimeSpinnerEDT;

  @NonNull
  public final TextInputLayout checklistqueTimeSpinnerLAY;

  @NonNull
  public final TextInputEditText checklistqueYesNoSpinnerEDT;

  @NonNull
  public final TextInputLayout checklistqueYesNoSpinnerLAY;

  @NonNull
  public final SwitchCompat checklistqueYesNoSwitchCompat;

  @NonNull
  public final LinearLayout childMainLAY;

  @NonNull
  public final CheckBox chkFlagged;

  @NonNull
  public final CardView cvSignatureView;

  @NonNull
  public final ImageView editCalenderDateIcon;

  @NonNull
  public final ImageView editCalenderDateTimeIcon;

  @NonNull
  public final ImageView editCalenderTimeIcon;

  @NonNull
  public final EditText etComments;

  @NonNull
  public final ImageView imgComments;

  @NonNull
  public final ImageView imgPhotos;

  @NonNull
  public final ImageView ivCheckListQuestionSignatureView;

  @NonNull
  public final LinearLayout lytComments;

  @NonNull
  public final LinearLayout lytFlagged;

  @NonNull
  public final LinearLayout lytPhotos;

  @NonNull
  public final TextView tvQuestions;

  @NonNull
  public final TextView tvSerialNo;

  @Bindable
  protected ChecklistQuestion mAChecklistQuestion;

  /**
   * Takes the binding component, the root view and the count of observed local fields, then every
   * view in a fixed order that must match the assignments below. Several parameters share a type,
   * such as the many TextInputLayouts, so swapping two arguments would still compile but would
   * point a field at the wrong view.
   */
  protected ItemTaskChecklistQuestionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout LayQue, RelativeLayout calenderDateLAY,
      RelativeLayout calenderDatetimeLAY, RelativeLayout calenderTimeLAY,
      TextInputEditText checklistqueDateSpinnerEDT, TextInputLayout checklistqueDateSpinnerLAY,
      TextInputEditText checklistqueDateTimeSpinnerEDT,
      TextInputLayout checklistqueDateTimeSpinnerLAY, TextInputEditText checklistqueEDT,
      TextInputEditText checklistqueFixedListSpinnerEDT,
      TextInputLayout checklistqueFixedListSpinnerLAY,
      SwitchCompat checklistqueFixedListYesNoSwitchCompat,
      TextInputEditText checklistqueLowGoodHighSpinnerEDT,
      TextInputLayout checklistqueLowGoodHighSpinnerLAY, TextInputEditText checklistqueMulEDT,
      TextInputLayout checklistqueMulTL, TextInputLayout checklistqueTL,
      TextInputEditText checklistqueTimeSpinnerEDT, TextInputLayout checklistqueTimeSpinnerLAY,
      TextInputEditText checklistqueYesNoSpinnerEDT, TextInputLayout checklistqueYesNoSpinnerLAY,
      SwitchCompat checklistqueYesNoSwitchCompat, LinearLayout childMainLAY, CheckBox chkFlagged,
      CardView cvSignatureView, ImageView editCalenderDateIcon, ImageView editCalenderDateTimeIcon,
      ImageView editCalenderTimeIcon, EditText etComments, ImageView imgComments, ImageView imgPhotos,
      ImageView ivCheckListQuestionSignatureView, LinearLayout lytComments, LinearLayout lytFlagged,
      LinearLayout lytPhotos, TextView tvQuestions, TextView tvSerialNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LayQue = LayQue;
    this.calenderDateLAY = calenderDateLAY;
    this.calenderDatetimeLAY = calenderDatetimeLAY;
    this.calenderTimeLAY = calenderTimeLAY;
    this.checklistqueDateSpinnerEDT = checklistqueDateSpinnerEDT;
    this.checklistqueDateSpinnerLAY = checklistqueDateSpinnerLAY;
    this.checklistqueDateTimeSpinnerEDT = checklistqueDateTimeSpinnerEDT;
    this.checklistqueDateTimeSpinnerLAY = checklistqueDateTimeSpinnerLAY;
    this.checklistqueEDT = checklistqueEDT;
    this.checklistqueFixedListSpinnerEDT = checklistqueFixedListSpinnerEDT;
    this.checklistqueFixedListSpinnerLAY = checklistqueFixedListSpinnerLAY;
    this.checklistqueFixedListYesNoSwitchCompat = checklistqueFixedListYesNoSwitchCompat;
    this.checklistqueLowGoodHighSpinnerEDT = checklistqueLowGoodHighSpinnerEDT;
    this.checklistqueLowGoodHighSpinnerLAY = checklistqueLowGoodHighSpinnerLAY;
    this.checklistqueMulEDT = checklistqueMulEDT;
    this.checklistqueMulTL = checklistqueMulTL;
    this.checklistqueTL = checklistqueTL;
    this.checklistqueTimeSpinnerEDT = checklistqueTimeSpinnerEDT;
    this.checklistqueTimeSpinnerLAY = checklistqueTimeSpinnerLAY;
    this.checklistqueYesNoSpinnerEDT = checklistqueYesNoSpinnerEDT;
    this.checklistqueYesNoSpinnerLAY = checklistqueYesNoSpinnerLAY;
    this.checklistqueYesNoSwitchCompat = checklistqueYesNoSwitchCompat;
    this.childMainLAY = childMainLAY;
    this.chkFlagged = chkFlagged;
    this.cvSignatureView = cvSignatureView;
    this.editCalenderDateIcon = editCalenderDateIcon;
    this.editCalenderDateTimeIcon = editCalenderDateTimeIcon;
    this.editCalenderTimeIcon = editCalenderTimeIcon;
    this.etComments = etComments;
    this.imgComments = imgComments;
    this.imgPhotos = imgPhotos;
    this.ivCheckListQuestionSignatureView = ivCheckListQuestionSignatureView;
    this.lytComments = lytComments;
    this.lytFlagged = lytFlagged;
    this.lytPhotos = lytPhotos;
    this.tvQuestions = tvQuestions;
    this.tvSerialNo = tvSerialNo;
  }

  /**
   * Abstract so the concrete binding decides what a new question triggers; in the implementation
   * shown it only stores the value in mAChecklistQuestion.
   */
  public abstract void setAChecklistQuestion(@Nullable ChecklistQuestion aChecklistQuestion);

  /**
   * Returns the last value set, or null if none has been set; it never reads back from the views,
   * so text typed into the answer fields is not reflected here.
   */
  @Nullable
  public ChecklistQuestion getAChecklistQuestion() {
    return mAChecklistQuestion;
  }

  /**
   * Inflates the row with the default component; root supplies layout parameters, and by
   * LayoutInflater's rules the view is added to root only when attachToRoot is true.
   */
  @NonNull
  public static ItemTaskChecklistQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that passes the layout id, parent and attach flag to
   * ViewDataBinding.inflateInternal, which inflates the layout and returns the binding typed as
   * this class.
   */
  @NonNull
  @Deprecated
  public static ItemTaskChecklistQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTaskChecklistQuestionsBinding>inflateInternal(inflater, R.layout.item_task_checklist_questions, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row's root view has no parent layout parameters until it is
   * added to a container.
   */
  @NonNull
  public static ItemTaskChecklistQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTaskChecklistQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<ItemTaskChecklistQuestionsBinding>inflateInternal(inflater, R.layout.item_task_checklist_questions, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from item_task_checklist_questions, using the default
   * component.
   */
  @NonNull
  public static ItemTaskChecklistQuestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTaskChecklistQuestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The framework builds the binding for this layout id around view, and the result is cast to
    // this type.
    return (ItemTaskChecklistQuestionsBinding)bind(component, view, R.layout.item_task_checklist_questions);
  }
}
