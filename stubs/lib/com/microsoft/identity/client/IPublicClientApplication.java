/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): it signs in the account that the login screen gives and issues access tokens for it, which the Graph replacement in stubs/server accepts. */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {
    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);
        void onError(MsalException exception);
    }
}
