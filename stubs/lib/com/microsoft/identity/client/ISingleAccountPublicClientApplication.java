/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): it signs in the account that the login screen gives and issues access tokens for it, which the Graph replacement in stubs/server accepts. */
package com.microsoft.identity.client;

import android.app.Activity;
import com.microsoft.identity.client.exception.MsalException;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {
    void getCurrentAccountAsync(CurrentAccountCallback callback);
    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);
    void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback);
    void acquireTokenSilentAsync(String[] scopes, String authority, AuthenticationCallback callback);
    void signOut(SignOutCallback callback);

    interface CurrentAccountCallback {
        void onAccountLoaded(IAccount activeAccount);
        void onAccountChanged(IAccount priorAccount, IAccount currentAccount);
        void onError(MsalException exception);
    }

    interface SignOutCallback {
        void onSignOut();
        void onError(MsalException exception);
    }
}
