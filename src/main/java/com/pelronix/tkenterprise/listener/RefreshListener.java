package com.pelronix.tkenterprise.listener;

import com.pelronix.tkenterprise.pojo.Module;

/** Tells a list screen to reload its tab after a detail screen saved or signed a record. */
public interface RefreshListener {
    void onRefreshUpdate(String passTabId, Module mPassObject);
}
