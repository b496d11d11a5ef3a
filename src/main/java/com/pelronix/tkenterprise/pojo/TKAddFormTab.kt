package com.pelronix.tkenterprise.pojo

import java.io.Serializable
import java.util.ArrayList

class TKAddFormTab : Serializable{
    var mTabId : String? = null
    var mTabName : String? = null
    var mInternalName : String? = null
    var aMobileFormSection : ArrayList<MobileFormSection>? = null
    /**
     * Nullable despite defaulting to 0, so readers must still handle null.
     */
    var tagValue : Int? = 0
}
