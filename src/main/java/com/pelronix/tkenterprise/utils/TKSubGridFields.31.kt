package com.pelronix.tkenterprise.utils

import com.pelronix.tkenterprise.adapter.subgrid.TKSubGridAdapter
import com.pelronix.tkenterprise.webservice.CommonValues
import com.google.android.material.textfield.TextInputLayout
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgridField
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements CommonValues. Every SubGridLookUpLocal property has a default, so it can be built
 * with no arguments; adapterPosition starts at -1, which is never a valid list index. Its equals
 * and copy cover all eleven fields.
 */
class TKSubGridFields : CommonValues {

    // Data holder for the state of a sub-grid lookup.
    data class SubGridLookUpLocal(
        var subgridTextInputLayout: TextInputLayout? = null,
        var subgridEditTextLayout: Any? = null,
        var tKSubGridFields: TKSubGridFields? = null,
        var mobileSubgrid: MobileSubgrid? = null,
        var uniQueID: String? = "",
        var tkSubGridAdapter: TKSubGridAdapter? = null,
        var adapterPosition: Int = -1,
        var subGridFields: ArrayList<MobileSubgridField> = arrayListOf(),
        var subGridType: String? = "",
        var multiselect: String? = "",
        var itemValue: HashMap<String, String>? = hashMapOf()
    )
}
