package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class TKGMTDateTime : Serializable{
    var statusCode = 0
    /**
     * Raw string; this class does no date parsing or zone conversion.
     */
    var GMTDateTime = ""
    var message = ""
}
