/*
 * Serializable envelope of status code, message and an OfflineData payload that starts null.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class TKOfflineData : Serializable{
    var statusCode = 0
    var message = ""
    var Data : OfflineData? = null
}
