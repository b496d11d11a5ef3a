package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.ActionBuilderSaveValue
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment

/**
 * Form screen that builds lookup, auto-complete lookup and icon-switch field views. It records the
 * views of fields the fixed list may hide in the shared hideAllViewList.
 */
public class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    private lateinit var mTKHelper: TKHelper
    private var mFormID: String?=null
    lateinit var mActionBuilder: TKActionBuilder
    private var mContext: Context?=null
    private var mUserType: String?=null
    private var mActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>?=null

    private fun createLookUpView(inflater: LayoutInflater,
                                 aMobileFormField: MobileFormField,
                                 aFiledType: Field,
                                 aFiledSubType: FieldSubType,
                                 aSaveValue: CommonSaveValue,
                                 aLayoutParam: LinearLayout.LayoutParams,
                                 parentLayout : LinearLayout) {
        // This inflates with no parent and no attach, so the layout params come only from
        // aLayoutParam when the view is added at the end.
        val view = inflater.inflate(R.layout.lookup_editext_design, null, false)

        val spinnerLayout: RelativeLayout =
            view.findViewById(R.id.spinner_LAY)

        val spinnerHeader: TextInputLayout = view.findViewById(R.id.form_spinner_LAY)

        val spinnerEdittext: TextInputEditText =
            view.findViewById(R.id.form_spinner_EDT)

        val add_Lookup_Icon:ImageView=view.findViewById(R.id.edit_add_Lookup_Icon)
        val Lookup_Icon:ImageView=view.findViewById(R.id.edit_Lookup_Icon)

        mTKHelper.setEditTextGravity(aFiledType.mobileFieldAlignment ?: "0", spinnerEdittext)
        spinnerLayout.visibility = View.VISIBLE
        spinnerHeader.visibility = View.VISIBLE

        // Remember views of fields that the fixed list may hide later
        if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")){
            // The whole inflated row is stored, so hiding it removes the header, the field and
            // both icons together.
            hideAllViewList.add(
                FixedListHideModel.Builder()
                    .setFieldID(aMobileFormField.fieldID ?: "")
                    .setView(view)
                    .setIsField(true)
                    .build())
        }

        lookupCreation(
            aMobileFormField,
            aFiledType,
            aFiledSubType,
            spinnerHeader,
            spinnerEdittext,
            mActionBilderSaveValue,
            aSaveValue,
            spinnerLayout,
            add_Lookup_Icon,
            Lookup_Icon
        )

        // Only the exact value "1" enables the larger font. When it does, it replaces the padding
        // branches below.
        if (!aMobileFormField.isIncreaseFontSize.isNullOrEmpty() && aMobileFormField.isIncreaseFontSize == "1"){
            mTKHelper.setFontSizeAndColorCore(spinnerEdittext, aMobileFormField)
        }else if (aFiledType.mobileFieldAlignment == "3"){
            // Alignment "3" gets 12dp on every side.
            spinnerEdittext.setPadding(dpToPx(12,spinnerEdittext.context), dpToPx(12,spinnerEdittext.context), dpToPx(12,spinnerEdittext.context), dpToPx(12,spinnerEdittext.context))
        }else{
            // Every other alignment gets 40dp on the right and 12dp on the other sides.
            spinnerEdittext.setPadding(dpToPx(12,spinnerEdittext.context), dpToPx(12,spinnerEdittext.context), dpToPx(40,spinnerEdittext.context), dpToPx(12,spinnerEdittext.context))
        }
        parentLayout.addView(view, aLayoutParam)
    }

    private fun createAutoCompleteLookUpVIew(inflater: LayoutInflater,
                                             aMobileFormField: MobileFormField,
                                             aFiledType: Field,
                                             aFiledSubType: FieldSubType,
                                             aSaveValue: CommonSaveValue,
                                             aLayoutParam: LinearLayout.LayoutParams,
                                             parentLayout : LinearLayout) {
        val view = inflater.inflate(R.layout.auto_lookup_editext_design, null, false)

        val spinnerLayout: RelativeLayout =
            view.findViewById(R.id.auto_spinner_LAY)

        val spinnerHeader: TextInputLayout = view.findViewById(R.id.form_auto_spinner_LAY)

        val spinnerEdittext: AppCompatAutoCompleteTextView =
            view.findViewById(R.id.form_auto_spinner_EDT)

        val add_auto_Lookup_Icon: ImageView = view.findViewById(R.id.edit_add_auto_Lookup_Icon)
        val auto_Lookup_Icon: ImageView = view.findViewById(R.id.edit_auto_Lookup_Icon)

        mTKHelper.setEditTextGravityAutoComplete(aFiledType.mobileFieldAlignment ?: "0", spinnerEdittext)
        spinnerLayout.visibility = View.VISIBLE
        spinnerHeader.visibility = View.VISIBLE

        if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")){
            // Unlike the plain lookup, this stores the edit text with its header as the view
            // group, not the whole inflated view.
            hideAllViewList.add(
                FixedListHideModel.Builder()
                    .setFieldID(aMobileFormField.fieldID ?: "")
                    .setView(spinnerEdittext)
                    .setViewGroup(spinnerHeader)
                    .setIsField(true)
                    .build())
        }

        autoLookupCreation(
            aMobileFormField,
            aFiledType,
            aFiledSubType,
            spinnerHeader,
            spinnerEdittext,
            mActionBilderSaveValue,
            aSaveValue,
            spinnerLayout,
            add_auto_Lookup_Icon,
            auto_Lookup_Icon
        )
        mTKHelper.setAlignmentFontSizeColorCore(spinnerEdittext, aMobileFormField)
        parentLayout.addView(view, aLayoutParam)
    }

    /**
     * Sets up a yes/no switch field. Its text tag "1" marks the yes state, and each tap toggles it
     * and reports it to the action builder.
     */
    private fun iconSwitchCreation(aMobileFormField: MobileFormField,
                                   aFiledType: Field,
                                   aFiledSubType: FieldSubType,
                                   aSwitchHint: AppCompatTextView,
                                   aSwitchText: TextView,
                                   aSwitchImg: ImageView,
                                   aSwitchLayout: RelativeLayout,
                                   mActionBilderSaveValue: java.util.ArrayList<ActionBuilderSaveValue>?,
                                   aSaveValue: CommonSaveValue) {


        // Any exception, including the mContext!! calls near the end, stops the remaining setup
        // and is only printed.
        try {
            aSwitchHint.text = aMobileFormField.fieldName
            val lFormTag = FormTag()
            lFormTag.fieldID = aMobileFormField.fieldID
            lFormTag.fieldName = aMobileFormField.fieldName
            lFormTag.internalName = aFiledType.internalName
            lFormTag.mFieldType = aFiledSubType.internalName
            lFormTag.commaSeparate = aFiledType.isCommaSeperated
            lFormTag.fieldLength = aFiledType.fieldLength
            lFormTag.decimalPlace = aFiledType.decimalPlace

            // The hint and the layout share the same FormTag instance.
            aSwitchHint.tag = lFormTag
            aSwitchLayout.tag = lFormTag

            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID ?: "")){
                // A switch registers two hide entries: the value text with its layout as the view
                // group, and the hint on its own.
                hideAllViewList.add(
                    FixedListHideModel.Builder()
                        .setFieldID(aMobileFormField.fieldID ?: "")
                        .setView(aSwitchText)
                        .setViewGroup(aSwitchLayout)
                        .setIsField(true)
                        .build())
                hideAllViewList.add(
                    FixedListHideModel.Builder()
                        .setFieldID(aMobileFormField.fieldID ?: "")
                        .setView(aSwitchHint)
                        .setIsField(true)
                        .build())
            }

            // An isRequired value other than "1" or "0", null included, leaves the hint unchanged.
            if (aMobileFormField.isRequired.equals("1"))
                aSwitchHint.markRequiredInRed()
            else if (aMobileFormField.isRequired.equals("0"))
                aSwitchHint.markNotRequired()

            // For this user type only the read-only flag decides; otherwise the editable flag is checked first
            if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                // An isReadOnly value other than "1" or "0" leaves the layout's enabled state
                // unchanged.
                if (aMobileFormField.isReadOnly.equals("1")) {
                    aSwitchLayout.isEnabled = false
                } else if (aMobileFormField.isReadOnly.equals("0")) {
                    aSwitchLayout.isEnabled = true
                }
            } else {
                // Any isEditable value other than "1", null included, disables the switch.
                when (aMobileFormField.isEditable) {
                    "1" -> {
                        if (aMobileFormField.isReadOnly.equals("1")) {
                            aSwitchLayout.isEnabled = false
                        } else if (aMobileFormField.isReadOnly.equals("0")) {
                            aSwitchLayout.isEnabled = true
                        }
                    }
                    "0" -> {
                        aSwitchLayout.isEnabled = false
                    }
                    else -> {
                        aSwitchLayout.isEnabled = false
                    }
                }
            }

            // The fieldID!! throws when fieldID is null. The catch below then swallows it, so the
            // default state, the delayed update, the click listener and the fonts are never
            // applied. The hint text and tags set above remain.
            val lFieldOpt =
                mDBHelper.getFieldOptions("FieldOption", aMobileFormField.fieldID!!)

            // Only "1"/"true" and "0"/"false" (case-insensitive) set an initial state. Any other
            // default leaves the text and tag untouched, so the tag is not "1" and the field
            // counts as "no".
            if (lFieldOpt.defaultValue == "1" || lFieldOpt.defaultValue.equals("true", ignoreCase = true)) {
                aSwitchText.text = (lFieldOpt.value1)
                LoadSwichImage(lFieldOpt.imageYesURL, aSwitchImg)
                aSwitchImg.colorFilter = null
                aSwitchText.tag = "1"
            } else if (lFieldOpt.defaultValue == "0" || lFieldOpt.defaultValue.equals("false", ignoreCase = true)) {
                loadNoData(aSwitchText,lFieldOpt,aSwitchImg)
            }

            // This runs once, about one second after setup, on the looper of the thread that
            // created the Handler. It passes 0 when the switch shows the yes state (tag "1") and 1
            // otherwise, the same mapping the click listener uses.
            Handler().postDelayed({
                onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, if (aSwitchText.tag == "1") 0 else 1, lFieldOpt)
            },1000)

            setImage(aSwitchImg,aSwitchText,lFieldOpt)

            // Toggles the switch between its yes and no state and notifies the action builder
            aSwitchLayout.setOnClickListener { aV: View ->
                if (aSwitchText.tag == "1") {
                    loadNoData(aSwitchText, lFieldOpt, aSwitchImg)
                } else {
                    aSwitchText.text = (lFieldOpt.value1)
                    LoadSwichImage(lFieldOpt.imageYesURL, aSwitchImg)
                    aSwitchImg.colorFilter = null
                    aSwitchText.tag = "1"
                }
                // This reports the state after the toggle, so a tap from yes sends 1 and a tap
                // from no sends 0.
                onActionBuilderUpdate(mActionBilderSaveValue, aFiledType, aSwitchText, aSwitchLayout, aSaveValue, if (aSwitchText.tag == "1") 0 else 1, lFieldOpt)
            }

            mTKHelper.setImageLableFontandColor(
                aSwitchHint,
                mContext!!
            )
            mTKHelper.setlableValueFontandColor(
                aSwitchText,
                mContext!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /**
         * This list lives in the companion object, so every instance shares it. Nothing shown here
         * ever clears it, so entries from earlier builds stay in it.
         */
        var hideAllViewList : ArrayList<FixedListHideModel> = ArrayList()
    }

}
