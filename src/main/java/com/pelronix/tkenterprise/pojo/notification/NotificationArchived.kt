/*
 * Plain holder of three nullable, mutable strings, all starting null.
 */
package com.pelronix.tkenterprise.pojo.notification

class NotificationArchived {

    var PushNotificationID: String? = null
    var LoginID: String? = null
    var ArchivedOn: String? = null


}
