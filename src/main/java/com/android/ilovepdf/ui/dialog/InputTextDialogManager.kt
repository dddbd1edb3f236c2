/*
 * Shows an AlertDialog with a single text field and, on OK, passes the trimmed text to the stored
 * callback before dismissing. Set the title and callback before showDialog, since the title is
 * applied when the dialog is built.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.android.ilovepdf.R

class InputTextDialogManager{

    private var title: String = ""
    private var acceptAction: ((String) -> Unit)? = null

    fun addAcceptAction(action: (String) -> Unit) {
        acceptAction = action
    }

    fun addTitle(title: String){
        this.title = title
    }

    fun showDialog(context: Context, viewGroup: ViewGroup) {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.input_text_dialog, viewGroup, false)
        val inputText = view.findViewById<EditText>(R.id.text)

        inputText.requestFocus()

        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            val inputText = inputText.text.toString().trim()
            acceptAction?.invoke(inputText)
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
