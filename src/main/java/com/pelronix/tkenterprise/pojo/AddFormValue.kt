package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * String fields start as "" and isForAssignment as false. The internal fields are visible only
 * inside this module.
 */
class AddFormValue : Serializable {
    internal var InternalName: String = ""
    internal var Value: String = ""
    internal var DisplayValue: String = ""
    internal var textValue: String = ""
    internal var aFieldId: String = ""
    internal var isForAssignment: Boolean = false
    internal var QRCodeInputType=""
    internal var SignatureValue: String = ""

    constructor() {

    }
}
