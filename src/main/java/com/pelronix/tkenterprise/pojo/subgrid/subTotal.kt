/*
 * Holds one subtotal entry: a field, its subtype, a name and a numeric value starting at zero.
 */
package com.pelronix.tkenterprise.pojo.subgrid

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType

import java.io.Serializable

class subTotal : Serializable {
    var aField: Field? = null
    var aFieldSubType: FieldSubType? = null
    var aFieldValue = 0.0
    var aFieldName: String = ""
}
