/*
 * Maps an OData answer listing sub-sites: the "value" array becomes SubSiteList and
 * "@odata.context" becomes odata. Each SubSiteDetails keeps an id, name, display name, description
 * and web URL, all empty strings until set.
 */
package com.pelronix.tkenterprise.pojo.office365;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubSite {
  /**
   * Takes the OData "value" array of sub-sites and stays null when that key is absent.
   */
  @SerializedName("value")
  public ArrayList<SubSiteDetails> SubSiteList = null;

  /**
   * A Java name cannot contain the '@' and '.' in this key, so the annotation is needed.
   */
  @SerializedName("@odata.context")
  public String odata = "";

  /**
   * Unlike SubList.SubListDetails, it has no list or drive members and is not Serializable.
   */
  public static class SubSiteDetails {
    public String id = "";
    public String description = "";
    public String name = "";
    public String webUrl = "";
    public String displayName = "";
      public String getId() { return id; }
      public void setId(String id) { this.id = id; }
      public String getDescription() { return description; }
      public void setDescription(String description) { this.description = description; }
      public String getName() { return name; }
      public void setName(String name) { this.name = name; }
      public String getWebUrl() { return webUrl; }
      public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
      public String getDisplayName() { return displayName; }
      public void setDisplayName(String displayName) { this.displayName = displayName; }
  }
    public ArrayList<SubSiteDetails> getSubSiteList() { return SubSiteList; }
    public void setSubSiteList(ArrayList<SubSiteDetails> SubSiteList) { this.SubSiteList = SubSiteList; }
    public String getOdata() { return odata; }
    public void setOdata(String odata) { this.odata = odata; }
}
