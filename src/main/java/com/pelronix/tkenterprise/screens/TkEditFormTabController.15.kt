package com.pelronix.tkenterprise.screens

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.listener.DisplaySaveDialog
import com.pelronix.tkenterprise.listener.videointerface
import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FormTag
import com.pelronix.tkenterprise.pojo.ImagesVideos
import com.pelronix.tkenterprise.pojo.Module
import com.pelronix.tkenterprise.pojo.fixedlisthide.HideTabFixedList
import com.pelronix.tkenterprise.utils.TKProgressDialog
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import java.io.File

class TkEditFormTabController : Fragment(), videointerface,TKEditFormFragment.OnSaveData, DisplaySaveDialog ,HideTabFixedList {
    var mContext: Context?=null
    private var mMenuLink: Boolean = false
    private var mModule: Module? = null
    private val mFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentTitleList = ArrayList<String>()
    private var mRemovedFragmentPositionList = ArrayList<Int>()

    private var mIsLibrary: String = ""
    private var mLibRecordID: String = ""
    private var mLibModuleID: String = ""
    private var mAllowDocument: String = ""

    private fun <T> T.isNotNull(): Boolean = this != null


    /**
     * These fields are shared by every instance; a lateinit one throws if read before it is first
     * assigned.
     */
    companion object {
        var tab: Int = 0
        lateinit var mViews: View
        var mFragmentManager: TKFragmentManager? = null
        var CaptionArrayListEdit: ArrayList<ImagesVideos>? = ArrayList()
        lateinit var aCommonEditArrayList: ArrayList<CommonSaveValue>

        lateinit var aFixedListArrayList: ArrayList<String>

        lateinit var aMobileSubgrid: MobileSubgrid

        lateinit var aParentLayout: RelativeLayout
        var aItemValue: HashMap<String, String> = HashMap()
        var SubgridSize: Int = 0
        lateinit var currentField: Field
        lateinit var currentFieldTagDetails: FormTag

        var mShowHtmlAlert = true



        lateinit var mediaFile: File
        var mFragment: Fragment? = null
        var dialog: Dialog? = null
        var myDynamicLAY: LinearLayout? = null

        fun newInstance(): TkEditFormTabController {
            return TkEditFormTabController()
        }
    }

    inner class AsyncTaskSave : AsyncTask<String, String, String>() {
        private lateinit var aProgressDialog: TKProgressDialog
       
        override fun onPostExecute(result: String?) {
           
            super.onPostExecute(result)
            // The dialog is dismissed and the insert runs only for a "Done" result; any other
            // result leaves the dialog as is.
            if(result.equals("Done")){
                if (aProgressDialog.isShowing)
                    aProgressDialog.dismiss()

                insertIntoDB(attachmentList)
            }
                
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Throws if mContext was never assigned before execute().
            aProgressDialog = TKProgressDialog(mContext!!)
            aProgressDialog.setMessage("Updating")
            
        }

        override fun doInBackground(vararg p0: String?): String {
            // Time and user are read once, so the action builders and the QR code all share the
            // same timestamp and user.
            mUTCTime = mTKHelper.getUTCTime()
            mCurrentUser = mTKHelper.getCurrentUser()

            checkSubGridFrequencyActionBuilder()
            checkConCatActionBuilder()
            checkCalculationOnSaveActionBuilder()

            //Create QR code for Edit
            mQRCodecreation.setQRCodeCreation(aObjectModule,"Edit",mUTCTime,mCurrentUser)
            mQRCodecreation.generateAddFormQRCodeDetails(aCommonEditArrayList,mPassId)



            
            return "Done"
        }
    }


    inner class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {

        init {
            // Each new adapter starts with an empty fragment list, dropping any fragments held by
            // a previous adapter.
            mFragmentList = ArrayList()
        }

        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putSerializable("pass_Module", aObjectModule)
            bundle.putSerializable("from_Module",mModule)
            bundle.putString("pass_id", mPassId)
            bundle.putString("type", mType)
            bundle.putInt("Tabpos", position)
            bundle.putBoolean("ContextMenu", mShowContextMenu)
            // mTabList is indexed with the same position as mFragmentList, so it must hold at
            // least as many entries as getCount reports.
            bundle.putSerializable("Tab", mTabList[position])
            bundle.putSerializable("Fragment", mFragmentList)
            bundle.putString("IsLibrary", mIsLibrary)
            // Record and module IDs are passed only when the library flag is exactly "1".
            if(mIsLibrary == "1"){
                bundle.putString("RecordID", mLibRecordID)
                bundle.putString("ModuleID", mLibModuleID)
            }

            bundle.putString("FormID", mFormID)
            bundle.putString("FormName", mFormName)
            bundle.putString("EntityContext",mEntityContext)
            bundle.putString("Task", mTaskContext)
            bundle.putString("Document",mAllowDocument)
            // The fragment is reused from the list rather than created here, and its arguments are
            // overwritten on every getItem call.
            var fragment: Fragment = mFragmentList[position]
            bundle.putInt("TabSize", mTabList.size)
            bundle.putInt("SubgridSize", aSubgridSize)
            bundle.putBoolean("MENULINK", mMenuLink)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }


        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * The position must be between 0 and the current list size, or add() throws
         * IndexOutOfBoundsException.
         */
        fun addFragmentPosition(position: Int, fragment: Fragment, title: String) {
            mFragmentList.add(position, fragment)
            mFragmentTitleList.add(position, title)

            mRemovedFragmentList.remove(fragment)
            mRemovedFragmentTitleList.remove(title)

            notifyDataSetChanged()
        }

        /**
         * Removed pages are kept with their title and former index in parallel lists so
         * addFragmentPosition can restore them later.
         */
        fun removeFragment(position: Int, title: String): Fragment {
            val fragment: Fragment = mFragmentList.removeAt(position)
            var removedTitle: String = mFragmentTitleList.removeAt(position)
            mRemovedFragmentTitleList.add(removedTitle)
            mRemovedFragmentList.add(fragment)
            mRemovedFragmentPositionList.add(position)
            // Without this the ViewPager keeps showing the removed page, because it only
            // re-queries getItemPosition on a data-set change.
            notifyDataSetChanged()
            return fragment
        }

        // Pages whose fragment is no longer in the list are reported as removed
        override fun getItemPosition(obj: Any): Int {
            val index: Int = mFragmentList.indexOf(obj)
            if (index === -1)
                return POSITION_NONE
            else
                return index
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

        fun getCurrentFragment() : Fragment {
            // aPage must be a valid index into mFragmentList.
            return mFragmentList[aPage]
        }

    }



}
