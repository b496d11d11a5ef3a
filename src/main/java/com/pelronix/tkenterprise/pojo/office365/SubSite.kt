package com.pelronix.tkenterprise.pojo.office365

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SubSite {
  /**
   * Takes the OData "value" array of sub-sites and stays null when that key is absent.
   */
  @SerializedName("value")
  var SubSiteList: ArrayList<SubSiteDetails>? = null

  @SerializedName("@odata.context")
  var odata = ""

  inner class SubSiteDetails {
    var id = ""
    var description = ""
    var name = ""
    var webUrl = ""
    var displayName = ""
  }
}
