package com.pelronix.tkenterprise.helper

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.pelronix.tkenterprise.pojo.GlobalSettings.Globalsetting
import com.pelronix.tkenterprise.pojo.Organisation
import com.pelronix.tkenterprise.pojo.SaveOnType
import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.webservice.CommonValues

class TKInsertHelper(
    private var db: SQLiteDatabase? = null
) : CommonValues {

    private val TAG = TKInsertHelper::class.java.simpleName


    // region Insert into Organisation table
    fun insertOrganisationData(mDataBase: SQLiteDatabase, aOrganisationList: MutableList<Organisation>) {
        try {
            try {

                mDataBase.beginTransaction()

                for (i in aOrganisationList.indices) {
                    val cv = ContentValues()
                    cv.put("OrganisationID", if (aOrganisationList.get(i).organisationID != null) aOrganisationList.get(i).organisationID else "")
                    cv.put("OrganisationName", if (aOrganisationList.get(i).organisationName != null) aOrganisationList.get(i).organisationName else "")
                    cv.put("RegistrationNumber", if (aOrganisationList.get(i).registrationNumber != null) aOrganisationList.get(i).registrationNumber else "")
                    cv.put("VATNumber", if (aOrganisationList.get(i).vatNumber != null) aOrganisationList.get(i).vatNumber else "")
                    cv.put("Address", if (aOrganisationList.get(i).address != null) aOrganisationList.get(i).address else "")
                    cv.put("PhoneNumber", if (aOrganisationList.get(i).phoneNumber != null) aOrganisationList.get(i).phoneNumber else "")
                    cv.put("SiteTitle", if (aOrganisationList.get(i).siteTitle != null) aOrganisationList.get(i).siteTitle else "")
                    cv.put("SiteCoreURL", if (aOrganisationList.get(i).siteCoreURL != null) aOrganisationList.get(i).siteCoreURL else "")
                    cv.put("LoginModeID", if (aOrganisationList.get(i).loginModeID != null) aOrganisationList.get(i).loginModeID else "")
                    cv.put("SPSiteURL", if (aOrganisationList.get(i).spSiteURL != null) aOrganisationList.get(i).spSiteURL else "")
                    cv.put("SPAdminUserName", if (aOrganisationList.get(i).spAdminUserName != null) aOrganisationList.get(i).spAdminUserName else "")
                    cv.put("SPAdminPassword", if (aOrganisationList.get(i).spAdminPassword != null) aOrganisationList.get(i).spAdminPassword else "")
                    cv.put("SPSubSiteName", if (aOrganisationList.get(i).spSubSiteName != null) aOrganisationList.get(i).spSubSiteName else "")
                    cv.put("TaskListName", if (aOrganisationList.get(i).taskListName != null) aOrganisationList.get(i).taskListName else "")
                    cv.put("MSTeamsName", if (aOrganisationList.get(i).msTeamsName != null) aOrganisationList.get(i).msTeamsName else "")
                    cv.put("MSTeamsAdminUsername", if (aOrganisationList.get(i).msTeamsAdminUsername != null) aOrganisationList.get(i).msTeamsAdminUsername else "")
                    cv.put("MSTeamsAdminUserPassword", if (aOrganisationList.get(i).msTeamsAdminUserPassword != null) aOrganisationList.get(i).msTeamsAdminUserPassword else "")
                    cv.put("ADHostName", if (aOrganisationList.get(i).adHostName != null) aOrganisationList.get(i).adHostName else "")
                    cv.put("ADDomainName", if (aOrganisationList.get(i).adDomainName != null) aOrganisationList.get(i).adDomainName else "")
                    cv.put("PhoneSplashLogoURL", if (aOrganisationList.get(i).phoneSplashLogoURL != null) aOrganisationList.get(i).phoneSplashLogoURL else "")
                    cv.put("TabletSplashLogoeURL", if (aOrganisationList.get(i).tabletSplashLogoeURL != null) aOrganisationList.get(i).tabletSplashLogoeURL else "")
                    cv.put("IsSPTaskSyncEnabled", if (aOrganisationList.get(i).isSPTaskSyncEnabled != null) aOrganisationList.get(i).isSPTaskSyncEnabled else "")
                    cv.put("IsEnableSSO", if (aOrganisationList.get(i).isEnableSSO != null) aOrganisationList.get(i).isEnableSSO else "")
                    cv.put("IsSystem", if (aOrganisationList.get(i).isSystem != null) aOrganisationList.get(i).isSystem else "")
                    cv.put("IsActive", if (aOrganisationList.get(i).isActive != null) aOrganisationList.get(i).isActive else "")
                    cv.put("IsMSTeamsSyncEnabled", if (aOrganisationList.get(i).isMSTeamsSyncEnabled != null) aOrganisationList.get(i).isMSTeamsSyncEnabled else "")
                    cv.put("CreatedOn", if (aOrganisationList.get(i).createdOn != null) aOrganisationList.get(i).createdOn else "")
                    cv.put("CreatedBy", if (aOrganisationList.get(i).createdBy != null) aOrganisationList.get(i).createdBy else "")
                    cv.put("ModifiedOn", if (aOrganisationList.get(i).modifiedOn != null) aOrganisationList.get(i).modifiedOn else "")
                    cv.put("ModifiedBy", if (aOrganisationList.get(i).modifiedBy != null) aOrganisationList.get(i).modifiedBy else "")
                    cv.put("IsDeleted", if (aOrganisationList.get(i).isDeleted != null) aOrganisationList.get(i).isDeleted else "")
                    cv.put("DeletedOn", if (aOrganisationList.get(i).deletedOn != null) aOrganisationList.get(i).deletedOn else "")
                    cv.put("DeletedBy", if (aOrganisationList.get(i).deletedBy != null) aOrganisationList.get(i).deletedBy else "")
                    cv.put("SiteCollectionURL", if (aOrganisationList.get(i).siteCollectionURL != null) aOrganisationList.get(i).siteCollectionURL else "")
                    //payment related fields
                    cv.put("StripeApiKey",if(aOrganisationList.get(i).stripeApiKey !=null) aOrganisationList.get(i).stripeApiKey else "")
                    cv.put("EnableStripePayment",if(aOrganisationList.get(i).enableStripePayment !=null) aOrganisationList.get(i).enableStripePayment else "")
                    cv.put("StripWebHookUrl",if(aOrganisationList.get(i).stripWebHookUrl !=null) aOrganisationList.get(i).stripWebHookUrl else "")
                    cv.put("StripeMobileApiKey",if(aOrganisationList.get(i).stripeMobileApiKey !=null) aOrganisationList.get(i).stripeMobileApiKey else "")
                    mDataBase.insertWithOnConflict("Organisation", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                }

                mDataBase.setTransactionSuccessful()
                getMLogger().d(TAG, "Store Organisation in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // endregion

    // region Insert into GlobalSettings table
    fun insertGlobalSettingsData(mDataBase: SQLiteDatabase, aGlobalSettingsList: MutableList<Globalsetting>) {
        try {
            try {
                mDataBase.beginTransaction()

                for (i in aGlobalSettingsList.indices) {
                    val cv = ContentValues()
                    cv.put("GlobalSettingsID", if (aGlobalSettingsList.get(i).globalSettingsID != null) aGlobalSettingsList.get(i).globalSettingsID else "")
                    cv.put("AppFieldTitleFontName", if (aGlobalSettingsList.get(i).appFieldTitleFontName != null) aGlobalSettingsList.get(i).appFieldTitleFontName else "")
                    cv.put("AppFieldTitleFontColor", if (aGlobalSettingsList.get(i).appFieldTitleFontColor != null) aGlobalSettingsList.get(i).appFieldTitleFontColor else "")
                    cv.put("AppFieldTitleFontSize", if (aGlobalSettingsList.get(i).appFieldTitleFontSize != null) aGlobalSettingsList.get(i).appFieldTitleFontSize else "")
                    cv.put("AppFieldValueFontName", if (aGlobalSettingsList.get(i).appFieldValueFontName != null) aGlobalSettingsList.get(i).appFieldValueFontName else "")
                    cv.put("AppFieldValueFontColor", if (aGlobalSettingsList.get(i).appFieldValueFontColor != null) aGlobalSettingsList.get(i).appFieldValueFontColor else "")
                    cv.put("AppFieldValueFontSize", if (aGlobalSettingsList.get(i).appFieldValueFontSize != null) aGlobalSettingsList.get(i).appFieldValueFontSize else "")
                    cv.put("AppFieldOutlineBorderColor", if (aGlobalSettingsList.get(i).appFieldOutlineBorderColor != null) aGlobalSettingsList.get(i).appFieldOutlineBorderColor else "")
                    cv.put("AppFieldOutlineBorderFocusColor", if (aGlobalSettingsList.get(i).appFieldOutlineBorderFocusColor != null) aGlobalSettingsList.get(i).appFieldOutlineBorderFocusColor else "")
                    cv.put("AppIMWALLFontName", if (aGlobalSettingsList.get(i).appIMWALLFontName != null) aGlobalSettingsList.get(i).appIMWALLFontName else "")
                    cv.put("AppIMWALLFontColor", if (aGlobalSettingsList.get(i).appIMWALLFontColor != null) aGlobalSettingsList.get(i).appIMWALLFontColor else "")
                    cv.put("AppIMWALLFontSize", if (aGlobalSettingsList.get(i).appIMWALLFontSize != null) aGlobalSettingsList.get(i).appIMWALLFontSize else "")
                    cv.put("AppHeaderBackgroundColor", if (aGlobalSettingsList.get(i).appHeaderBackgroundColor != null) aGlobalSettingsList.get(i).appHeaderBackgroundColor else "")
                    cv.put("AppTabBackgroundColor", if (aGlobalSettingsList.get(i).appTabBackgroundColor != null) aGlobalSettingsList.get(i).appTabBackgroundColor else "")
                    cv.put("AppSectionBackgroundColor", if (aGlobalSettingsList.get(i).appSectionBackgroundColor != null) aGlobalSettingsList.get(i).appSectionBackgroundColor else "")
                    cv.put("AppFloatingButtonBackgroundColor", if (aGlobalSettingsList.get(i).appFloatingButtonBackgroundColor != null) aGlobalSettingsList.get(i).appFloatingButtonBackgroundColor else "")
                    cv.put("IsActive", if (aGlobalSettingsList.get(i).isActive != null) aGlobalSettingsList.get(i).isActive else "")
                    cv.put("IsDefault", if (aGlobalSettingsList.get(i).isDefault != null) aGlobalSettingsList.get(i).isDefault else "")
                    cv.put("IsDeleted", if (aGlobalSettingsList.get(i).isDeleted != null) aGlobalSettingsList.get(i).isDeleted else "")
                    cv.put("CreatedOn", if (aGlobalSettingsList.get(i).createdOn != null) aGlobalSettingsList.get(i).createdOn else "")
                    cv.put("CreatedBy", if (aGlobalSettingsList.get(i).createdBy != null) aGlobalSettingsList.get(i).createdBy else "")
                    cv.put("ModifiedOn", if (aGlobalSettingsList.get(i).modifiedOn != null) aGlobalSettingsList.get(i).modifiedOn else "")
                    cv.put("ModifiedBy", if (aGlobalSettingsList.get(i).modifiedBy != null) aGlobalSettingsList.get(i).modifiedBy else "")
                    cv.put("IsEnableDynamicAppHomePage", if (aGlobalSettingsList.get(i).isEnableDynamicAppHomePage != null) aGlobalSettingsList.get(i).isEnableDynamicAppHomePage else "")

                    //brand color flag for the progressbar
                    Log.d(TAG, "hit : ProgressBar Color"+ aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar)
                    cv.put("IsBrandingColorEnabledProgressBar", if (aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar != null) aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar else "")
                    if (aGlobalSettingsList.get(i).isBrandingColorEnabledProgressBar.equals("1")) {
                        TKPrefs.putString("is_brand_color_enabled", "1")
                        Log.d(TAG, "hit : true")
                        if (aGlobalSettingsList.get(i).appHeaderBackgroundColor.isNullOrEmpty()) {
                            TKPrefs.putString("progress_bar_color_code","#328AC9")
                        } else {
                            TKPrefs.putString("progress_bar_color_code",aGlobalSettingsList.get(i).appHeaderBackgroundColor.toString())
                        }
                    } else {
                        TKPrefs.putString("is_brand_color_enabled", "0")
                        Log.d(TAG, "hit : false")
                        TKPrefs.putString("progress_bar_color_code","#328AC9")
                    }
                    mDataBase.insertWithOnConflict("GlobalSettings", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                }

                mDataBase.setTransactionSuccessful()
                getMLogger().d(TAG, "Store GlobalSettings in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // endregion

    // region Insert into SaveOnType table
    fun insertSaveOnType(mDataBase: SQLiteDatabase, aSaveonType: MutableList<SaveOnType>) {

        try {
            try {

                mDataBase.beginTransaction()

                for (i in aSaveonType.indices) {
                    val cv = ContentValues()
                    cv.put("SaveOnTypeID", if (aSaveonType.get(i).saveOnTypeID != null) aSaveonType.get(i).saveOnTypeID else "")
                    cv.put("SaveOnTypeName", if (aSaveonType.get(i).saveOnTypeName != null) aSaveonType.get(i).saveOnTypeName else "")
                    cv.put("InternalName", if (aSaveonType.get(i).internalName != null) aSaveonType.get(i).internalName else "")
                    cv.put("ControlType", if (aSaveonType.get(i).controlType != null) aSaveonType.get(i).controlType else "")
                    cv.put("IsActive", if (aSaveonType.get(i).isActive != null) aSaveonType.get(i).isActive else "")
                    cv.put("IsDeleted", if (aSaveonType.get(i).isDeleted != null) aSaveonType.get(i).isDeleted else "")
                    cv.put("CreatedOn", if (aSaveonType.get(i).createdOn != null) aSaveonType.get(i).createdOn else "")
                    cv.put("CreatedBy", if (aSaveonType.get(i).createdBy != null) aSaveonType.get(i).createdBy else "")
                    cv.put("ModifiedOn", if (aSaveonType.get(i).modifiedOn != null) aSaveonType.get(i).modifiedOn else "")
                    cv.put("ModifiedBy", if (aSaveonType.get(i).modifiedBy != null) aSaveonType.get(i).modifiedBy else "")
                    cv.put("DeletedOn", if (aSaveonType.get(i).deletedOn != null) aSaveonType.get(i).deletedOn else "")
                    cv.put("DeletedBy", if (aSaveonType.get(i).deletedBy != null) aSaveonType.get(i).deletedBy else "")
                    mDataBase.insertWithOnConflict("SaveOnType", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                }

                mDataBase.setTransactionSuccessful()
                getMLogger().d(TAG, "Store SaveOnType in DB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            try {
                mDataBase.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // endregion

}
