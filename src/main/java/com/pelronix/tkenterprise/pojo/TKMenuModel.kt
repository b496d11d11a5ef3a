/*
 * Plain mutable menu entry holding a name, id and active flag, inactive by default.
 */
package com.pelronix.tkenterprise.pojo

class TKMenuModel {
    var MenuName : String = ""
    var MenuId : String = ""
    var IsActive : Boolean = false
}
