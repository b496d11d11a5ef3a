package com.pelronix.tkenterprise.pojo

import java.io.Serializable
import java.util.ArrayList

class TKBatchProcess : Serializable{
    /**
     * A real Boolean here, unlike the String flag in TriggerBuilder.
     */
    var IsBatchProcessCopyData: Boolean = false
    var aDisplayName = ""
    var TriggerBuilderID = ""
    var aTriggerBAFMappingList = ArrayList<TriggerBuilderBatchActionFieldMapping>()
}
