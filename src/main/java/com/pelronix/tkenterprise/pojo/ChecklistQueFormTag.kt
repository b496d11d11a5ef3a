/*
 * Holds a checklist question's text and its requirement flags as nullable strings defaulting to
 * null.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class ChecklistQueFormTag:Serializable {
    var IsCommentsRequired: String?= null
    var IsMandatory: String?= null
    var IsPhotoRequired: String?= null
    var IsRules: String?= null
    var QuestionText:String?= null
}
