package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class ModuleFormActionAuditLogs : Serializable {
    var CreatedBy: String? = null
    var CreatedOn: String? = null
    var DeletedBy: String? = null
    var DeletedOn: String? = null
    var IsActive: String? = null
    var IsDeleted: String? = null
    var ModifiedBy: String? = null
    var ModifiedOn: String? = null
    /**
     * From here on fields are non-null and default to an empty string, so an unset value reads as
     * "" rather than null.
     */
    var ModuleRecordFieldAuditLogsID: String = ""
    var ModuleID: String = ""
    var RecordID: String = ""
    var FieldID: String = ""
    var ListFieldID: String = ""
    var ListValueID: String = ""
    var FormID: String = ""
    var Comments: String = ""
    var TimeInQueueModifiedOn: String = ""
    var IsLocal: String = ""
}
