/*
 * Holds the result of a file upload as statusCode, message and Data; Data starts as an empty
 * FileUploadResponseData rather than null.
 */
package com.pelronix.tkenterprise.pojo;

public class FileUploadResponse {
    public FileUploadResponseData Data = new FileUploadResponseData();
    public String message = "";
    public int statusCode = 0;

    public FileUploadResponseData getData() { return Data; }
    public void setData(FileUploadResponseData Data) { this.Data = Data; }
}
