/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): creating the app always reports an error, so Office 365 sign-in stays unavailable. */
package com.microsoft.identity.client.exception;

public class MsalServiceException extends MsalException {
    public MsalServiceException(String errorCode, String message) {
        super(errorCode, message);
    }
}
