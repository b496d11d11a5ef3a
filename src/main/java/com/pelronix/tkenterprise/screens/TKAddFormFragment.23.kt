package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.view.View
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import droidninja.filepicker.fragments.BaseFragment
import java.util.ArrayList

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {

    // Lookup click handlers: mark the click as manual, then forward to the spinner logic.
    private fun lookupCreationClick82(aMobileFormField: MobileFormField, aSpinnerLAY: TextInputLayout, aSpinnerEDT: TextInputEditText, view: View) {
        // The flag is set first so the spinner call already sees the click as manual.
        setManualClick(true)
        spinnerAddClick( aMobileFormField, aSpinnerLAY, aSpinnerEDT )
    }

    private fun lookupCreationClick84(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerEDT: TextInputEditText, aSpinnerLAY: TextInputLayout, aMobileFormField: MobileFormField, aLookupYN: ArrayList<String>, aSaveValue: CommonSaveValue, aTag: FormTag, view: View) {
        setManualClick(true)
        spinnerClick( aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, aMobileFormField, aLookupYN , aSaveValue , aTag )
    }

    private fun lookupCreationClick85(aFiledType: Field, aFiledSubType: FieldSubType, aSpinnerEDT: TextInputEditText, aSpinnerLAY: TextInputLayout, aMobileFormField: MobileFormField, aLookupYN: ArrayList<String>, aSaveValue: CommonSaveValue, aTag: FormTag, view: View) {
        setManualClick(true)
        spinnerClick( aFiledType, aFiledSubType, aSpinnerEDT, aSpinnerLAY, aMobileFormField, aLookupYN , aSaveValue , aTag )
    }

    /**
     * Scales density-independent pixels by the screen density of the given context, so the result
     * varies by device.
     */
    fun dpToPx(dp: Int, context: Context): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // toInt truncates, so adding 0.5 rounds non-negative results to the nearest pixel: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px instead of 27.
        return (dp * metrics.density + 0.5f).toInt()
    }
}
