/*
 * Plain holder of three mutable strings, each defaulting to empty.
 */
package com.pelronix.tkenterprise.pojo.fontpojo

class FontPojo {
    var FontName: String = ""
    var TitleName: String = ""
    var index: String = ""
}
