/*
 * Holds one mobile form section's settings as nullable strings, plus its list of SubGridFileds
 * entries.
 */
package com.zaldetia.teamkonnectv2.pojo.subgrid

import java.util.ArrayList

class SubGridCustomizeForLocal {
    var MobileFormSectionID: String? = null
    var InternalName: String? = null
    var ColumnInSection: String? = null
    var RowsInSection: String? = null
    /**
     * Non-null type, so it starts empty rather than null.
     */
    var subgridFields: ArrayList<SubGridFileds> = ArrayList<SubGridFileds>()

}
