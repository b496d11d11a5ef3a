/*
 * Carries the tap-to-save dialog settings for a field, where chained setters fill one instance and
 * build copies it into a new one.
 */
package com.pelronix.tkenterprise.pojo.taptosave

data class FieldToggleSaveResult(var fieldID: String? = null,
                            var tapToSave: Int? = null,
                            var confirmationButtonText:String? = null,
                            var cancelButtonText:String? = null,
                            var confirmationAlertText:String? = null) {
    /**
     * Each setter returns this same object so calls can chain, and each takes only non-null values
     * even though the properties allow null.
     */
    fun setFieldID(fieldID: String) = apply { this.fieldID = fieldID }
    fun setTapToSave(tapToSave: Int) = apply { this.tapToSave = tapToSave }
    fun setConfirmationButtonText(confirmationButtonText: String) = apply { this.confirmationButtonText = confirmationButtonText }
    fun setCancelButtonText(cancelButtonText: String) = apply { this.cancelButtonText = cancelButtonText }
    fun setConfirmationAlertText(confirmationAlertText: String) = apply { this.confirmationAlertText = confirmationAlertText }
    /**
     * Later setter calls on the builder leave this copy unchanged.
     */
    fun build() = FieldToggleSaveResult(fieldID, tapToSave, confirmationButtonText, cancelButtonText, confirmationAlertText)
}
