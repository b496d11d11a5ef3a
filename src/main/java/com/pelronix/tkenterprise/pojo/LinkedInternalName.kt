package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class LinkedInternalName : Serializable {
    /**
     * Visible only inside this module; both names default to an empty string, never null.
     */
    internal var SubGridFieldInternalName: String = ""
    internal var FieldInternalName: String = ""
}
