/*
 * Shows OK-only or OK/Cancel alert dialogs from optional string resource ids, leaving out the
 * title or message when its id is null.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

object SimpleAlertDialog {

    fun showSimpleAlertDialog(context: Context, title: Int?, message: Int?) {
        AlertDialog.Builder(context).run {
            title?.let {
                setTitle(it)
            }
            message?.let {
                setMessage(it)
            }
            // The empty listener still dismisses the dialog, as AlertDialog buttons do by default.
            setPositiveButton(android.R.string.ok) { _, _ -> }
            show()
        }
    }

    /**
     * Dismissing by back press or outside tap cancels the dialog without calling either action.
     */
    fun showSimpleAlertDialog(context: Context, title: Int?, message: Int?, positiveAction: () -> Unit, negativeAction: () -> Unit) {
        AlertDialog.Builder(context).run {
            title?.let {
                setTitle(it)
            }
            message?.let {
                setMessage(it)
            }
            setPositiveButton(android.R.string.ok) { _, _ ->
                positiveAction.invoke()
            }
            setNegativeButton(android.R.string.cancel) { _, _ ->
                negativeAction()
            }
            show()
        }
    }
}
