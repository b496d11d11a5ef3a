package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class RichTextPassData : Serializable {
    var FieldID: String? = null
    var FieldName: String? = null
    /**
     * HTMLValue holds a Module object, not a String, unlike TextValue.
     */
    var HTMLValue: Module? = null
    var RecordID: String? = null
    var TextValue: String? = null
}
