package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class TriggerBuilder : Serializable{
    var ActionValue1: String?=null
    var ActionValue2: String?=null
    var ActionValue3: String?=null
    var ActionValue4: String?=null
    var ActionValue5: String?=null
    var ActionValue6: String?=null
    var ActionValue7: String?=null
    var ActionValue8: String?=null
    var AssociatedID: String?=null
    var CreatedBy: String?=null
    var CreatedOn: String?=null
    var DeletedBy: String?=null
    var DeletedOn: String?=null
    var FormID: String?=null
    var IsActive: String?=null
    /**
     * String here, while TKBatchProcess holds the same name as a Boolean, so convert explicitly
     * when copying.
     */
    var IsBatchProcessCopyData: String?=null
    var IsDeleted: String?=null
    var IsFormTrigger: String?=null
    var IsOverwrite: String?=null
    var IsWebTrigger: String?=null
    var ModifiedBy: String?=null
    var ModifiedOn: String?=null
    var SaveOnFieldID: String?=null
    var ShowSourceRecordLink: String?=null
    var SourceModulePrimaryFields: String?=null
    var SourceRecordLinkName: String?=null
    var TargetModulePrimaryFields: String?=null
    var TriggerActionID: String?=null
    var TriggerBuilderID: String?=null
    var TriggerOnTypeID: String?=null
    /**
     * The only non-null field, starting empty rather than null, unlike every other property here.
     */
    var BatchProcessTriggerBuilderID:String=""
}
