/*
 * Holds two serializable string fields, aType and aFiedName, that start as empty strings, never
 * null.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class SearchFilterPojo : Serializable {
    var aType:String = ""
    var aFiedName:String = ""
}
