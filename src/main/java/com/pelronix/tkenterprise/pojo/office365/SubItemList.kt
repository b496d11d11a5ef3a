/*
 * Holds a list response parsed by Gson: the "value" array becomes ListItem, and each entry is a
 * ListDetails carrying its content type and a fields record of column values kept as strings.
 */
package com.pelronix.tkenterprise.pojo.office365

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SubItemList {
  /**
   * Stays null unless the parsed JSON has a "value" key.
   */
  @SerializedName("value")
  var ListItem: ArrayList<ListDetails>? = null

  @SerializedName("@odata.context")
  var odata = ""

  inner class ListDetails{
    var id=""
    var webUrl=""
    @SerializedName("contentType")
    var aList: ContentType?=null
    /**
     * Keys inside the "fields" object bind to the same-named properties below, and their values
     * stay as text.
     */
    @SerializedName("fields")
    var afields:fields?=null
  }
  inner class ContentType{
    var id=""
    var name=""
  }
  inner class fields{
    var id=""
    var FileLeafRef=""
    var ContentType=""
    var Created=""
    var AuthorLookupId=""
    var Modified=""
    var EditorLookupId=""
    var _CheckinComment=""
    var LinkFilenameNoMenu=""
    var LinkFilename=""
    var ItemChildCount=""
    var FolderChildCount=""
    var _ComplianceFlags=""
    var _ComplianceTag=""
    var _ComplianceTagWrittenTime=""
    var _ComplianceTagUserId=""
    var _CommentCount=""
    var _LikeCount=""
    var _DisplayName=""
    var AppEditorLookupId=""
    var Edit=""
    var _UIVersionString=""
    var ParentVersionStringLookupId=""
    var ParentLeafNameLookupId=""
  }


}
