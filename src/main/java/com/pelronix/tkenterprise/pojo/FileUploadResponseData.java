/*
 * Carries the three strings of a file upload result, each a public field with a getter and setter.
 */
package com.pelronix.tkenterprise.pojo;

/**
 * Fields are non-null and default to empty; check UploadedFileURL for blank before use.
 */
public class FileUploadResponseData {
    public String AppReferenceID = "";
    public String UploadedFileName = "";
    public String UploadedFileURL = "";

    /**
     * The setters store null as given, so after a set, a blank check alone no longer covers every
     * field.
     */
    public String getAppReferenceID() { return AppReferenceID; }
    public void setAppReferenceID(String AppReferenceID) { this.AppReferenceID = AppReferenceID; }
    public String getUploadedFileName() { return UploadedFileName; }
    public void setUploadedFileName(String UploadedFileName) { this.UploadedFileName = UploadedFileName; }
    public String getUploadedFileURL() { return UploadedFileURL; }
    public void setUploadedFileURL(String UploadedFileURL) { this.UploadedFileURL = UploadedFileURL; }
}
