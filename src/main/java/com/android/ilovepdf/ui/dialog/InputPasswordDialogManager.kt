/*
 * Shows an AlertDialog with a password field and, on OK, passes the trimmed entry to the stored
 * callback and then dismisses. Set the title and callback before showDialog. The title is read
 * when the dialog is built, and the callback only when OK is pressed.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.android.ilovepdf.R

class InputPasswordDialogManager {

    private var title: String = ""
    private var acceptAction: ((String) -> Unit)? = null

    fun addAcceptAction(action: (String) -> Unit) {
        acceptAction = action
    }

    fun addTitle(title: String) {
        this.title = title
    }

    fun showDialog(context: Context, viewGroup: ViewGroup) {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.input_password_dialog, viewGroup, false)
        val inputText = view.findViewById<EditText>(R.id.text)

        inputText.requestFocus()

        // Leading and trailing spaces are stripped from the password, and an empty entry is still
        // passed to the callback. The builder adds only this positive button, so no cancel button
        // is shown.
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            var inputPassword = inputText.text.toString().trim()
            if (inputPassword.isEmpty()) {
                inputPassword = ""
            }
            acceptAction?.invoke(inputPassword)
            dialog.dismiss()
        }

        builder.setTitle(title)
        builder.setView(view)

        val dialog = builder.create()
        dialog.show()
        dialog.window?.run {
            //Removes the soft inputManager to be hidden at the very beginning
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        //Keeps the soft input always visible
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }

}
