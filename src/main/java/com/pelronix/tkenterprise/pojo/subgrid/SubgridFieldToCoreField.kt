/*
 * Links one subgrid table field to a core table field, along with its type and ID, in a record
 * that Java serialization can write.
 */
package com.pelronix.tkenterprise.pojo.subgrid

import java.io.Serializable

/**
 * Each property defaults to an empty string, yet every var stays nullable and can still be set to
 * null.
 */
data class SubgridFieldToCoreField(var coreTableName : String? = "",
                                   var subgridTableName : String? = "",
                                   var subgridFieldName : String? = "",
                                   var coreFieldName : String? = "",
                                   var subgridFieldType : String? = "",
                                   var subgridFielID : String? = ""
                                ) : Serializable {

}
