/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): creating the app always reports an error, so Office 365 sign-in stays unavailable. */
package com.microsoft.identity.client;

import android.content.Context;
import com.microsoft.identity.client.exception.MsalClientException;
import java.io.File;

public class PublicClientApplication {
    public static void createSingleAccountPublicClientApplication(Context context, File configFile,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        listener.onError(new MsalClientException("unavailable", "Microsoft sign-in is not available"));
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        listener.onError(new MsalClientException("unavailable", "Microsoft sign-in is not available"));
    }
}
