package com.pelronix.tkenterprise.pojo.office365;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class and its nested classes are all Serializable, so a whole result can be serialized
 * together; any non-Serializable field added would break that.
 */
public class SubList implements Serializable {
  @SerializedName("value")
  public ArrayList<SubListDetails> SubSiteList = null;

  @SerializedName("@odata.context")
  public String odata = "";

  public static class SubListDetails implements Serializable {
    public String id = "";
    public String description = "";
    public String name = "";
    public String webUrl = "";
    public String displayName = "";
    @SerializedName("list")
    public Lists aList = null;
    @SerializedName("drive")
    public Drive aDrive = null;
  }
  public static class Lists implements Serializable {
    public boolean contentTypesEnabled = false;
    public boolean hidden = false;
    public String template = "";
  }
  public static class Drive implements Serializable {
    public String id = "";
    public String name = "";
  }
    public ArrayList<SubListDetails> getSubSiteList() { return SubSiteList; }
    public void setSubSiteList(ArrayList<SubListDetails> SubSiteList) { this.SubSiteList = SubSiteList; }
}
