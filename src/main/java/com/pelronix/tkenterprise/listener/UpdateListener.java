package com.pelronix.tkenterprise.listener;

import com.pelronix.tkenterprise.pojo.Module;

/** Tells a list screen that a record of its tab changed, so the list is updated. */
public interface UpdateListener {
    void onUpdateList(String passTabId, Module mPassObject);
}
