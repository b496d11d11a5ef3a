/*
 * Holds one content type entry as plain mutable fields, with the hidden, readOnly and sealed flags
 * stored as strings rather than booleans.
 */
package com.pelronix.tkenterprise.pojo.office365

class OfficeContentTypes
{
    var description: String = ""
    var group: String = ""
    var hidden: String = ""
    var id: String =""
    var name: String = ""
    var parentId: String = ""
    var readOnly: String = ""
    var sealed: String = ""
    // Stays null unless assigned.
    var aOrder : Order ?= null

    class Order{
        var default:Boolean = false
        var position : String = ""
    }
}
