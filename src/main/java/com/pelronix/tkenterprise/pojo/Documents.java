/*
 * Holds one document entry as plain public fields, each with a getter and setter that read or
 * write the field directly with no checks or copying. Implementing Serializable lets an instance
 * be written out whole by Java serialization, which works because every field is a String, an int
 * or an ArrayList of String.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * FileURLlist starts as an empty list rather than null, so callers can iterate it directly.
 */
public class Documents implements Serializable {
    public String RecordID = null;
    /**
     * A primitive int, so it can never be null; an unset value reads as 0 and cannot be told apart
     * from a real 0.
     */
    public int DownloadID = 0;
    public String FileName = null;
    public String FileURL = null;
    public String ImagesVideosID = null;
    public String ModuleID = null;
    public String ModuleName = null;
    public String Notes = null;
    public String ParentModuleName = null;
    public String ModuleInternalName = null;

    public ArrayList<String> FileURLlist = new ArrayList<>();

    public String getRecordID() { return RecordID; }
    public void setRecordID(String RecordID) { this.RecordID = RecordID; }
    public int getDownloadID() { return DownloadID; }
    public void setDownloadID(int DownloadID) { this.DownloadID = DownloadID; }
    public String getFileName() { return FileName; }
    public void setFileName(String FileName) { this.FileName = FileName; }
    public String getFileURL() { return FileURL; }
    public void setFileURL(String FileURL) { this.FileURL = FileURL; }
    public String getImagesVideosID() { return ImagesVideosID; }
    public void setImagesVideosID(String ImagesVideosID) { this.ImagesVideosID = ImagesVideosID; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getModuleName() { return ModuleName; }
    public void setModuleName(String ModuleName) { this.ModuleName = ModuleName; }
    public String getNotes() { return Notes; }
    public void setNotes(String Notes) { this.Notes = Notes; }
    public String getParentModuleName() { return ParentModuleName; }
    public void setParentModuleName(String ParentModuleName) { this.ParentModuleName = ParentModuleName; }
    public String getModuleInternalName() { return ModuleInternalName; }
    public void setModuleInternalName(String ModuleInternalName) { this.ModuleInternalName = ModuleInternalName; }
    /**
     * Returns the live list, so adding to it changes this object; setFileURLlist stores the
     * caller's list itself rather than a copy, and after setFileURLlist(null) this returns null.
     */
    public ArrayList<String> getFileURLlist() { return FileURLlist; }
    public void setFileURLlist(ArrayList<String> FileURLlist) { this.FileURLlist = FileURLlist; }
}
