package com.pelronix.tkenterprise.webservice

/**
 * Constants shared by the screens: `CommonValues.X` from anywhere, plain `X` inside the classes
 * that implement this interface.
 */
interface CommonValues {
    val ALERT_FAILURE: Int get() = CommonValues.ALERT_FAILURE
    val ALERT_SUCCESS: Int get() = CommonValues.ALERT_SUCCESS

    companion object {
        const val ALERT_FAILURE = 0
        const val ALERT_SUCCESS = 1
        const val YOUR_PLAYSTORESTARTACTIVITYCODE = 1001
    }
}
