package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class DropDownList : Serializable{
    var Value1: String? = null
    var FieldOptionID: String? = null
    var Value2: String? = null
    var mValue: String? = null
    /**
     * Defaults to false, so a newly created option starts unselected.
     */
    var isChecked: Boolean = false
    }
