package com.pelronix.tkenterprise.pojo.notification

import java.io.Serializable

/**
 * Must stay Serializable because the Serializable TKNotification holds a list of these.
 */
class PushNotification : Serializable {

    /**
     * With the no-argument constructor, keys absent from JSON keep false and 0.
     */
    var IsDownload: Boolean = false
    var DownloadID: Int = 0

    var PushNotificationID: String = ""
    var ModuleID: String = ""
    var RecordID: String = ""
    var ActivityModuleID: String = ""
    var ActivityModulePKID: String = ""
    var UserID: String = ""
    var NotificationTypeID: String = ""
    var NotificationTitle: String = ""
    var NotificationText: String = ""
    /**
     * These flags are Strings, unlike IsDownload, so compare them as text.
     */
    var IsDeleted: String = ""
    var IsSent: String = ""
    var SentOn: String = ""
    var IsCustomNotification: String = ""
    var CreatedBy: String = ""
    var CreatedOn: String = ""
    var IsRead: String = ""
    var ReadOn: String = ""
    var IsArchived: String = ""
    var ArchivedOn: String = ""
    var FileType: String = ""
    var ActualComments: String = ""
    var IMWallCreatedOn: String = ""
    var NotificationTypeIconURL: String = ""
    var IsLocal: String = ""
    var ModuleIconURL: String = ""
    var NotificationImageURL: String = ""
    var UserFullName: String = ""
    var IconID: String = ""
    var IsHeader:String = ""
    var setHeader:String = ""

}
