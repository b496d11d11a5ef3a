/*
 * Plain holder of three nullable, mutable strings, all starting null.
 */
package com.pelronix.tkenterprise.pojo.notification

class NotificationRead {

    var LoginID: String? = null
    var PushNotificationID: String? = null
    var ReadOn: String? = null
}
