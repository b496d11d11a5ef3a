package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Serializable, so every field, the password and API key strings included, is written out whenever
 * an instance is serialized.
 */
class Organisation : Serializable {
    var ADDomainName: String? = null
    var ADHostName: String? = null
    var Address: String? = null
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var EnableStripePayment: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var IsEnableSSO: String? = null
    var IsMSTeamsSyncEnabled: String? = null
    var IsSPTaskSyncEnabled: String? = null
    var IsSystem: String? = null
    /**
     * LoginModeID is kept as a string, so any comparison of login modes is made on its text.
     */
    var LoginModeID: String? = null
    var MSTeamsAdminUserPassword: String? = null
    var MSTeamsAdminUsername: String? = null
    var MSTeamsName: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    var OrganisationID: String? = null
    var OrganisationName: String? = null
    var PhoneNumber: String? = null
    var PhoneSplashLogoURL: String? = null
    var RegistrationNumber: String? = null
    var SPAdminPassword: String? = null
    var SPAdminUserName: String? = null
    var SPSiteURL: String? = null
    var SPSubSiteName: String? = null
    var SiteCollectionURL: String? = null
    var SiteCoreURL: String? = null
    var SiteTitle: String? = null
    var StripWebHookUrl: String? = null
    var StripeApiKey: String? = null
    var StripeMobileApiKey: String? = null
    var TabletSplashLogoeURL: String? = null
    var TaskListName: String? = null
    var VATNumber: String? = null
}
