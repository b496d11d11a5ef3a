package com.pelronix.tkenterprise.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Filterable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.screens.TKAddFormFragment
import com.pelronix.tkenterprise.screens.TKEditFormFragment
import com.pelronix.tkenterprise.screens.TKLinkedSubgridList
import com.pelronix.tkenterprise.utils.TKSubGridFields
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid

// Part 4 of 7 of the TKLookupSimpleListAdapter class. This part holds the handlers that run when
// a lookup row's action buttons are tapped and when a contact row is chosen, and it packs the
// selected values into a LookUpPassData for the receiving screen.
// Members used here, declared in other parts:
//   fun getMPassModule(): com.pelronix.tkenterprise.pojo.Module?
//   fun getMFragmentManager(): TKFragmentManager
//   fun getMTKHelper(): TKHelper
//   private fun userModuleSelectedValue(aContact: HashMap<String, String>, aPosition: Int, aSelectedItem: View)
//   private fun nonUserModuleSelectedValue(aContact: HashMap<String, String>, aPosition: Int, aSelectedItem: View)
class TKLookupSimpleListAdapter : RecyclerView.Adapter<TKLookupSimpleListAdapter.ViewHolder>(), Filterable {

    private var mViewID = ""
    private var mSelectedValueList = ArrayList<String>()
    private var mSelectedIdList = ArrayList<String>()
    var isMultiLookSelect = ""
    var mContext: Context? = null
    private var mPassField: Field? = null
    private var isFromSubGrid: Boolean = false
    private var mSubGridLookUpLocalData: TKSubGridFields.SubGridLookUpLocal? = null
    private var mTKLinkedSubGridList: TKLinkedSubgridList? = null
    private var mTKEditFormFragment: TKEditFormFragment? = null
    private var mTKAddFormFragment: TKAddFormFragment? = null
    private var aMobileSubGrid: MobileSubgrid? = null

    /**
     * openPathFile and openValueFile behave identically: both pass the value straight to openFile.
     */
    private fun openPathFile(adapter: TKLookupSimpleListAdapter, value: String, v: View?) {
        adapter.mTKHelper.openFile(value, adapter.mContext, adapter.mFragmentManager)
    }

    private fun openValueFile(adapter: TKLookupSimpleListAdapter, value: String, v: View?) {
        adapter.mTKHelper.openFile(value, adapter.mContext, adapter.mFragmentManager)
    }

    /**
     * Subtypes other than Phone, Mobile, Email and Website do nothing.
     */
    private fun contactActionClicked(fieldSubTypeInternalName: String, value: String, adapter: TKLookupSimpleListAdapter, v: View?) {
        when (fieldSubTypeInternalName) {
            "Phone", "Mobile" -> {
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$value")
                    // The context assertion sits inside the try, so a null context or a missing
                    // dialer is only logged. ACTION_DIAL opens the dialer without placing the
                    // call.
                    adapter.mContext!!.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Log.d("Execption: ", " " + e)
                }
            }

            "Email" -> {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    // EXTRA_EMAIL takes an array of addresses.
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(value))
                    intent.putExtra(Intent.EXTRA_SUBJECT, "")
                    adapter.mContext!!.startActivity(Intent.createChooser(intent, "Send Email"))
                } catch (e: Exception) {
                    Log.d("Execption: ", " " + e)
                }
            }

            "Website" -> {
                try {
                    // Uri.parse does not validate the value. A link that no app can open ends in
                    // the alert below.
                    val uri = Uri.parse(value)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    adapter.mContext!!.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Log.d("Execption: ", " " + e)
                    adapter.mTKHelper.showAlert(adapter.mContext!!, "Unable to open the link")
                }
            }

            else -> {
            }
        }
    }

    private fun contactSelected(adapter: TKLookupSimpleListAdapter, aContact: HashMap<String, String>, aPosition: Int, aSelectedItem: View, v: View?) {
        // A null internalName makes equals return false, which routes the row through the non-user
        // path.
        if (adapter.mPassModule?.internalName.equals("User", ignoreCase = true)) {
            adapter.userModuleSelectedValue(aContact, aPosition, aSelectedItem)
        } else {
            adapter.nonUserModuleSelectedValue(aContact, aPosition, aSelectedItem)
        }
        val aLookUpPassData = LookUpPassData()
        aLookUpPassData.internalName = adapter.mPassModule?.internalName
        // The adapter's own lists are assigned, not copied, so later changes to them are visible
        // through aLookUpPassData.
        aLookUpPassData.selectedId = adapter.mSelectedIdList
        aLookUpPassData.selectedValue = adapter.mSelectedValueList
        aLookUpPassData.moduleName = adapter.mPassModule?.moduleName
        aLookUpPassData.module = adapter.mPassModule
        aLookUpPassData.fieldID = adapter.mPassField?.fieldID
        aLookUpPassData.multiSelect = adapter.isMultiLookSelect
        aLookUpPassData.moduleViewID = adapter.mViewID
        // Falls back to an empty name when no subgrid is attached.
        aLookUpPassData.aSubgridName = adapter.aMobileSubGrid?.internalName ?: ""
        // The value "1" selects multi-select. Both branches send the same action, but multi-select
        // uses the keys "Look_up_pass_value"/"Look_up_pass_bundle" and single-select uses
        // "Look_up_passing_value"/"Look_up_passing_bundle", so receivers tell them apart by key.
        if(adapter.isMultiLookSelect=="1"){
            if(adapter.mTKLinkedSubGridList != null) {
                if (adapter.mTKEditFormFragment != null || adapter.mTKAddFormFragment != null) {
                    val isValueAvailable = if (adapter.mTKEditFormFragment != null) {
                        adapter.mTKEditFormFragment?.linkedFilteration(adapter.aMobileSubGrid, aLookUpPassData)
                    } else {
                        if (adapter.mTKAddFormFragment != null) {
                            adapter.mTKAddFormFragment?.linkedFilteration(adapter.aMobileSubGrid, aLookUpPassData)
                        } else {
                            true
                        }
                    }
                    // The safe calls above give a nullable result, and the non-null assertion
                    // unwraps it.
                    if (!isValueAvailable!!) {
                        // When linkedFilteration reports false, the selection method runs a second
                        // time for the same row and nothing is broadcast.
                        if (adapter.mPassModule?.internalName.equals("User", ignoreCase = true)) {
                            adapter.userModuleSelectedValue(aContact, aPosition, aSelectedItem)
                        } else {
                            adapter.nonUserModuleSelectedValue(aContact, aPosition, aSelectedItem)
                        }
                        return
                    }

                }
            }
            val bundle = Bundle()
            bundle.putSerializable("Look_up_pass_value", aLookUpPassData)
            LocalBroadcastManager.getInstance(adapter.mContext!!)
                    .sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_full").putExtra("Look_up_pass_bundle", bundle))
        } else {
            val bundle = Bundle()
            bundle.putSerializable("Look_up_passing_value", aLookUpPassData)
            val aManager = LocalBroadcastManager.getInstance(adapter.mContext!!)
            // The edit fragment takes precedence when both the edit and add fragments are set.
            if(adapter.mTKEditFormFragment != null || adapter.mTKAddFormFragment != null) {
                if(adapter.mTKEditFormFragment != null){
                    if(!adapter.mTKEditFormFragment!!.linkedFilteration(adapter.aMobileSubGrid,aLookUpPassData)){
                        // The data object built above still holds the previous lists. Assigning
                        // new ones here resets the adapter without touching what was passed to
                        // linkedFilteration.
                        adapter.mSelectedValueList = ArrayList()
                        adapter.mSelectedIdList = ArrayList()
                        if (aSelectedItem.visibility == View.VISIBLE) {
                            aSelectedItem.visibility = View.GONE
                        }
                        return
                    }else{
                        adapter.mTKEditFormFragment!!.onLinkedDataReceived(aLookUpPassData)
                    }
                }else if(adapter.mTKAddFormFragment != null){
                    if(!adapter.mTKAddFormFragment!!.linkedFilteration(adapter.aMobileSubGrid,aLookUpPassData)){
                        adapter.mSelectedValueList = ArrayList()
                        adapter.mSelectedIdList = ArrayList()
                        if (aSelectedItem.visibility == View.VISIBLE) {
                            aSelectedItem.visibility = View.GONE
                        }
                        return
                    }else {
                        adapter.mTKAddFormFragment!!.onLinkedDataReceived(aLookUpPassData)
                    }
                }
            } else {
                // Subgrid lookups are delivered by a direct callback instead of a broadcast. If
                // mSubGridLookUpLocalData is null, nothing is delivered, but the screen still
                // closes.
                if (adapter.isFromSubGrid) {
                    adapter.mSubGridLookUpLocalData?.tkSubGridFields?.onLookDateUpdateReceived(adapter.mSubGridLookUpLocalData, aLookUpPassData)
                } else {
                    aManager.sendBroadcast(Intent("com.pelronix.tkenterprise.project.action.lookup_full").putExtra("Look_up_passing_bundle", bundle))
                }
            }
            // Single-select leaves the lookup screen after delivering. This is reached only when
            // the linked check passed or no form fragment is attached. Multi-select stays open.
            adapter.mFragmentManager.onBackPress()
        }

    }
}
