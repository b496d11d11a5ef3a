/*
 * Mutable pair of module ID and internal name, each starting empty.
 */
package com.pelronix.tkenterprise.pojo.appmenulink

class CheckListMenuModule {
    var ModuleID: String = ""
    var InternalName: String = ""
}
