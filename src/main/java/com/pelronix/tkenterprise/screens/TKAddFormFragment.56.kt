package com.pelronix.tkenterprise.screens

import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelronix.tkenterprise.adapter.ListenerEmbEdit
import com.pelronix.tkenterprise.listener.MccModuleOnItemClickInterface
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.MobileViewList
import com.pelronix.tkenterprise.utils.Utility
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import droidninja.filepicker.fragments.BaseFragment

class TKAddFormFragment    : BaseFragment(), Parcelable, ListenerEmbEdit,
    EmbeddedSubgridRefresh,MccModuleOnItemClickInterface.OnMccModule {

    var tkSubGridList: MutableMap<String, Utility.SubLocalList> = HashMap()
    var orderbyFiledType: Field?= Field()
    var sortaDisplayType: Field?= Field()
    var orderbyFiledTypedummy: Field?= Field()

    // Shows the subgrid background (and the totals card when needed) only if its adapter has rows.
    private fun viewBGVisible(viewBg: View, cardTotal: CardView, itemSubGrid: MobileSubgrid, isNeedTotal: Boolean,ivSubGridTotal: ImageView) {
        try {
            var data: Utility.SubLocalList?
            tkSubGridList.forEach {
                if (it.key == itemSubGrid.internalName) {
                    data = this.tkSubGridList[it.key]
                    if (data?.tkSubGridAdapter == null) {
                        viewBg.visibility = View.GONE
                        cardTotal.visibility = View.GONE
                        // This return leaves viewBGVisible itself, not just the forEach lambda, so
                        // only the first entry whose key matches is acted on.
                        return
                    } else return if (data!!.tkSubGridAdapter!!.itemCount > 0) {
                        viewBg.visibility = View.VISIBLE
                        if (isNeedTotal) {
                            cardTotal.visibility = View.VISIBLE
                            ivSubGridTotal.visibility = View.VISIBLE
                        }
                        return
                    } else {
                        viewBg.visibility = View.GONE
                        cardTotal.visibility = View.GONE
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    var sortField: String = ""
    var sortASC: String = ""
    var sortFieldName: String = ""
    var sortDisplayFieldName: String = ""
    var orderbyFieldName: String = ""

    private fun getsortbyField(aMobileViewList: MobileViewList) {

        // mobileViewListID must be non-null here, or this throws.
        var setMobileViewListField = mDBHelper.getMobileViewListField("MobileViewListField", aMobileViewList.mobileViewListID!!)

        // Only the first MobileViewListField row is used. With none, the previous sort values stay
        // as they were.
        if (setMobileViewListField.size > 0) {
            sortField = "${setMobileViewListField[0].getFieldID()}"
            sortASC = "${aMobileViewList.getSortByAsc()}"

            if(sortField != "00000000-0000-0000-0000-000000000000"){
               sortaDisplayType = mDBHelper.getFieldDetails("Field","${sortField}")
                // Falls back to an empty name when the lookup or its internal name is null.
                sortDisplayFieldName = sortaDisplayType?.getInternalName() ?: ""
            }
        }




    }



    private fun getOrderbyField(aMobileViewList: MobileViewList) {

        orderbyFiledType = Field()

        if(aMobileViewList.getSortByFieldID() != "00000000-0000-0000-0000-000000000000"){

        orderbyFiledType = mDBHelper.getViewFieldDetails("Field", "${aMobileViewList.getSortByFieldID()}")
            // orderbyFieldName keeps its previous value when no internal name is found, even
            // though orderbyFiledType was reset.
            if(orderbyFiledType?.getInternalName()!=null){
            orderbyFieldName = orderbyFiledType?.getInternalName() ?:""
            }

        }
    }

       var mobileViewListList = ArrayList<MobileViewList>()


    // Expands a subgrid and decides whether its add button is shown.
    private fun addExpandListenerLambda194(marker: ImageView, minusMarker: ImageView, recyclerView: RecyclerView?, viewBg: View, it: TKAddFormFragment, curSubGridInfo: MobileSubgrid, ivSubGridAdd: ImageView, aFiledSubType: FieldSubType, cardTotal: CardView, fields: kotlin.collections.ArrayList<MobileSubgridField>, ivSubGridTotal: ImageView, totalCount: View) {
        marker.visibility = View.GONE
        minusMarker.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
        viewBg.visibility = View.VISIBLE
        mTKHelper.getMobileSubgriSecurityRole(mContext, curSubGridInfo)

        if (mUserType.equals("11100000-0000-0000-0000-111000000002", ignoreCase = true) && curSubGridInfo.isAdd == "1") {
            ivSubGridAdd.visibility = View.VISIBLE
        } else {
            val subGridID = mDBHelper.getSubgridSecurityRoleArrayList(null, curSubGridInfo.mobileSubgridID ?: "")
            val subGridSecurityRole = mTKHelper.checkSubgridSecurityRole(mContext, subGridID)

            // Independent subgrids need both the subgrid's isAdd and the role's isAdd. Linked and
            // Embedded subgrids show the button without either. Other types leave its visibility
            // unchanged.
            if ( curSubGridInfo.isAdd == "1" && aFiledSubType.getInternalName().equals(Utility.SubGridType.Independent.name, ignoreCase = true)
            ){
                if(subGridSecurityRole.isAdd == "1") ivSubGridAdd.visibility = View.VISIBLE
                else  ivSubGridAdd.visibility = View.GONE
            }
            else if (aFiledSubType.getInternalName().equals(Utility.SubGridType.Linked.name, ignoreCase = true) ||
                aFiledSubType.getInternalName().equals(Utility.SubGridType.Embedded.name, ignoreCase = true)
            ) {
                ivSubGridAdd.visibility = View.VISIBLE
            }

        }

        // A linked module always hides the add button, overriding every branch above.
        if(curSubGridInfo.isLinkedModule == "1"){
            ivSubGridAdd.visibility = View.GONE
        }



        // Totals count as needed when any field has showTotalView set.
        viewBGVisible(viewBg, cardTotal, curSubGridInfo, fields.filter { it.showTotalView }.size > 0, ivSubGridTotal)
    }

    // Collapses a subgrid and hides its background and totals.
    private fun addExpandListenerLambda195(minusMarker: ImageView, marker: ImageView, recyclerView: RecyclerView?, viewBg: View, cardTotal: CardView, ivSubGridTotal: ImageView, totalCount: View) {
        minusMarker.visibility = View.GONE
        marker.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        viewBg.visibility = View.GONE
        cardTotal.visibility = View.GONE
        ivSubGridTotal.visibility = View.GONE
    }
}
