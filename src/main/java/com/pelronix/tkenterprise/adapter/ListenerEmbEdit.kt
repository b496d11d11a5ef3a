/*
 * Callbacks for editing an embedded grid entry, either by subgrid plus contact map or by UUID and
 * mobile form ID.
 */
package com.pelronix.tkenterprise.adapter

import com.zaldetia.teamkonnectv2.pojo.subgrid.MobileSubgrid
import java.util.HashMap

interface ListenerEmbEdit {
    fun onEmbEdit (subGrid: MobileSubgrid, aContact: HashMap<String, String>)
    fun onEditEmbedClick(aUUID: String?, aMobileFormID: String?)
}
