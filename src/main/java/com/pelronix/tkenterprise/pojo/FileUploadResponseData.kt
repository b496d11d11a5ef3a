package com.pelronix.tkenterprise.pojo

/**
 * Fields are non-null and default to empty; check UploadedFileURL for blank before use.
 */
data class FileUploadResponseData(val AppReferenceID: String = "", val UploadedFileName:String = "", val UploadedFileURL:String = "")
