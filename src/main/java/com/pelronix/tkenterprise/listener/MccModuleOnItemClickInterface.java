package com.pelronix.tkenterprise.listener;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.pelronix.tkenterprise.pojo.LookUpPassData;

/** Callbacks from the subgrid lists (embedded, linked, MCC module rows) to the add form that holds them. */
public class MccModuleOnItemClickInterface {

    public interface OnMccModule {
        /** A row of an MCC module list was tapped. */
        void onItemClickMccModule(String mccModule);

        /** The edit button of an embedded subgrid row was tapped. */
        void onEditEmbedClick(String aUUID, String aMobileFormID);

        /** An embedded subgrid's row with this unique ID was saved: reload it. */
        void refreshEmbeddedSubgrid(String aMobileUniqueID, String mSubgridID);

        void setOnLinkingAdapterListener(String aMobileTabID);

        /** A row of an embedded subgrid was tapped (isEmbEdit: open it for editing). */
        void onEmbItemClick(Object aModel, int linkingAdapterPosition, boolean isEmbEdit, String sbgUUID, String sbgFormID);

        /** Show (progress true, with message) or hide the form's progress loader. */
        void onProgressLoader(boolean progress, String message);

        void refreshSubgridEmb(String tabId, String pPosition, View src_view);

        void rightAlign(int inputType, boolean android_enabled, int pMandatoryId, TextInputEditText editText);

        /** Rows picked in a linked lookup list come back to the form. */
        void onLinkedDataReceived(LookUpPassData lookUpPassData);
    }
}
