/*
 * A Serializable holder of five checklist entry strings. All default to empty and are internal, so
 * only this module can reach them.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class AddFormChecklistValue : Serializable {
        internal var ChecklistEntryCoreID: String = ""
        internal var FieldLabelName: String = ""
        internal var Value: String = ""
        internal var DisplayValue: String = ""
        internal var IsMultiSelect: String = ""

    constructor() {}

}
