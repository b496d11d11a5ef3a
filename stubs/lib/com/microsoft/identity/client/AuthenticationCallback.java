/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): it signs in the account that the login screen gives and issues access tokens for it, which the Graph replacement in stubs/server accepts. */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);
    void onError(MsalException exception);
    void onCancel();
}
