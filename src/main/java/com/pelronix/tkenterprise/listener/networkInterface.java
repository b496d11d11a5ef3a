package com.pelronix.tkenterprise.listener;

/** Network connectivity changed (true: connected). */
public interface networkInterface {
    void getNetworkStatus(boolean aStatus);
}
