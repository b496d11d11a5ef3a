/*
 * Serializable error holder exposing a read-only message, empty by default.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class ErrorResponse : Serializable {
     val message: String = ""
}
