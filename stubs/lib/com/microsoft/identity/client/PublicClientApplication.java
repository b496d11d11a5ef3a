/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): it signs in the account that the login screen gives and issues access tokens for it, which the Graph replacement in stubs/server accepts. */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * The single-account client. The sign-in page is played by the login screen itself: the account
 * is the login hint, else the text of the screen's "login_username" field. The signed-in account
 * is kept in the app's preferences "msal_standin", as MSAL keeps it in its own cache. An access
 * token is an unsigned JWT ("alg":"none") naming the account (upn) and its expiry (one hour).
 * Answers come on the main thread, after the call returns, as MSAL's do.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    private final SharedPreferences mCache;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private PublicClientApplication(Context context) {
        mCache = context.getApplicationContext().getSharedPreferences("msal_standin", Context.MODE_PRIVATE);
    }

    public static void createSingleAccountPublicClientApplication(Context context, File configFile,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        try {
            create(context, new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8), listener);
        } catch (Exception e) {
            listener.onError(new MsalClientException("invalid_configuration", "Cannot read " + configFile + ": " + e));
        }
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            create(context, new String(in.readAllBytes(), StandardCharsets.UTF_8), listener);
        } catch (Exception e) {
            listener.onError(new MsalClientException("invalid_configuration", "Cannot read the configuration: " + e));
        }
    }

    private static void create(Context context, String config,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) throws Exception {
        JSONObject json = new JSONObject(config);
        // Only client_id and account_mode are checked, where MSAL also validates entries such as
        // redirect_uri.
        if (json.optString("client_id").isEmpty() || !"SINGLE".equals(json.optString("account_mode"))) {
            listener.onError(new MsalClientException("invalid_configuration", "A single-account configuration with a client_id is needed"));
        } else {
            // The listener runs at once on the calling thread, not later on the main thread as in
            // MSAL.
            listener.onCreated(new PublicClientApplication(context));
        }
    }

    private Account account() {
        String name = mCache.getString("account", "");
        return name.isEmpty() ? null : new Account(name);
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        // onAccountChanged is never called, even when the stored account differs from one seen
        // before.
        Account account = account();
        mMain.post(() -> callback.onAccountLoaded(account));
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        String name = loginHint == null ? "" : loginHint.trim();
        int field = activity.getResources().getIdentifier("login_username", "id", activity.getPackageName());
        if (name.isEmpty() && field != 0 && activity.findViewById(field) instanceof TextView) {
            name = ((TextView) activity.findViewById(field)).getText().toString().trim();
        }
        if (name.isEmpty()) {
            mMain.post(() -> callback.onError(new MsalClientException("no_account", "No account was given to sign in")));
            return;
        }
        // An account already signed in is replaced without error, where MSAL's single-account
        // signIn refuses.
        mCache.edit().putString("account", name).apply();
        answer(new Account(name), callback);
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        Account account = account();
        if (account == null) signIn(activity, "", scopes, callback);
        else answer(account, callback);
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, AuthenticationCallback callback) {
        Account account = account();
        if (account == null) {
            mMain.post(() -> callback.onError(new MsalUiRequiredException("no_account", "No account is signed in")));
        } else {
            answer(account, callback);
        }
    }

    @Override
    public void signOut(SignOutCallback callback) {
        if (account() == null) {
            mMain.post(() -> callback.onError(new MsalClientException("no_current_account", "No account is signed in")));
        } else {
            mCache.edit().remove("account").apply();
            mMain.post(callback::onSignOut);
        }
    }

    /**
     * Every call mints a fresh one-hour token and ignores scopes and authority, where MSAL reuses
     * a cached token until it nears expiry.
     */
    private void answer(Account account, AuthenticationCallback callback) {
        Date expires = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        String token;
        try {
            JSONObject claims = new JSONObject().put("upn", account.mName).put("preferred_username", account.mName)
                    .put("aud", "https://graph.microsoft.com").put("exp", expires.getTime() / 1000);
            token = part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.toString()) + ".";
        } catch (Exception e) {
            mMain.post(() -> callback.onError(new MsalClientException("token_error", String.valueOf(e))));
            return;
        }
        mMain.post(() -> callback.onSuccess(new Result(token, expires, account)));
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static final class Account implements IAccount {
        final String mName;

        Account(String name) { mName = name; }

        /**
         * Only these two claims are given, both the account name, where MSAL gives the ID token's
         * claims.
         */
        @Override
        public Map<String, ?> getClaims() {
            Map<String, Object> claims = new HashMap<>();
            claims.put("preferred_username", mName);
            claims.put("upn", mName);
            return claims;
        }
    }

    private static final class Result implements IAuthenticationResult {
        final String mToken;
        final Date mExpires;
        final IAccount mAccount;

        Result(String token, Date expires, IAccount account) { mToken = token; mExpires = expires; mAccount = account; }

        @Override public String getAccessToken() { return mToken; }
        @Override public Date getExpiresOn() { return mExpires; }
        @Override public IAccount getAccount() { return mAccount; }
    }
}
