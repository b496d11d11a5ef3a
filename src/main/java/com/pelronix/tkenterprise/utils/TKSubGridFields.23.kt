package com.pelronix.tkenterprise.utils

import android.content.Context
import com.pelronix.tkenterprise.adapter.subgrid.FieldLookupListener
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.pojo.AddFormValue
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.webservice.CommonValues

class TKSubGridFields : CommonValues {
 private var mContext: Context? = null
 private lateinit var aFiledSubType: FieldSubType
 private var mFieldLookupListener: FieldLookupListener? = null
 private val mTKHelper = TKHelper()
 private var mDBHelper: TKDbHelper

 /**
  * Pushes the values of a chosen lookup record into the sub grid row that asked for it, through
  * the listener and the row's adapter.
  */
 fun onLookDateUpdateReceived(subGridLookUpLocal: SubGridLookUpLocal?, lookUpPassData: LookUpPassData?) {
  // Throws if mContext was never set, before any lookup data is read.
  mTKHelper.hideKeyboard(mContext!!)

  val lstSubGridFields = ArrayList<AddFormValue>()

  lookUpPassData?.let { aValue ->
   var lSubGridFields = ArrayList<AddFormValue>()
   // A null fieldID throws here, so callers must always set it.
   val lLookUpFieldAssignment = mDBHelper.getFieldLookUpFieldAssignment("FieldLookUpFieldAssignment", aValue.fieldID!!)
   lSubGridFields = getDataValues(lLookUpFieldAssignment, aValue)


   // The multi-select path needs both row layouts; if either is null, the single-select logic
   // below runs instead.
   if (subGridLookUpLocal?.multiselect.equals("1") && subGridLookUpLocal?.subgridTextInputLayout != null && subGridLookUpLocal?.subgridEditTextLayout != null) {
    val aFieldID = mDBHelper.getFieldDetailsByInternalName("Field", aValue.fieldID!!)
    setSpinnerTagMutipleValue(subGridLookUpLocal.subgridEditTextLayout!!, aValue, subGridLookUpLocal.subgridTextInputLayout!!)

    // This uses the lateinit member aFiledSubType, not a local one, and throws if it was never
    // assigned.
    mTKHelper.setAlignmentFontSizeColor(subGridLookUpLocal.subgridEditTextLayout!!, aFieldID!!, aFiledSubType.internalName!!)

   } else {

    // With no field assignments, only the lookup field itself can be updated, and only when
    // multiselect is exactly "0".
    if (lLookUpFieldAssignment.size > 0) {
     val lField = Utility.getField(mDBHelper, aValue.fieldID ?: "")
     // This local hides the member of the same name for the rest of this branch.
     val aFiledSubType = Utility.getFieldSubType(mDBHelper, lField)
     if (aFiledSubType.internalName == "LookupFull") {
      // A LookupFull source field gets the selected id first, before the assigned target fields
      // are filled.
      mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, getData(aValue.selectedId!!), subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
      subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
     }


     for (aModel in lLookUpFieldAssignment) {
      var lFieldName = ""
      // In a Linked grid a match on sourceFieldID runs second, so it overrides a match on fieldID.
      if (subGridLookUpLocal?.subGridType.equals(Utility.SubGridType.Linked.name, true)) {
       val list = subGridLookUpLocal!!.subGridFields.filter { aFields -> aFields.fieldID.equals(aModel.assignToFieldID) }
       if (list.size > 0) {
        lFieldName = list[0].fieldID ?: ""
       }

       val listSourceFieldId = subGridLookUpLocal.subGridFields.filter { aFields -> aFields.sourceFieldID.equals(aModel.assignToFieldID) }
       if (listSourceFieldId.size > 0) {
        lFieldName = listSourceFieldId[0].sourceFieldID ?: ""
       }

      } else if (subGridLookUpLocal?.subGridType.equals(Utility.SubGridType.Independent.name, true)) {
       val list = subGridLookUpLocal!!.subGridFields.filter { aFields -> aFields.fieldID.equals(aModel.assignToFieldID) }
       if (list.size > 0)
        lFieldName = list[0].fieldID ?: ""
      } else {
       // Grid types other than Linked or Independent take no assigned values.
       continue
      }

      // A blank name means no column in this grid takes the assignment, so it is skipped.
      if (lFieldName.isNotBlank()) {
       val lField = Utility.getField(getMDBHelper(), lFieldName)
       val aFiledSubType = Utility.getFieldSubType(getMDBHelper(), lField)
       when (aFiledSubType.internalName ?: "") {
        "FixedList",
        "DropdownList",
        "ToggleSwitch",
        "LookupLite",
        "LookupFull",
        "Checkbox", "Radiobutton" -> {
         // Names match without regard to case; with duplicates only the first entry is used.
         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (aFiledSubType.internalName.equals("Radiobutton") || aFiledSubType.internalName.equals("Checkbox")
          || aFiledSubType.internalName.equals("ToggleSwitch") || aFiledSubType.internalName.equals("DropdownList")
         ) {
          if (list.size > 0) {
           getMFieldLookupListener()?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
           subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
          }

         } else if (aFiledSubType.internalName.equals("FixedList") || aFiledSubType.internalName.equals("LookupLite")) {
          if (list.size > 0) {
           getMFieldLookupListener()?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
           subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
          }
         } else if (aFiledSubType.internalName.equals("LookupFull")) {
          // When the assignment comes from the lookup's own module, the selected id is written
          // under the lookup field's name instead of the assigned value.
          val aSelectedModule = getMDBHelper().getModuleBasedOnFieldID(aModel.moduleFieldID).internalName
          if (aSelectedModule.equals(aValue.module?.internalName)) {
           val aField = Utility.getField(getMDBHelper(), aValue.fieldID ?: "")
           getMFieldLookupListener()?.onFiledLookupUpdate(aField.internalName!!, getData(aValue.selectedId!!), subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
           subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, aField.internalName ?: "", subGridLookUpLocal)

          } else {
           if (list.size > 0) {
            getMFieldLookupListener()?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
            subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
           }
          }
         }
        }
        "DateOnly", "DateTime", "TimeOnly" -> {
         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (list.size > 0) {
          getMFieldLookupListener()?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
          subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
         }
        }
        "Signature", "Image", "Document", "Video" -> {

         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (list.size > 0) {
          var lValue = list[0].value
          var isUserFile = false
          // for the User lookup, prefix the value with the site's user container path
          if (aValue.internalName.equals("User") && !lValue.isNullOrBlank()) {
           var lSiteUrl = TKPrefs.getString("login_siteURL", "") ?: ""
           if (lSiteUrl.isNotEmpty()) {
            lSiteUrl += "/tkcontainer/User/"
           }
           lValue = lSiteUrl + list[0].value
           isUserFile = true
          }
          getMFieldLookupListener()?.onFiledLookupUpdate(lField.internalName!!, lValue, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
          subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal, isUserFile)

         }
        }
        "Mobile", "DefaultInt", "Website", "MultiHTMLText", "SmallMoney", "Decimal", "SmallInt", "Fax", "Email", "Phone",
        "TinyInt", "BigMoney", "MultiRichText", "MultiFreeText", "Percentage", "BigInt", "SingleFreeText" -> {
         val list = lSubGridFields.filter { aFields -> aFields.internalName.equals(lField.internalName, true) }
         if (list.size > 0) {
          getMFieldLookupListener()?.onFiledLookupUpdate(lField.internalName!!, list[0].value, subGridLookUpLocal?.uniQueID ?: "", subGridLookUpLocal?.adapterPosition, this)
          subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)
         }
        }
        else -> {}
       }
      }
     }


    } else {
     val lField = Utility.getField(mDBHelper, aValue.fieldID ?: "")
     val aFiledSubType = Utility.getFieldSubType(mDBHelper, lField)
     // A null or other multiselect value leaves the row unchanged.
     if (subGridLookUpLocal?.multiselect.equals("0")) {
      when (aFiledSubType.internalName ?: "") {
       "LookupLite", "DateOnly", "TimeOnly", "DateTime", "LookupFull" -> {
        if(mFieldLookupListener!=null)
         mFieldLookupListener?.onFiledLookupUpdate(lField.internalName!!, getData(aValue.selectedId!!), subGridLookUpLocal?.uniQueID
          ?: "", subGridLookUpLocal?.adapterPosition, this)
        subGridLookUpLocal?.tkSubGridAdapter?.setLookUpSelected(subGridLookUpLocal.adapterPosition, lField.internalName ?: "", subGridLookUpLocal)

       }
       else -> {}
      }
     }
    }
   }
  }
 }
}
