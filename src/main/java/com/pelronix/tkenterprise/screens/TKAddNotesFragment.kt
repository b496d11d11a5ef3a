/*
 * Builds a small note form in code: one text box and a Save button. Tapping Save with non-blank
 * text inserts one row into the local IMWall table and then leaves the screen. The row's module
 * and record IDs come from the arguments that newInstance stores under the companion's keys.
 */
package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import java.util.UUID

/** Adds a note to a record: the text is stored as an IM wall comment of the record (posted by the sync). */
class TKAddNotesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        val note = EditText(requireContext())
        note.hint = "Note"
        val save = Button(requireContext())
        save.text = "Save"
        save.setOnClickListener {
            // Text that is empty or only whitespace saves nothing and keeps the screen open.
            if (note.text.isNotBlank()) {
                saveNote(note.text.toString())
                parentFragmentManager.popBackStack()
            }
        }
        layout.addView(note); layout.addView(save)
        return layout
    }

    private fun saveNote(text: String) {
        val helper = TKHelper()
        val now = helper.getUTCTime()
        val user = helper.getCurrentUser()
        // The note text fills both IMWallName and Comments. One UTC time and one user fill both
        // the created and the modified columns. The row ID is a random uppercase UUID.
        TKDbHelper(requireContext()).getDb().execSQL(
            "INSERT INTO IMWall (IMWallID, IMWallName, ModuleID, RecordID, Comments, IsActive, IsDeleted, CreatedOn, " +
                "CreatedBy, ModifiedOn, ModifiedBy, IsLocal) VALUES (?, ?, ?, ?, ?, '1', '0', ?, ?, ?, ?, '1')",
            arrayOf(UUID.randomUUID().toString().uppercase(), text, requireArguments().getString(ENTITY_ID) ?: "",
                requireArguments().getString(REF_ID) ?: "", text, now, user, now, user)
        )
    }

    companion object {
        private const val ENTITY_ID = "EntityID"
        private const val REF_ID = "EntityRefID"

        /**
         * Either ID may be null. It is put into the bundle as given.
         */
        fun newInstance(entityId: String?, refId: String?): TKAddNotesFragment {
            val f = TKAddNotesFragment()
            f.arguments = Bundle().apply { putString(ENTITY_ID, entityId); putString(REF_ID, refId) }
            return f
        }
    }
}
