/*
 * Shows an AlertDialog with a numeric text field and, when OK is pressed, passes the entered value
 * as a string to a stored callback. Callers set the title, the callback and an optional upper
 * limit first. showDialog reads the title and the limit when it builds the dialog, while the
 * callback is looked up only on OK. With a limit set, a text watcher pulls typed values down to it
 * as the user types. The value passed on always parses as an Int, and "0" stands in for empty or
 * unparsable input.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution

class InputNumberDialogManager {

    private var title: String = ""
    private var acceptAction: ((String) -> Unit)? = null
    /**
     * Null means no limit. When this is set before showDialog, larger entries are replaced by this
     * value.
     */
    private var maxNumber: Int? = null

    fun addAcceptAction(action: (String) -> Unit) {
        acceptAction = action
    }

    fun addTitle(title: String) {
        this.title = title
    }

    fun setupMaxNumber(number: Int) {
        maxNumber = number
    }

    fun showDialog(context: Context, viewGroup: ViewGroup) {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.input_number_dialog, viewGroup, false)
        val inputText = view.findViewById<EditText>(R.id.text)

        inputText.requestFocus()
        maxNumber?.let {
            setupOnTextChanged(inputText)
        }

        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            var inputNumber = inputText.text.toString().trim()
            if (inputNumber.isEmpty()) {
                inputNumber = "0"
            }
            // isNumber fails for text such as "1.5" or a value beyond Int range, so those also
            // become "0".
            if (!isNumber(inputNumber)) {
                inputNumber = "0"
            }
            acceptAction?.invoke(inputNumber)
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

    private fun isNumber(text: String): Boolean {
        try {
            text.toInt()
            return true
        } catch (e: Exception) {
            return false
        }
    }

    private fun setupOnTextChanged(editText: EditText) {
        // The limit is read once here, so calling setupMaxNumber after showDialog does not change
        // the active watcher. The fallback of 1 applies only if this runs with no limit set.
        val max = maxNumber ?: 1
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                safeExecution {
                    s?.let {
                        if (it.isNotEmpty()) {
                            val inputInt = it.toString().toInt()
                            // With max 10, typing "15" replaces the text with "10" and moves the
                            // cursor to its end. setText runs this watcher again, but "10" is not
                            // above max, so it stops there.
                            if (inputInt > max) {
                                editText.setText(max.toString())
                                editText.setSelection(editText.length())
                            }
                        }
                    }
                }
            }
        })
    }

}
