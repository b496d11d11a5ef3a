/*
 * Carries an organisation's settings as thirty-eight String fields, each starting as null, with
 * getters and setters that only read and assign the public fields. No field is typed as a number,
 * boolean or URL, so flags, identifiers, contact details and links all enter and leave as text.
 * Each consumer decides how to read them. Nothing in the class ties fields together, so setting
 * one flag leaves every related name, URL or credential field as it was. The class has no
 * serialVersionUID, so its computed identity changes with any added or removed field.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * Serializable, so every field, the password and API key strings included, is written out whenever
 * an instance is serialized.
 */
public class Organisation implements Serializable {
    /**
     * ADDomainName and ADHostName are stored as given, with no format check; null means never set,
     * while an empty string is a distinct value that only callers can interpret.
     */
    public String ADDomainName = null;
    public String ADHostName = null;
    public String Address = null;
    public String CreatedBy = null;
    public String CreatedOn = null;
    public String DeletedBy = null;
    public String DeletedOn = null;
    /**
     * EnableStripePayment and the Is* flags that follow are text. A test written as
     * literal.equals(getIsActive()) is null-safe and yields false for an unset flag.
     * getIsActive().equals(literal) throws a NullPointerException when the flag was never set.
     */
    public String EnableStripePayment = null;
    public String IsActive = null;
    public String IsDeleted = null;
    public String IsEnableSSO = null;
    public String IsMSTeamsSyncEnabled = null;
    public String IsSPTaskSyncEnabled = null;
    public String IsSystem = null;
    /**
     * LoginModeID is kept as a string, so any comparison of login modes is made on its text.
     */
    public String LoginModeID = null;
    /**
     * The casing differs between MSTeamsAdminUsername here and SPAdminUserName below, and so do
     * their accessor names. Any lookup by field or method name must match each spelling exactly.
     */
    public String MSTeamsAdminUserPassword = null;
    public String MSTeamsAdminUsername = null;
    public String MSTeamsName = null;
    public String ModifiedBy = null;
    public String ModifiedOn = null;
    /**
     * OrganisationID is a String, so two IDs must be compared with equals. == compares references
     * and can be false for equal text.
     */
    public String OrganisationID = null;
    public String OrganisationName = null;
    /**
     * PhoneNumber, RegistrationNumber and VATNumber are kept as text, so leading zeros, spaces and
     * symbols survive exactly as given. Converting "0123" to a number would give 123 and lose the
     * leading zero.
     */
    public String PhoneNumber = null;
    public String PhoneSplashLogoURL = null;
    public String RegistrationNumber = null;
    public String SPAdminPassword = null;
    public String SPAdminUserName = null;
    /**
     * SPSiteURL and the URL fields below are unchecked strings. Code that builds a link or request
     * from them must handle null and text that is not a well-formed URL.
     */
    public String SPSiteURL = null;
    public String SPSubSiteName = null;
    public String SiteCollectionURL = null;
    public String SiteCoreURL = null;
    public String SiteTitle = null;
    public String StripWebHookUrl = null;
    public String StripeApiKey = null;
    public String StripeMobileApiKey = null;
    public String TabletSplashLogoeURL = null;
    public String TaskListName = null;
    public String VATNumber = null;
    /**
     * Accessors add no logic: each getter returns the current reference, and each setter
     * overwrites it, null included. Because the fields are public, direct assignment reaches the
     * same state and skips nothing.
     */
    public String getADDomainName() { return ADDomainName; }
    public void setADDomainName(String ADDomainName) { this.ADDomainName = ADDomainName; }
    public String getADHostName() { return ADHostName; }
    public void setADHostName(String ADHostName) { this.ADHostName = ADHostName; }
    public String getAddress() { return Address; }
    public void setAddress(String Address) { this.Address = Address; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getEnableStripePayment() { return EnableStripePayment; }
    public void setEnableStripePayment(String EnableStripePayment) { this.EnableStripePayment = EnableStripePayment; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsEnableSSO() { return IsEnableSSO; }
    public void setIsEnableSSO(String IsEnableSSO) { this.IsEnableSSO = IsEnableSSO; }
    public String getIsMSTeamsSyncEnabled() { return IsMSTeamsSyncEnabled; }
    public void setIsMSTeamsSyncEnabled(String IsMSTeamsSyncEnabled) { this.IsMSTeamsSyncEnabled = IsMSTeamsSyncEnabled; }
    public String getIsSPTaskSyncEnabled() { return IsSPTaskSyncEnabled; }
    public void setIsSPTaskSyncEnabled(String IsSPTaskSyncEnabled) { this.IsSPTaskSyncEnabled = IsSPTaskSyncEnabled; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getLoginModeID() { return LoginModeID; }
    public void setLoginModeID(String LoginModeID) { this.LoginModeID = LoginModeID; }
    public String getMSTeamsAdminUserPassword() { return MSTeamsAdminUserPassword; }
    public void setMSTeamsAdminUserPassword(String MSTeamsAdminUserPassword) { this.MSTeamsAdminUserPassword = MSTeamsAdminUserPassword; }
    public String getMSTeamsAdminUsername() { return MSTeamsAdminUsername; }
    public void setMSTeamsAdminUsername(String MSTeamsAdminUsername) { this.MSTeamsAdminUsername = MSTeamsAdminUsername; }
    public String getMSTeamsName() { return MSTeamsName; }
    public void setMSTeamsName(String MSTeamsName) { this.MSTeamsName = MSTeamsName; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getOrganisationID() { return OrganisationID; }
    public void setOrganisationID(String OrganisationID) { this.OrganisationID = OrganisationID; }
    public String getOrganisationName() { return OrganisationName; }
    public void setOrganisationName(String OrganisationName) { this.OrganisationName = OrganisationName; }
    public String getPhoneNumber() { return PhoneNumber; }
    public void setPhoneNumber(String PhoneNumber) { this.PhoneNumber = PhoneNumber; }
    public String getPhoneSplashLogoURL() { return PhoneSplashLogoURL; }
    public void setPhoneSplashLogoURL(String PhoneSplashLogoURL) { this.PhoneSplashLogoURL = PhoneSplashLogoURL; }
    public String getRegistrationNumber() { return RegistrationNumber; }
    public void setRegistrationNumber(String RegistrationNumber) { this.RegistrationNumber = RegistrationNumber; }
    public String getSPAdminPassword() { return SPAdminPassword; }
    public void setSPAdminPassword(String SPAdminPassword) { this.SPAdminPassword = SPAdminPassword; }
    public String getSPAdminUserName() { return SPAdminUserName; }
    public void setSPAdminUserName(String SPAdminUserName) { this.SPAdminUserName = SPAdminUserName; }
    public String getSPSiteURL() { return SPSiteURL; }
    public void setSPSiteURL(String SPSiteURL) { this.SPSiteURL = SPSiteURL; }
    public String getSPSubSiteName() { return SPSubSiteName; }
    public void setSPSubSiteName(String SPSubSiteName) { this.SPSubSiteName = SPSubSiteName; }
    public String getSiteCollectionURL() { return SiteCollectionURL; }
    public void setSiteCollectionURL(String SiteCollectionURL) { this.SiteCollectionURL = SiteCollectionURL; }
    public String getSiteCoreURL() { return SiteCoreURL; }
    public void setSiteCoreURL(String SiteCoreURL) { this.SiteCoreURL = SiteCoreURL; }
    public String getSiteTitle() { return SiteTitle; }
    public void setSiteTitle(String SiteTitle) { this.SiteTitle = SiteTitle; }
    public String getStripWebHookUrl() { return StripWebHookUrl; }
    public void setStripWebHookUrl(String StripWebHookUrl) { this.StripWebHookUrl = StripWebHookUrl; }
    public String getStripeApiKey() { return StripeApiKey; }
    public void setStripeApiKey(String StripeApiKey) { this.StripeApiKey = StripeApiKey; }
    public String getStripeMobileApiKey() { return StripeMobileApiKey; }
    public void setStripeMobileApiKey(String StripeMobileApiKey) { this.StripeMobileApiKey = StripeMobileApiKey; }
    public String getTabletSplashLogoeURL() { return TabletSplashLogoeURL; }
    public void setTabletSplashLogoeURL(String TabletSplashLogoeURL) { this.TabletSplashLogoeURL = TabletSplashLogoeURL; }
    public String getTaskListName() { return TaskListName; }
    public void setTaskListName(String TaskListName) { this.TaskListName = TaskListName; }
    public String getVATNumber() { return VATNumber; }
    /**
     * The last setter follows the same pattern as the rest. Calling setVATNumber(null) returns the
     * field to its initial null state rather than clearing it to "".
     */
    public void setVATNumber(String VATNumber) { this.VATNumber = VATNumber; }
}
