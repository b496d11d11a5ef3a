package com.pelronix.tkenterprise.listener

import android.widget.FrameLayout
import android.widget.ImageView
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntry
import com.pelronix.tkenterprise.pojo.checklist.ChecklistEntrySignatures

/** Callbacks from the checklist list adapters to the screens that host them. */
interface ChecklistOnItemClickInterface {

    /** A checklist of the module was chosen to be executed (TKChecklistAdapter -> TKCheckListFragment). */
    interface OnItemClickInterfaceModuleChecklist {
        fun onItemClickModuleChecklist(aChecklistID: String, aIncludeAssignedToSignature: String, aIncludeSharedWithSignature: String, aIsNextAssessmentDate: String)
    }

    /** An executed checklist entry was chosen to be opened (TKViewChecklistAdapter -> TKViewCheckListFragment). */
    interface OnItemClickInterfaceChecklistEntry {
        fun onItemClick(mChecklistEntry: ChecklistEntry, aIncludeAssignedToSignature: String, aIncludeSharedWithSignature: String, aIsNextAssessmentDate: String)
    }

    /** A signer row was tapped to sign (TKChecklistEntrySignaturesAdapter -> TKSignatureFragment). */
    interface OnItemClickSignatureInterface {
        fun onItemClickSignature(mUser: ChecklistEntrySignatures, imgSignaturePreview: ImageView, checklistImageLAY: FrameLayout)
    }
}
