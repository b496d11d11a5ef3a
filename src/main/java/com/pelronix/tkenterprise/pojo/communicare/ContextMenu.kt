/*
 * Serializable description of a form entry, mixing nullable String metadata with non-null
 * defaults.
 */
package com.pelronix.tkenterprise.pojo.communicare

import java.io.Serializable

class ContextMenu : Serializable {
    var MobileFormId: String? = null
    var ModuleId: String? = null
    var FormName: String? = null
    var InternalName: String? = null
    var ColumnInLayout: String? = null
    var DisplayName: String? = null
    var Type: String? = null
    var id: String? = null
    /**
     * iconRes starts at 0 and, unlike the String fields, is never null.
     */
    var iconRes = 0
    var category: String? = null
    var DiaplayType: String? = null
    var TabletFormID: String? = null
    /**
     * Both Boolean flags here and IsTask default to false.
     */
    var isActivityContext = false
    var IsViewable: String? = null
    var IsTask = false
}
