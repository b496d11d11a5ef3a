package com.pelronix.tkenterprise.listener;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry;
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures;

/** Row taps of the checklist lists, passed from their adapters to the screens. */
public class ChecklistOnItemClickInterface {

    public interface OnItemClickSignatureInterface {
        void onItemClickSignature(ChecklistEntrySignatures mUser, ImageView imgSignaturePreview, FrameLayout checklistImageLAY);
    }

    public interface OnItemClickInterfaceChecklistEntry {
        void onItemClick(ChecklistEntry mChecklistEntry, String aIncludeAssignedToSignature,
                         String aIncludeSharedWithSignature, String aIsNextAssessmentDate);
    }

    public interface OnItemClickInterfaceModuleChecklist {
        void onItemClickModuleChecklist(String aChecklistID, String aIncludeAssignedToSignature,
                                        String aIncludeSharedWithSignature, String aIsNextAssessmentDate);
    }
}
