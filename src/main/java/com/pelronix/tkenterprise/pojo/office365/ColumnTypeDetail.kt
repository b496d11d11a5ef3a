package com.pelronix.tkenterprise.pojo.office365

/**
 * With no annotations, JSON keys must match these property names exactly. A missing key keeps the
 * default.
 */
class ColumnTypeDetail
{
    var id: String = ""
    var title: String = ""
    var displayAs: String = ""
    var format: String = ""
    var aColumntype: String = ""
    var multiSelect : Boolean = false
    var displayName :  String =""
    var maxLength :  Int  =0

}
