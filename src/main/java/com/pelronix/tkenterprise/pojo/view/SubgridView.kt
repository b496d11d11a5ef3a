/*
 * Holds five mutable string identifiers for a subgrid view, each starting empty.
 */
package com.pelronix.tkenterprise.pojo.view

class SubgridView {
    var MobileSubgridModuleID: String = ""
    var FieldID: String= ""
    var FieldInternalname: String= ""
    var ModuleInternalname: String= ""
    var ParentModuleID: String = ""
}
