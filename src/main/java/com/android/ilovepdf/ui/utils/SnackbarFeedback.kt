/*
 * Shows app feedback as a long Material Snackbar on a given view. show maps each FeedbackModel
 * case to localized text: counted file operations use a plural resource with the file count, and
 * the rest use a plain string, sometimes formatted with a folder or zip name. The other two entry
 * points show a resource's text or a ready string.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.view.View
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.utils.FeedbackModel
import com.google.android.material.snackbar.Snackbar

object SnackbarFeedback {

    fun show(context: Context, view: View, feedback: FeedbackModel) {
        Snackbar.make(view, getTextForFeedback(context, feedback), Snackbar.LENGTH_LONG)
            .show()
    }

    /**
     * The when has no else branch, so a new FeedbackModel subtype will not compile until it gets a
     * branch here.
     */
    private fun getTextForFeedback(
        context: Context,
        feedback: FeedbackModel
    ): String = when (feedback) {
        is FeedbackModel.FolderAdded -> getString(
            context,
            R.string.feedback_folder_added
        )
        is FeedbackModel.CopiedFiles -> getQuantityString(
            context, R.plurals.feedback_files_copied,
            feedback.filesNumber
        )
        is FeedbackModel.FileRenamed -> getString(
            context,
            R.string.feedback_file_renamed
        )
        is FeedbackModel.FilesDeleted -> getQuantityString(
            context,
            R.plurals.feedback_files_deleted,
            feedback.filesNumber
        )
        is FeedbackModel.FilesDuplicated -> getQuantityString(
            context,
            R.plurals.feedback_files_duplicated,
            feedback.filesNumber
        )
        is FeedbackModel.FilesImported -> getQuantityString(
            context,
            R.plurals.feedback_files_imported,
            feedback.filesNumber
        )
        is FeedbackModel.FolderWithSelectionCreated -> getString(
            context,
            R.string.feedback_folder_with_selection, feedback.folderName
        )
        is FeedbackModel.MovedFiles -> getQuantityString(
            context,
            R.plurals.feedback_files_moved,
            feedback.filesNumber
        )
        is FeedbackModel.ZipWithSelectionCreated -> getString(
            context,
            R.string.feedback_zip_with_selection, feedback.zipName
        )
    }

    /**
     * Without an arg, null is passed as the single format argument, and a string with no
     * placeholder ignores it.
     */
    private fun getString(
        context: Context,
        res: Int,
        arg: String? = null
    ): String = context.getString(res, arg)

    /**
     * The count goes in twice, once to pick the plural form and once to fill its format argument:
     * filesNumber 1 picks the English 'one' form showing 1, and 3 picks 'other' showing 3.
     */
    private fun getQuantityString(
        context: Context,
        res: Int,
        quantity: Int
    ): String = context.resources.getQuantityString(res, quantity, quantity)

    /**
     * getText keeps any styling spans of the resource, which a plain String would drop.
     */
    fun showFeedbackByResId(context: Context, view: View, resId: Int) {
        val text: CharSequence = context.getText(resId)
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }

    fun showFeedBack(view: View, text: String) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }

}
