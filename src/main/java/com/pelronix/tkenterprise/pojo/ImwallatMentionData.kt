package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * StatusCode is held as text, not a number.
 */
class ImwallatMentionData : Serializable {
    var IMWallId: String? = null
    var UserId: String? = null
    var StatusCode: String? = null
    var StatusDescription: String? = null
}
