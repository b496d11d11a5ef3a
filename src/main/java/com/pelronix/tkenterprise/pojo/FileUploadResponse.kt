package com.pelronix.tkenterprise.pojo

/**
 * Every parameter has a default, so a no-argument instance holds empty Data and statusCode 0.
 */
data class FileUploadResponse(val Data: FileUploadResponseData = FileUploadResponseData(), val message:String = "" , val statusCode:Int = 0)
