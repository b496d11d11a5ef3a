package com.pelronix.tkenterprise.pojo.checklist

import java.io.Serializable

/**
 * Every field, including flags, sort order and timestamps, is a nullable String and stays null
 * when not supplied.
 */
class ChecklistQuestionType : Serializable{

    var ChecklistQuestionTypeID: String? =null
    var QuestionTypeName: String? =null
    var FieldTypeID: String? =null
    var FieldSubTypeID: String? =null
    var SortOrder: String? =null
    var IsActive: String? =null
    var CreatedOn: String? =null
    var CreatedBy: String? =null
    var ModifiedOn: String? =null
    var ModifiedBy: String? =null
    var IsDeleted: String? =null
    var DeletedOn: String? =null
    var DeletedBy: String? =null
}
