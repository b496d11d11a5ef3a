package com.pelronix.tkenterprise.pojo

/**
 * equals and hashCode use every var here, so mutating one after hashing breaks set lookups.
 */
data class MobileLibraries(
    var MobileLibrariesID: String,
    var ModuleID: String,
    var ModuleInternalName: String,
    var RecordID: String,
    var MobileFormFieldID: String,
    var FileType: String,
    var LocalFilePath: String,
    var IsDeleted: String,
    var isSubgrid: Boolean=false
)
{

}
