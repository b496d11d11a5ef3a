package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class TKProfileData : Serializable{

    var statusCode = 0
    var message = ""
    /**
     * Initialised to an empty Users rather than null.
     */
    var Data : Users = Users()
}
