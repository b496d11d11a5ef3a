/*
 * Shows a dialog with a text field and an OK button, for entering text to place on a photo. show
 * puts the starting text and colour into the arguments, and onCreateView reads them back. Pressing
 * OK closes the dialog and, when the field is not empty, passes the text and that same colour to
 * the listener given to setOnTextEditorListener.
 */
package com.pelronix.tkenterprise.screens.photoeditor.editimage

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/**
 * Dialog in which the user types the text to put on the photo; Done hands the text (if any) and
 * the dialog's colour to the listener and closes the dialog.
 */
class TextEditorDialogFragment : DialogFragment() {

    interface TextEditor {
        fun onDone(inputText: String, colorCode: Int)
    }

    private var mTextEditor: TextEditor? = null

    fun setOnTextEditorListener(textEditor: TextEditor) {
        mTextEditor = textEditor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        // Falls back to white when there are no arguments. The colour tints the typed text and is
        // also what onDone receives, since nothing here changes it.
        val colorCode = arguments?.getInt(EXTRA_COLOR_CODE) ?: Color.WHITE
        val input = EditText(ctx)
        input.setText(arguments?.getString(EXTRA_INPUT_TEXT) ?: "")
        input.setTextColor(colorCode)
        val done = TextView(ctx)
        done.text = ctx.getString(android.R.string.ok)
        done.gravity = Gravity.END
        done.setPadding(24, 24, 24, 24)
        done.setOnClickListener {
            dismiss()
            val text = input.text.toString()
            // Empty text reports nothing, so the listener is called only when there is something
            // to place.
            if (text.isNotEmpty()) mTextEditor?.onDone(text, colorCode)
        }
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        root.addView(done)
        root.addView(input)
        return root
    }

    companion object {
        val TAG: String = TextEditorDialogFragment::class.java.simpleName
        const val EXTRA_INPUT_TEXT = "extra_input_text"
        const val EXTRA_COLOR_CODE = "extra_color_code"

        fun show(appCompatActivity: AppCompatActivity, inputText: String = "", colorCode: Int = Color.WHITE): TextEditorDialogFragment {
            val fragment = TextEditorDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_INPUT_TEXT, inputText)
                putInt(EXTRA_COLOR_CODE, colorCode)
            }
            fragment.show(appCompatActivity.supportFragmentManager, TAG)
            return fragment
        }
    }
}
