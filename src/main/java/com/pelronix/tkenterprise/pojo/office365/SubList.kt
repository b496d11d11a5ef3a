package com.pelronix.tkenterprise.pojo.office365

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * This class and its nested classes are all Serializable, so a whole result can be serialized
 * together; any non-Serializable field added would break that.
 */
class SubList : Serializable {
  @SerializedName("value")
  var SubSiteList: ArrayList<SubListDetails>? = null

  @SerializedName("@odata.context")
  var odata = ""

  class SubListDetails : Serializable {
    var id = ""
    var description = ""
    var name = ""
    var webUrl = ""
    var displayName = ""
    @SerializedName("list")
    var aList: Lists? = null
    @SerializedName("drive")
    var aDrive: Drive? = null
  }
  class Lists : Serializable {
    var contentTypesEnabled:Boolean = false
    var hidden:Boolean = false
    var template:String=""
  }
  class Drive:Serializable {
    var id=""
    var name=""
  }
}
