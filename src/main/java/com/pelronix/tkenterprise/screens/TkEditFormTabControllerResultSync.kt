/*
 * Same helper for the edit controller: it suspends while TKActionBuilder fetches the toggle-save
 * result for fieldID.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.pojo.taptosave.FieldToggleSaveResult

internal suspend fun TkEditFormTabController.resultSync(fieldID: String): FieldToggleSaveResult {
    return TKActionBuilder(requireContext())
        .getResultFromOnSaveToggle(fieldID)
}
