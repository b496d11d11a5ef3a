/*
 * Serializable holder of two mutable strings, aInternalName and aDataType, both starting empty.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class TKColumnDataType : Serializable{
    var aInternalName = ""
    var aDataType = ""
}
