/*
 * Shows an AlertDialog for naming a new folder or renaming a file. The field is prefilled with a
 * placeholder, and the final name reaches a callback only if it is valid. setTitle, the
 * placeholder setters and replaceExtension set the placeholder, original name and extension that
 * showDialog and its helpers read later, so they must be called first. For files only the base
 * name is preselected, the extension is appended back if the user removes it, and the result is
 * checked on accept.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.ilovepdf.R

class NewFolderDialogManager() {

    private var acceptAction: ((String) -> Unit)? = null
    private var titleId = R.string.folder_name
    private var placeholder = ""
    /**
     * Holds the extension with its dot, such as ".pdf". It is empty for folders and for names
     * without a dot.
     */
    private var extension = ""
    private var originalName = ""

    fun setTitle(@StringRes titleRes: Int) {
        titleId = titleRes
    }

    fun addAcceptAction(action: (String) -> Unit) {
        acceptAction = action
    }

    fun addPlaceHolder(nameWithExtension: String) {
        originalName = nameWithExtension
        extension = getExtension(nameWithExtension)
        this.placeholder = originalName
    }

    fun addFolderPlaceHolder(placeHolder: String){
        originalName = ""
        extension = ""
        placeholder = placeHolder
    }

    fun replaceExtension(newExtension: String) {
        extension = ".$newExtension"
        // With originalName "doc.pdf" and "png", the placeholder becomes "doc.png". With no dot,
        // replaceAfterLast returns the empty default, so "doc" becomes "doc.png" through the
        // fallback.
        placeholder = originalName.replaceAfterLast(".", newExtension,"")
        if (placeholder.isEmpty()) {
            placeholder = originalName + extension
        }
    }

    private fun getExtension(name: String): String {
        // For "report.pdf" this gives ".pdf". For "report" the default is empty and stays empty.
        val extension = name.substringAfterLast('.', "")
        return if (extension.isNotEmpty()) ".$extension" else extension
    }

    fun showDialog(context: Context, viewGroup: ViewGroup) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(titleId)
        val inflater = LayoutInflater.from(context)
        val layoutInflaterView = inflater.inflate(R.layout.new_folder_dialog, viewGroup, false)
        val inputText = layoutInflaterView.findViewById<EditText>(R.id.text)
        setupPlaceholder(inputText)
        inputText.requestFocus()
        //Accepts only if the input text is valid
        builder.setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
            dialogInterface.dismiss()
            // The dialog is already dismissed, so invalid input closes it without calling the
            // callback. The extension is appended before trimming.
            val inputTextFinal = getNameWithExtension(inputText.text.toString()).trim()
            if (textIsValid(inputTextFinal)) {
                acceptAction?.invoke(inputTextFinal)
            }
        }
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        builder.setView(layoutInflaterView)
        val dialog = builder.create()
        dialog.show()
        dialog.window?.run {
            //Removes the soft inputManager to be hidden at the very beginning
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        //Keeps the soft input always visible
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // On each insets pass, the window's y offset is set to its starting value lowered by the keyboard height.
        val baseY = dialog.window!!.attributes.y
        // baseY is read once after show, so each insets pass starts from the same value and
        // offsets do not accumulate.
        ViewCompat.setOnApplyWindowInsetsListener(dialog.window!!.decorView) { _, insets ->
            val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            dialog.window?.attributes?.also {
                it.y = baseY - height
                dialog.window?.attributes = it
            }
            insets
        }
    }

    private fun setupPlaceholder(inputText: EditText) {
        val finalPlaceHolder = getPlaceHolder()
        inputText.setText(finalPlaceHolder)
        setupPlaceHolderSelectionIndexes(inputText,finalPlaceHolder)
    }

    private fun getPlaceHolder(): String {
        // An empty placeholder shows "Name", which then gets fully selected because no extension
        // is set.
        return if (placeholder.isNotEmpty()) placeholder else "Name"
    }

    private fun setupPlaceHolderSelectionIndexes(inputText: EditText, text: String) {
        // With "report.pdf" and ".pdf", lastIndexOf gives 6, so only "report" is selected. If the
        // extension is not found the result is -1 and no selection is set.
        val selectionEnd = if (extension.isNotEmpty()) {
            text.lastIndexOf(extension, ignoreCase = true)
        } else {
            text.length
        }
        if (selectionEnd != -1) {
            inputText.setSelection(0, selectionEnd)
        }
    }

    private fun getNameWithExtension(text: String): String {
        if (extension.isEmpty()) {
            return text
        }
        // With ".pdf", "report" becomes "report.pdf" and "report.pdf" is left as it is. The suffix
        // test here is case-sensitive.
        return if (text.endsWith(extension)) text else text + extension
    }

    private fun textIsValid(finalText: String): Boolean {
        // substringBeforeLast returns the empty default when there is no dot, so a name with an
        // extension needs text before its last dot: "a.pdf" passes and ".pdf" fails. A name equal
        // to originalName is also rejected, so an unchanged rename does nothing.
        val hasValidExtension = extension.isEmpty() || finalText.substringBeforeLast(".","") != ""
        return finalText.isNotEmpty() && finalText != originalName && hasValidExtension
    }
}
