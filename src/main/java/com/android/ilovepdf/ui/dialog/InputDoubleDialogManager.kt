/*
 * Builds and shows an alert dialog with a single text field for a number, then passes the entered
 * text to an accept action. Call addTitle and addAcceptAction before showDialog, because
 * showDialog reads both when it builds the dialog. The result is always handed over as a string,
 * and it becomes "0.0" when the input is blank or does not parse as a double.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.android.ilovepdf.R

class InputDoubleDialogManager {

    private var title = ""
    private var acceptAction: ((String) -> Unit)? = null

    fun addAcceptAction(action: (String) -> Unit) {
        this.acceptAction = action
    }

    fun addTitle(title: String) {
        this.title = title
    }

    /**
     * viewGroup only supplies layout parameters for inflation, and the inflated view is not
     * attached to it. A new dialog is built on every call.
     */
    fun showDialog(context: Context, viewGroup: ViewGroup) {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.input_number_dialog, viewGroup, false)
        val text = view.findViewById<EditText>(R.id.text)
        text.requestFocus()
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            var value = text.text.toString().trim()
            if (value.isEmpty()) {
                value = "0.0"
            }
            acceptAction?.invoke(if (isNumber(value)) value else "0.0")
            dialog.dismiss()
        }
        builder.setTitle(title)
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        // Let the dialog take focus so the soft keyboard opens right away
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun isNumber(value: String): Boolean {
        return try {
            value.toDouble()
            true
        } catch (e: Exception) {
            false
        }
    }
}
