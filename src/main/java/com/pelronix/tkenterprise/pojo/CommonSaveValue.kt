package com.pelronix.tkenterprise.pojo

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable, so every ActionBuilderSaveValue in ActionBilderSaveValue must be serializable too,
 * or writing a non-empty list throws.
 */
class CommonSaveValue : Serializable {
    var isActionBilder: Boolean = false
    var isFilterFunction: Boolean = false
    var isTask: Boolean = false
    var ActionBilderFieldName: String? = null
    var ActionBilderSaveValue: ArrayList<ActionBuilderSaveValue>? = null
    var moduleInternalName: String? = null
    var Section: String? = null
    var aDisplayValue: String = ""
    var FieldID: String? = null
    var FieldName: String? = null
    var InternalName: String? = null
    var textValue: String? = null
    var oldValue: String? = null
    var value: String? = null
    /**
     * Auditing and required flags are kept as nullable strings, not booleans.
     */
    var isFieldAuditing: String? = null
    var isFormAuditing: String? = null
    var isRequire: String? = null
    var Length: String? = null
    var FieldType: String? = null
    var IsSubgrid: String? = null
    var aFormType: String = ""
    var maxValue: String? = null
    var minValue: String? = null
    var Tab: Int = 0
    var SignatureValue: String = ""
    var FieldFormat: String? = null
    var DateOldValue: String? = null
    var QRCodeInputType: String = ""
}
