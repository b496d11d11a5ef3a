/* Stand-in for Microsoft's MSAL sign-in library (a sign-in service that cannot run here): creating the app always reports an error, so Office 365 sign-in stays unavailable. */
package com.microsoft.identity.client;

public interface IAccount {
    java.util.Map<String, ?> getClaims();
}
