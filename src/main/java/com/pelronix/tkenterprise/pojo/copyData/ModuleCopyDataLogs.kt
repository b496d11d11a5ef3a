package com.pelronix.tkenterprise.pojo.copyData

import com.google.gson.annotations.SerializedName

class ModuleCopyDataLogs {

    /**
     * Gson reads the ID from either key but always writes it back as "CopyDataLogsID".
     */
    @SerializedName(value = "CopyDataLogsID", alternate = ["ModuleCopyDataLogsID"])
    var CopyDataLogsID = ""
    var SourceModuleID = ""
    var SourceRecordID = ""
    var TargetModuleID = ""
    var TargetRecordID = ""
    var LogActionType = ""
    var ActionComments = ""
    var IsDeleted = ""
    var CreatedBy = ""
    var CreatedOn = ""
    var IsLocal = ""
    var TriggerBuilderID = ""

}
