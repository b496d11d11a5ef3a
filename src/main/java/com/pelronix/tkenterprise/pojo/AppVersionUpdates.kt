/*
 * Holds one app version record as mutable, Serializable string properties, each starting as an
 * empty string rather than null.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class AppVersionUpdates:Serializable {
    var AppID: String=""
    var AppName: String=""
    var OSType: String=""
    var AppVersion: String=""
    var AppVersionCode: String=""
    var Comments:String=""
    /**
     * Flag values like this one are kept as text, not Boolean, so callers must compare strings.
     */
    var IsAlertRequired: String=""
    var IsForceUpdate: String=""
    var IsLatest: String=""
    var IsPublished: String=""
    var PublishedDate: String=""
    var AppDownloadURL: String=""
    var AppLocalVersion: String=""
    var CreatedOn: String=""
}
