package com.pelronix.tkenterprise.pojo.notification

/**
 * Plain holder whose fields default to empty strings, never null.
 */
class MessageEvent {

    var Title:String = ""
    var PushNotificationType:String = ""
    var ModuleID:String = ""
    var RecordID:String = ""
    var NotificationTypes:String = ""
}
