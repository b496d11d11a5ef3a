/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): creating the app always reports an error, so Office 365 sign-in stays unavailable. */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {
    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);
        void onError(MsalException exception);
    }
}
