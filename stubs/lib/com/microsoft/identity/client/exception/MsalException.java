/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): creating the app always reports an error, so Office 365 sign-in stays unavailable. */
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String mErrorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
