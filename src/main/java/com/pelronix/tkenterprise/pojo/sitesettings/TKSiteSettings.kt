package com.pelronix.tkenterprise.pojo.sitesettings

import com.google.gson.annotations.SerializedName

class TKSiteSettings {

    /**
     * Gson maps the JSON key "LoginMode" onto this property despite the different Kotlin name.
     */
    @SerializedName("LoginMode")
    var aLoginMode: LoginMode = LoginMode()


    var message: String = ""

    /**
     * Stays 0 when the response omits the field.
     */
    var statusCode: Int = 0

    inner class LoginMode
    {
        var AzureClientID: String = ""

        var AzureTenantID: String = ""

        var LoginModeID: String? = null

        var LoginModeName: String = ""

        var Description: String? = null

        var CreatedOn: String = ""

        var CreatedBy: String = ""

        var ModifiedOn: String = ""

        var ModifiedBy: String = ""

        var IsDeleted: String = ""

        var DeletedOn: String = ""

        var DeletedBy :String=""
    }



}
