/*
 * A Serializable reply holder with a status code, a message and optional update details.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class AppVersion : Serializable {
    var  statusCode: Int = 0
    var message: String = ""
    var AppVersionUpdates: AppVersionUpdates? = null

    constructor() {

    }
}
