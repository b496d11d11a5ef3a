package com.pelronix.tkenterprise.pojo.office365;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubSite {
  /**
   * Takes the OData "value" array of sub-sites and stays null when that key is absent.
   */
  @SerializedName("value")
  public ArrayList<SubSiteDetails> SubSiteList = null;

  @SerializedName("@odata.context")
  public String odata = "";

  public static class SubSiteDetails {
    public String id = "";
    public String description = "";
    public String name = "";
    public String webUrl = "";
    public String displayName = "";
  }
    public ArrayList<SubSiteDetails> getSubSiteList() { return SubSiteList; }
    public void setSubSiteList(ArrayList<SubSiteDetails> SubSiteList) { this.SubSiteList = SubSiteList; }
}
