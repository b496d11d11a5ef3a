/*
 * Maps an OData listing: the "value" array becomes SubSiteList and "@odata.context" becomes odata.
 * Each entry carries an id, names, description, web URL and optional list and drive objects. An
 * entry can have a list, a drive, both or neither, and each stays null when its key is missing.
 */
package com.pelronix.tkenterprise.pojo.office365;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class and its nested classes are all Serializable, so a whole result can be serialized
 * together; any non-Serializable field added would break that.
 */
public class SubList implements Serializable {
  /**
   * Starts null, not empty, so callers must check it before iterating. The field of the same name
   * in SubSite holds a different element type.
   */
  @SerializedName("value")
  public ArrayList<SubListDetails> SubSiteList = null;

  /**
   * The key starts with '@' and contains a dot, which no Java field name can, so the annotation is
   * required.
   */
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
      public Lists getAList() { return aList; }
      public void setAList(Lists aList) { this.aList = aList; }
      public Drive getADrive() { return aDrive; }
      public void setADrive(Drive aDrive) { this.aDrive = aDrive; }
  }
  /**
   * Holds two flags and a template string, which read false or empty when the JSON gives no value
   * for them.
   */
  public static class Lists implements Serializable {
    public boolean contentTypesEnabled = false;
    public boolean hidden = false;
    public String template = "";
      public boolean getContentTypesEnabled() { return contentTypesEnabled; }
      public void setContentTypesEnabled(boolean contentTypesEnabled) { this.contentTypesEnabled = contentTypesEnabled; }
      public boolean getHidden() { return hidden; }
      public void setHidden(boolean hidden) { this.hidden = hidden; }
      public String getTemplate() { return template; }
      public void setTemplate(String template) { this.template = template; }
  }
  /**
   * Keeps only an id and a name; both stay empty when not sent.
   */
  public static class Drive implements Serializable {
    public String id = "";
    public String name = "";
      public String getId() { return id; }
      public void setId(String id) { this.id = id; }
      public String getName() { return name; }
      public void setName(String name) { this.name = name; }
  }
    public ArrayList<SubListDetails> getSubSiteList() { return SubSiteList; }
    public void setSubSiteList(ArrayList<SubListDetails> SubSiteList) { this.SubSiteList = SubSiteList; }
    public String getOdata() { return odata; }
    public void setOdata(String odata) { this.odata = odata; }
}
