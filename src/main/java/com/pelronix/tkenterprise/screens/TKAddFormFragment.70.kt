package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.RelativeLayout
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.MobileFormSection
import com.pelronix.tkenterprise.pojo.TKAddFormTab
import com.pelronix.tkenterprise.pojo.fixedlisthide.FixedListHideModel
import com.pelronix.tkenterprise.utils.CoRoutineAsyncTask
import com.google.android.material.textfield.TextInputEditText
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment(private val listener: HideTabFixedList? = null) : BaseFragment(), Parcelable, ListenerEmbEdit,EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    private lateinit var mTabObject: TKAddFormTab

    /**
     * Nothing is read from the parcel, so a restored fragment has no listener.
     */
    constructor(parcel: Parcel) : this()

    override fun onProgressLoader(progress:Boolean,message:String?) {

        if(progress){
            if(mLoader == null){
                mLoader = progressLoader()
            }
            else if(mLoader!!.isShowing){
                mLoader!!.dismiss()
            }
            // message is force-unwrapped here, so callers must pass a non-null message whenever
            // progress is true.
            mLoader = progressLoader(message!!)
            mLoader!!.show()
        }
        else if (mLoader != null && mLoader!!.isShowing)
            mLoader!!.dismiss()
    }

    override fun refreshSubgridEmb(tabId: String, pPosition: String, src_view: View) {
    }

    override fun rightAlign(
        inputType: Int,
        android_enabled: Boolean,
        pMandatoryId: Int,
        editText: TextInputEditText
    ) {
    }



    private var mAppPropertyId : String? = null

    var aLayoutRole : LayoutRole? = null

    var mLoader : Dialog? = null



    companion object CREATOR : Parcelable.Creator<TKAddFormFragment> {
        var hideAllViewList: ArrayList<FixedListHideModel> = ArrayList()

        var gLocation: Location? = null


        override fun createFromParcel(parcel: Parcel): TKAddFormFragment {
            return TKAddFormFragment(parcel)
        }

        override fun newArray(size: Int): Array<TKAddFormFragment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every collection is cleared first so that rebuilding the form replaces the earlier fields
     * instead of adding to them.
     */
    private fun createDynamicView(aSelectionList: ArrayList<MobileFormSection>) {
        rootlinearLayout = mView.findViewById(R.id.root_linear_layout) as RelativeLayout
        rootlinearLayout!!.removeAllViews()
        subgridViewList!!.clear()
        subgridViewIds!!.clear()
        customMultiSelectionMap!!.clear()
        // hideAllViewList lives in the companion, so clearing it here also empties it for every
        // other instance of this fragment.
        hideAllViewList.clear()
        fieldViewList!!.clear()
        fieldPositionMapping!!.clear()
        mobileFormFields!!.clear()
        lastIndex!!.clear()
        subgridCount = 0

        // Without an explicit app property id, the id saved under "SelectedApp" is used.
        if (mAppPropertyId == null) {
            selectedAppPropertyId =
                TKiUtils.getStringFromSharedPreference(mParentActivity!!, "SelectedApp")
        } else {
            selectedAppPropertyId = mAppPropertyId!!
        }
        onDisableFirstTimeVisit = false
        val aLayoutPropertyList = TKiDBActivityConfig.newInstance(mParentActivity!!)
            ?.selectFormLayout1(mParentActivity, selectedAppPropertyId, aLayoutRole)!!
        for (aLayout in aLayoutPropertyList) {
            // The first layout sets the circle id even when it is null; later layouts replace it
            // only with a value that is not null, not empty and not the text "null" in any case.
            if (currentCircleId == null)
                currentCircleId = aLayout.getString(TKiConstants.KEY_CIRCLE_ID)
            else if(aLayout.getString(TKiConstants.KEY_CIRCLE_ID) != null && !aLayout.getString(TKiConstants.KEY_CIRCLE_ID).equals("null",true) && !aLayout.getString(TKiConstants.KEY_CIRCLE_ID).equals("")){
                currentCircleId = aLayout.getString(TKiConstants.KEY_CIRCLE_ID)
            }
            if (menuSwitchObj!!.isEdit) {
                updateRecordId =
                    mTabObject.entityRecordId
            }
            dynamicView =
                getDynamicFormLayout(rootlinearLayout, aSelectionList, aLayout, mTabObject, this@TKAddFormFragment)
            assert(dynamicView != null)
            assert(rootlinearLayout != null)

            // Layouts are added in the order selectFormLayout1 returns them.
            rootlinearLayout!!.addView(dynamicView)
        }
        assert(rootlinearLayout != null)
    }

    inner class SetViewCoRoutineTask : CoRoutineAsyncTask<Int, Int, String>() {
        override fun onProgressUpdate(vararg values: Int?) {
            val pro: Int? = values[0]
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // doInBackground always returns "DONE", so the form is built whenever
            // aMobileFormSection is non-null.
            if (result == "DONE") {
                if (mTabObject.aMobileFormSection != null)
                    createDynamicView(mTabObject.aMobileFormSection!!)
            }
        }

        override fun doInBackground(vararg values: Int?): String {
            return "DONE"
        }
    }


    override fun describeContents(): Int = 0

    // True when currentPosition is the last of fieldSize fields
    fun onDisableFirstTimeVisit(currentPosition: Int, fieldSize: Int): Boolean {
        return (currentPosition == fieldSize - 1)
    }

    override fun onItemClickMccModule(mccModule: String) {

    }

}
