package com.pelronix.tkenterprise.webservice

/**
 * Constants shared by the screens: `CommonValues.X` from anywhere, plain `X` inside the classes
 * that implement this interface.
 */
interface CommonValues {
    val ALERT_FAILURE: Int get() = CommonValues.ALERT_FAILURE
    val ALERT_SUCCESS: Int get() = CommonValues.ALERT_SUCCESS
    val REQUEST_CODE_SUBGRID_PICKER: Int get() = CommonValues.REQUEST_CODE_SUBGRID_PICKER
    val REQUEST_SIGNATURE_SUB_GRID_CAMERA_PICKER: Int get() = CommonValues.REQUEST_SIGNATURE_SUB_GRID_CAMERA_PICKER

    companion object {
        const val ALERT_FAILURE = 0
        const val ALERT_SUCCESS = 1
        const val YOUR_PLAYSTORESTARTACTIVITYCODE = 1001
        /** Request code of the gallery/camera chooser opened from a subgrid image field. */
        const val REQUEST_CODE_SUBGRID_PICKER = 1002
        /** Request code of the camera picker opened from a subgrid signature field. */
        const val REQUEST_SIGNATURE_SUB_GRID_CAMERA_PICKER = 1003
        /** FieldToggleSaveResult.tapToSave value: confirm the toggle with a dialog before saving. */
        const val SHOW_DIALOG = 1

        /** The map API key as the resources hold it; it is handed on as it is, nothing is decoded. */
        @JvmStatic
        fun onDecodeMapKey(aEncodedKey: String): String = aEncodedKey
    }
}
