package com.pelronix.tkenterprise.screens

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.pelronix.tkenterprise.utils.Utility
import com.pelronix.tkenterprise.utils.isNotNull
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    var embFormID: String? = null
    var mEmbEditData: Utility.EmbSubgridEdit? = null
    private var isEmbSubGridRecordAdd: Boolean = false
    private var mFormID: String? = null
    private lateinit var mTKHelper: TKHelper
    private var mType: String? = null
    private var mBusinessID: String? = null
    private var embSbgPassedID: String? = null
    var embSbgRecordID: String = ""
    lateinit var mActionBuilder: TKActionBuilder
    lateinit var mFragmentList: ArrayList<Fragment>
    private var embSubGridPassed: MobileSubgrid? = null
    private var tKSubGridFields: TKSubGridFields? = null
    val subGridFieldsList: Map<String, ArrayList<MobileSubgridField>> = HashMap()
    private var mContext: Context? = null
    lateinit var mObjectModule: Module
    var tkSubGridList: Map<String, Utility.SubLocalList> = HashMap()
    var notCreatList: LinkedHashSet<Utility.NotCreate>? = null

    var viewPager: ViewPager? = null
    var tabPoistion: Int = 0

    fun setEmbSubgridFormID(embFormID: String) {
        try {
            this.embFormID = embFormID
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEmbSubgridPassed(isadd: Boolean) {
        try {
            isEmbSubGridRecordAdd = isadd
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEmbSubgridData(embEditData: Utility.EmbSubgridEdit?) {
        try {
            mEmbEditData = embEditData
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEmbSubgridModule(embSubGridPassed: MobileSubgrid?) {
        try {
            this.embSubGridPassed = embSubGridPassed
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEmbSbgPassID(EmbSbgPassID: String) {
        try {
            embSbgPassedID = EmbSbgPassID
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSubgridRecordId(embSbgRecordID:String){
        this.embSbgRecordID=embSbgRecordID
    }

    /**
     * Any exception from applying the linked data is discarded without logging.
     */
    override fun onLinkedDataReceived(lookUpPassData: LookUpPassData) {
        try {
            addingDatatoLinkedSubGrid(lookUpPassData)
        }catch (e: Exception){

        }
    }

    // Registers the field for fixed-list hiding when needed, then builds its subgrid
    // together with the subgrid fields and security role.
    fun getbackSubgridData(
        aMobileFormField: MobileFormField, aFiledType: Field,
        aFiledSubType: FieldSubType,
        parentLayout: LinearLayout, aLayoutParam: LinearLayout.LayoutParams,
        aView: View
    ) {

        try {
            // A null fieldID is checked as an empty string, so the hide lookup runs before the
            // subgrid lookups below can throw.
            if (mActionBuilder.checkFixedListHideValue(requireContext(), mFormID, aMobileFormField.fieldID                    ?: "")) {
                hideAllViewList.add(
                    FixedListHideModel.Builder().setFieldID(aMobileFormField.fieldID ?: "").setView(aView)
                        .setIsField(true).build()
                )
            }




            // A null fieldID throws here and the catch below ends the call, so no subgrid is built
            // for that field and only a stack trace is printed.
            val aSubGrid = mDBHelper.getSubGrid("MobileSubgrid", aMobileFormField.fieldID!!)
            // Same for a subgrid without mobileSubgridID: the lookups below are skipped.
            val aMobileSubgridField = mDBHelper.getSubgridField("MobileSubgridField", aSubGrid.mobileSubgridID!!)
            val aSecuritySubgridRole = mDBHelper.getSubgridSecurityRoleArrayList(mobileSubgridID = aSubGrid.mobileSubgridID ?: "")

            var securityRoleForMobileSubgrid = mTKHelper.checkSubgridSecurityRole(mContext, aSecuritySubgridRole)

            // Built once and reused on later calls, so the module, type, business ID and fragment
            // list from the first call stay in effect.
            if (!isNotNull(tKSubGridFields)) {
                // A null mContext throws here and is absorbed by the catch below.
                tKSubGridFields = TKSubGridFields(mContext!!, mObjectModule, mType, mBusinessID, mFragmentList)
            }

            // Set again on every call so the helper always works on this fragment's own map
            // instead of a copy.
            tKSubGridFields?.subgridFieldsList = subGridFieldsList

            formFieldSubgrid(
                aMobileFormField,
                aFiledType,
                aFiledSubType,
                parentLayout,
                aLayoutParam,
                aView,
                aSubGrid,
                aMobileSubgridField,
                aSecuritySubgridRole,
                securityRoleForMobileSubgrid
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so every instance of this fragment shares one list;
         * entries are only appended here and are never removed.
         */
        private var hideAllViewList= ArrayList<FixedListHideModel>()

    }

}
