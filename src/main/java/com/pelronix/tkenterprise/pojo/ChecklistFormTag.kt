/*
 * Describes one checklist form field and the value entered for it. Its settings, including limits,
 * flags and the value, are nullable strings that start as null.
 */
package com.pelronix.tkenterprise.pojo

import android.graphics.Bitmap
import java.io.Serializable

class ChecklistFormTag:Serializable {
    var ChecklistFieldID: String? = null
    var ChecklistFieldTypeName: String? = null
    var FieldLabelName: String? = null
    var FieldType: String? = null
    var AllowedFileTypes: String? = null
    var AllowedMaximumSize: String? = null
    var IsAllowVideo: String? = null
    var IsMandatory: String? = null
    /**
     * The range limits are text, so they must be parsed before comparing and may be null when
     * unset.
     */
    var maxValue: String? = null
    var minValue: String? = null
    var multiSelect: String? = null
    var value: String? = null
    /**
     * Holds an image for the field alongside its text value.
     */
    var bitmap: Bitmap? = null
    var mFieldType: String? = null
}
