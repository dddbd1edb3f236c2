// Stand-in for the Nutrient/PSPDFKit SDK share and print dialogs (com.pspdfkit.ui.dialog; no registry serves the
// SDK). Plain confirmations: OK accepts with the default options, cancel dismisses.
package com.pspdfkit.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.printing.PrintOptions
import com.pspdfkit.document.sharing.SharingOptions

class DocumentSharingDialogConfiguration private constructor(val title: String, internal val currentPage: Int) {
    class Builder(private val context: Context, private val document: PdfDocument, private val currentPage: Int) {
        fun build() = DocumentSharingDialogConfiguration(document.title ?: "", currentPage)
    }
}

/** A titled OK/cancel dialog; its callbacks don't survive re-creation, so it closes itself then. */
class ConfirmDialog : DialogFragment() {
    internal var title: String = ""
    internal var onAccept: (() -> Unit)? = null
    internal var onDismiss: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (onAccept == null) dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext()).setTitle(title)
            .setPositiveButton(android.R.string.ok) { _, _ -> onAccept?.invoke() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onDismiss?.invoke() }
            .create()
    }

    internal companion object {
        fun show(fm: FragmentManager, tag: String, title: String, accept: () -> Unit, dismiss: () -> Unit) =
            ConfirmDialog().apply { this.title = title; onAccept = accept; onDismiss = dismiss }.show(fm, tag)
    }
}

object DocumentSharingDialog {
    interface SharingDialogListener {
        fun onAccept(options: SharingOptions)
        fun onDismiss()
    }

    @JvmStatic
    fun show(fm: FragmentManager, configuration: DocumentSharingDialogConfiguration, listener: SharingDialogListener) =
        ConfirmDialog.show(fm, "com.pspdfkit.ui.dialog.DocumentSharingDialog", configuration.title,
            { listener.onAccept(SharingOptions()) }, listener::onDismiss)
}

object DocumentPrintDialog {
    interface PrintDialogListener {
        fun onAccept(options: PrintOptions)
        fun onDismiss()
    }

    /**
     * Here context, currentPage and pageCount are ignored, and OK always passes PrintOptions built
     * from jobName alone. The SDK's print dialog, by contrast, uses the page count and current
     * page to let the user choose which pages to print.
     */
    @JvmStatic
    fun show(context: Context, fm: FragmentManager, currentPage: Int, pageCount: Int, jobName: String, listener: PrintDialogListener) =
        ConfirmDialog.show(fm, "com.pspdfkit.ui.dialog.DocumentPrintDialog", jobName,
            { listener.onAccept(PrintOptions(jobName)) }, listener::onDismiss)
}
