/*
 * Holds a module, a map, a fragment manager, a string value and a mobile view from its constructor
 * and, on click, passes them with the clicked view to TKHelper.onModuleClick.
 */
package com.pelronix.tkenterprise.helper;

import android.view.View;

import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager;
import com.pelronix.tkenterprise.pojo.MobileView;

import java.util.HashMap;

public final class TKHelperClickListener implements View.OnClickListener {
    public final com.pelronix.tkenterprise.pojo.Module module;
    public final HashMap map;
    public final TKFragmentManager fragmentManager;
    public final String value;
    public final MobileView mobileView;

    public TKHelperClickListener(com.pelronix.tkenterprise.pojo.Module module, HashMap map, TKFragmentManager fragmentManager, String value, MobileView mobileView) {
        this.module = module;
        this.map = map;
        this.fragmentManager = fragmentManager;
        this.value = value;
        this.mobileView = mobileView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view goes last; the other arguments are the references stored at
        // construction, so changes made to those objects since then are visible to the handler.
        TKHelper.onModuleClick(this.module, this.map, this.fragmentManager, this.value, this.mobileView, view);
    }
}
