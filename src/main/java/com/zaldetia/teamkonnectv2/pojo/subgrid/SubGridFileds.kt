/*
 * Bundles a MobileFormField with its Field, FieldType and FieldSubType; each starts null and may
 * stay unset, so callers must null-check.
 */
package com.zaldetia.teamkonnectv2.pojo.subgrid

import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.FieldSubType
import com.pelronix.tkenterprise.pojo.FieldType
import com.pelronix.tkenterprise.pojo.MobileFormField

class SubGridFileds {
    var mobileFormField: MobileFormField? = null
    var field: Field? = null
    var fieldType: FieldType? = null
    var fieldSubType: FieldSubType? = null

}
