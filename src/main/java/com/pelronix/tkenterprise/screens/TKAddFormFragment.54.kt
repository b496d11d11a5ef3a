package com.pelronix.tkenterprise.screens

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridTotalAdapter
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.MobileFormField
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.pojo.MobileViewTab
import com.pelronix.tkenterprise.pojo.SecuritySubgridRole
import com.pelronix.tkenterprise.pojo.subgrid.SecurityRoleForMobileSubgrid
import com.pelronix.tkenterprise.pojo.subgrid.subTotal
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.utils.Utility.EmbSubgridEdit
import com.pelronix.tkenterprise.utils.Utility.SubGridType
import com.pelronix.tkenterprise.utils.Utility.SubLocalList
import com.pelronix.tkenterprise.webservice.DBCommonValues
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment
import org.parceler.Parcels

class TKAddFormFragment : BaseFragment(), Parcelable,
    ListenerEmbEdit, EmbeddedSubgridRefresh, MccModuleOnItemClickInterface.OnMccModule {
    lateinit var rvSubTotal: RecyclerView
    private var totalAdapter: TKSubGridTotalAdapter? = null
    private var mContext: Context? = null
    private var mSubTotalList: ArrayList<subTotal> = ArrayList()
    private var mEmbEditData: EmbSubgridEdit? = null
    var tkSubGridList: Map<String, SubLocalList> = HashMap()
    private var mUserType = ""

    private val subGridFieldsList: MutableMap<String, java.util.ArrayList<MobileSubgridField>> =
        HashMap()


    /**
     * Builds one subgrid block inside aView and appends it to parentLayout. Any exception is
     * printed and swallowed, and because addView is the last step, a failure anywhere leaves the
     * subgrid off the screen.
     */
    @SuppressLint("WrongConstant")
    fun formFieldSubgrid(
        aMobileFormField: MobileFormField, aFiledType: Field,
        aFiledSubType: FieldSubType, parentLayout: LinearLayout, aLayoutParam: LinearLayout.LayoutParams,
        aView: View, subGrid: MobileSubgrid,
        aSubGridFields: java.util.ArrayList<MobileSubgridField>,
        aSecuritySubgridRole: SecuritySubgridRole, aSecurityRoleForMobileSubgrid: SecurityRoleForMobileSubgrid
    ) {
        try {
            // Non-embedded subtypes always render. An embedded subtype renders only when
            // mEmbEditData is set with isFromEmbEdit true. Otherwise the method adds nothing.
            if (!aFiledSubType.internalName!!.equals(
                    SubGridType.Embedded.name,
                    ignoreCase = true
                ) ||
                (mEmbEditData?.isFromEmbEdit == true)
            ) {
                val llSubgridTitle =
                    aView.findViewById<ConstraintLayout>(R.id.llSubgridTitle)
                val rvSubgrid: RecyclerView =
                    aView.findViewById<RecyclerView>(R.id.rvSubgrid)
                rvSubTotal =
                    aView.findViewById<RecyclerView>(R.id.rvSubTotal)
                val subgrid_total_card: CardView =
                    aView.findViewById<CardView>(R.id.subgrid_total_card)
                val tvSubgrid_Total_edit: EditText =
                    aView.findViewById<EditText>(R.id.tvSubgrid_Total_edit)
                val ivSubGridTotal: ImageView = llSubgridTitle.findViewById<ImageView>(R.id.ivSubGridTotal)
                val tvSubgridTitle: TextView = llSubgridTitle.findViewById<TextView>(R.id.tvSubgridTitle)
                val tvSubgrInternalName: TextView =
                    llSubgridTitle.findViewById<TextView>(R.id.tvSubgrInternalName)
                val ivSubGridAdd: ImageView = llSubgridTitle.findViewById<ImageView>(R.id.ivSubGridAdd)
                val ivSubGridMinus: ImageView = llSubgridTitle.findViewById<ImageView>(R.id.ivSubGridMinus)
                val ivSubGridPlus: ImageView = llSubgridTitle.findViewById<ImageView>(R.id.ivSubGridPlus)
                val ViewBg: View = llSubgridTitle.findViewById<View>(R.id.ViewBg)
                val rvSubgridProgressView: ProgressBar =
                    aView.findViewById<ProgressBar>(R.id.rvSubgridProgressView)
                val expandable_sub_grid: ExpandableListView =
                    aView.findViewById<ExpandableListView>(R.id.expandable_sub_grid)

                //show no data below sub grid
                val no_contact_data_found_layout: LinearLayout =
                    aView.findViewById<LinearLayout>(2131363011)
                val no_contact_data_found: AppCompatTextView =
                    aView.findViewById<AppCompatTextView>(2131363010)
                // Falls back to the default colour when no preference is stored.
                rvSubgridProgressView.indeterminateTintList =
                    ColorStateList.valueOf(Color.parseColor(TKPrefs.getString("progress_bar_color_code", "#328AC9")))

                // Shared counter, reset each time any subgrid block is built.
                DBCommonValues.IndependentSubgridItemCount = 0
                // Reverse layout, so subtotal rows are laid out from the bottom up.
                rvSubTotal.layoutManager =
                    LinearLayoutManager(mContext, RecyclerView.VERTICAL, true)
                rvSubTotal.setHasFixedSize(true)
                totalAdapter =
                    TKSubGridTotalAdapter(
                        mContext!!,
                        mSubTotalList
                    )
                rvSubTotal.adapter = totalAdapter

                rvSubgrid.visibility = View.VISIBLE
                tvSubgridTitle.text = if (subGrid.mobileSubgridName != null) subGrid.mobileSubgridName else ""
                tvSubgrInternalName.text =
                    if (subGrid.internalName != null) subGrid.internalName else ""
                llSubgridTitle.visibility = View.VISIBLE
                subgrid_total_card.visibility = View.GONE
                ivSubGridTotal.visibility = View.GONE
                // A user type equal to this id, ignoring case, always gets the add button and
                // skips the subgrid and role checks below.
                if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true)) {
                    ivSubGridAdd.visibility = View.VISIBLE
                } else {
                    // Independent needs both the subgrid's isAdd and the role's isAdd to be "1".
                    // Linked always shows the button. Embedded needs the subgrid's isAdd to be
                    // "1". Everything else hides it.
                    if (subGrid.isAdd == "1" && aFiledSubType.internalName.equals(
                            SubGridType.Independent.name,
                            ignoreCase = true
                        )
                    ) {
                        if (aSecurityRoleForMobileSubgrid.isAdd.equals("1")) {
                            ivSubGridAdd.visibility = View.VISIBLE
                        } else {
                            ivSubGridAdd.visibility = View.GONE
                        }
                    } else {
                        if ((aFiledSubType.internalName.equals(
                                SubGridType.Linked.name,
                                ignoreCase = true
                            ))
                            || (aFiledSubType.internalName.equals(
                                SubGridType.Embedded.name,
                                ignoreCase = true
                            ) && subGrid.isAdd == "1")
                        ) {
                            ivSubGridAdd.visibility = View.VISIBLE
                        } else {
                            ivSubGridAdd.visibility = View.GONE
                        }
                    }
                }
                try {
                    if (aSubGridFields.size > 0) {
                        for (i in 0 until aSubGridFields.size) {
                            // Mutates the caller's field objects, so a field allowing subtotals
                            // keeps isShowTotalView true for later users of the same list.
                            if (aSubGridFields[i].isAllowSubTotal == "1") {
                                aSubGridFields[i].isShowTotalView = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Keyed by internal name. A null name becomes "", and a later subgrid with the
                // same key replaces the earlier field list. The whole map is handed to
                // setSubGridView, not just this subgrid's entry.
                subGridFieldsList.put(
                    subGrid.internalName ?: "",
                    aSubGridFields
                )
                // These comparisons are case-sensitive, unlike the ignoreCase checks above. A
                // subtype name that matches only when case is ignored gets the add-button rules
                // but no rows.
                if (aFiledSubType.internalName == SubGridType.Independent.name) {
                    // Only independent subgrids copy isEditOnIconClick into the edit-icon flag.
                    subGrid.isShowEditIcon = subGrid.isEditOnIconClick
                    setSubGridView(
                        mContext,
                        rvSubgrid,
                        subGridFieldsList,
                        subGrid,
                        SubGridType.Independent.name,
                        subgrid_total_card,
                        tvSubgrid_Total_edit,
                        ViewBg,
                        ivSubGridTotal,
                        rvSubgridProgressView,
                        aSecurityRoleForMobileSubgrid
                    )
                } else if (aFiledSubType.internalName == SubGridType.Embedded.name) {
                    // An embedded subgrid backed by a linked module never shows the add button.
                    // This overrides the visibility set above.
                    if (subGrid.isLinkedModule == "1") {
                        ivSubGridAdd.visibility = View.GONE
                    }
                    val aLinkedModuleDetail =
                        mDBHelper.getModule(
                            "Module",
                            subGrid.linkedModuleID.toString()
                        )
                    val aMobileViewDetail =
                        mDBHelper.getcurrentModuleView(
                            subGrid.linkedModuleViewID.toString(),
                            "MobileView",
                            true
                        )
                    val aMobileViewTabList: java.util.ArrayList<MobileViewTab>? =
                        mDBHelper.getMobileViewTab(
                            "MobileViewTab",
                            aMobileViewDetail.mobileViewID.toString()
                        )
                    // Only the first tab of the linked view is used. A null tab list throws here
                    // and is swallowed by the outer catch.
                    if (aMobileViewTabList!!.size > 0) {
                        val aMobileViewListList: java.util.ArrayList<MobileViewList>? =
                            mDBHelper.getMobileViewList(
                                "MobileViewList",
                                aMobileViewTabList[0].mobileViewTabID.toString()
                            )
                        if (aMobileViewListList!!.size < 0) {
                            //Will not show the list
                            getEmbeddedViewList(
                                aLinkedModuleDetail!!,
                                aMobileViewDetail,
                                aMobileViewTabList[0],
                                aMobileViewListList,
                                rvSubgrid,
                                subGrid,
                                false,
                                aMobileViewTabList,
                                tvSubgrid_Total_edit,
                                ViewBg,
                                ivSubGridTotal,
                                no_contact_data_found_layout,
                                no_contact_data_found
                            )
                        }
                    }
                } else if (aFiledSubType.internalName == SubGridType.Linked.name) {
                    setSubGridView(
                        mContext,
                        rvSubgrid,
                        subGridFieldsList,
                        subGrid,
                        SubGridType.Linked.name,
                        subgrid_total_card,
                        tvSubgrid_Total_edit,
                        ViewBg,
                        ivSubGridTotal,
                        rvSubgridProgressView,
                        aSecurityRoleForMobileSubgrid
                    )
                }
                this.addExpandListener(
                    ivSubGridPlus,
                    ivSubGridMinus,
                    rvSubgrid,
                    ivSubGridAdd,
                    ViewBg,
                    subGrid,
                    subgrid_total_card,
                    ivSubGridTotal,
                    aSubGridFields,
                    tkSubGridList,
                    aFiledSubType
                )

                // Click handlers run later, outside the try above, so their exceptions are not
                // caught by it.
                ivSubGridTotal.setOnClickListener {
                    // Acts only on the entry whose key equals the displayed internal name.
                    if (tkSubGridList.size > 0) {
                        for (key in tkSubGridList.keys) {
                            if (key == tvSubgrInternalName.text) {
                                val aSubLocalList = tkSubGridList[key]
                                val editTotalEdt = aSubLocalList?.editTotalEdt
                                if (editTotalEdt != null) {
                                    editTotalEdt.visibility = View.VISIBLE
                                    editTotalEdt.requestFocus()
                                    // The edit field is shown and focused, then hidden again 100
                                    // ms later on the thread that handled the click.
                                    Handler().postDelayed({
                                        editTotalEdt.visibility = View.GONE
                                    }, 100)
                                }
                            }
                        }
                    }
                }

                ivSubGridAdd.setOnClickListener {
                    // Linked-module subgrids open the list add form with just the subgrid and
                    // role. All others build an EmbSubgridEdit first.
                    if (subGrid.isLinkedModule == "1") {
                        val intent = Intent(
                            activity,
                            TK_ListView_addForm::class.java
                        )
                        val bundle = Bundle()
                        bundle.putParcelable(
                            DBCommonValues.mobileSubgridRef,
                            Parcels.wrap<MobileSubgrid>(subGrid)
                        )
                        bundle.putParcelable(
                            DBCommonValues.subGriRoleDetails,
                            Parcels.wrap<SecurityRoleForMobileSubgrid>(aSecurityRoleForMobileSubgrid)
                        )
                        intent.putExtras(bundle)
                        startActivityForResult(intent, DBCommonValues.RC_ADD_RECORD)
                    } else {
                        val embEditData = EmbSubgridEdit()
                        embEditData.isFromEmbEdit = true
                        embEditData.internalName =
                            if (tvSubgrInternalName.text != null) tvSubgrInternalName.text.toString() else ""
                        embEditData.isFormulaGenerator =
                            if (subGrid.isFormulaGenerator != null) subGrid.isFormulaGenerator.toString() else ""
                        // The comparison is case-sensitive. Any user type other than NORMAL_USER
                        // gets an empty smart list, and normal users get the subgrid's list.
                        if (!mUserType.equals(DBCommonValues.NORMAL_USER)) {
                            embEditData.smartListIDList = ""
                        } else {
                            embEditData.smartListIDList = subGrid.smartListIDS
                        }
                        embEditData.mobileSubgridRefID =
                            if (subGrid.mobileSubgridRefID != null) subGrid.mobileSubgridRefID.toString() else ""
                        embEditData.linkedForeignRefID =
                            if (subGrid.linkedForeignRefID != null) subGrid.linkedForeignRefID.toString() else ""
                        var mobileFieldDetail: Cursor? = null
                        // The field lookup runs only for a non-null, non-empty display expression.
                        // Otherwise the display data type stays unset.
                        if (subGrid.displayExpField != null && subGrid.displayExpField != "") {
                            mobileFieldDetail =
                                mDBHelper.getMobileFieldDetail(subGrid.displayExpField)
                        }
                        if (mobileFieldDetail != null) {
                            val key = if (mobileFieldDetail.getString(mobileFieldDetail.getColumnIndex(DBCommonValues.COLUMN_FIELD_NAME)) != null)
                                    mobileFieldDetail.getString(
                                        mobileFieldDetail.getColumnIndex(DBCommonValues.COLUMN_FIELD_NAME)
                                    )
                                else ""
                            val workflowParams = OnlineSQLite.getWorkflowParams(key)
                            // Only the first workflow parameter decides the display table.
                            if (workflowParams!!.size > 0) {
                                // A calculated field always maps to the text table, whatever its
                                // data type, since this branch is tested first. Int32, Decimal and
                                // Int64 map to numeric, and DateTime maps to date. Any other type
                                // leaves fieldDataTypeForDisplay unset.
                                if (workflowParams[0].fieldDataType == "System.String" || workflowParams[0].isCalculateField == "1") {
                                    embEditData.fieldDataTypeForDisplay =
                                        DBCommonValues.COLUMN_MOD_TXT_FIELD_VALUE_TABLE_NAME
                                } else if (workflowParams[0].fieldDataType == "System.Int32" || workflowParams[0].fieldDataType == "System.Decimal" || workflowParams[0].fieldDataType == "System.Int64" || workflowParams[0].isCalculateField == "1") {
                                    embEditData.fieldDataTypeForDisplay =
                                        DBCommonValues.COLUMN_MOD_NUM_FIELD_VALUE_TABLE_NAME
                                } else if (workflowParams[0].fieldDataType == "System.DateTime") {
                                    embEditData.fieldDataTypeForDisplay =
                                        DBCommonValues.COLUMN_MOD_DATE_FIELD_VALUE_TABLE_NAME
                                }
                            }
                        }
                        // Registers this fragment as the edit listener on the hosting activity. A
                        // detached fragment yields null, and no form opens.
                        val uniqueParentDetail =
                            (activity as ListViewEmbEditDetailsActivity?)?.processRegisterListenerEmbEdit(
                                embEditData,
                                this@TKAddFormFragment
                            )
                        if (uniqueParentDetail != null) {
                            embEditData.isUniqueParentID =
                                uniqueParentDetail.getString(
                                    uniqueParentDetail.getColumnIndex(
                                        DBCommonValues.COLUMN_MOD_REF_ID
                                    )
                                ) ?: ""
                            // The add form opens only when the parent row reports a non-empty ref
                            // id.
                            if (embEditData.isUniqueParentID != "") {
                                val intent = Intent(
                                    activity,
                                    DummyLoadAddForm::class.java
                                )
                                val bundle = Bundle()
                                bundle.putParcelable(
                                    DBCommonValues.mobileSubgridRef,
                                    Parcels.wrap<MobileSubgrid>(subGrid)
                                )
                                bundle.putParcelable(
                                    DBCommonValues.subGriRoleDetails,
                                    Parcels.wrap<SecurityRoleForMobileSubgrid>(aSecurityRoleForMobileSubgrid)
                                )
                                bundle.putParcelable(
                                    "mFormEditData",
                                    Parcels.wrap<EmbSubgridEdit>(embEditData)
                                )
                                intent.putExtras(bundle)
                                // Both add paths use RC_ADD_RECORD, so a result cannot be told
                                // apart by request code.
                                startActivityForResult(intent, DBCommonValues.RC_ADD_RECORD)
                            }
                        }
                    }
                }
                parentLayout.addView(aView, aLayoutParam)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
