/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): it signs in the account that the login screen gives and issues access tokens for it, which the Graph replacement in stubs/server accepts. */
package com.microsoft.identity.client.exception;

public class MsalServiceException extends MsalException {
    public MsalServiceException(String errorCode, String message) {
        super(errorCode, message);
    }
}
