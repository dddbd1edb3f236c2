// Stand-in for the Nutrient/PSPDFKit SDK sharing (com.pspdfkit.document.sharing; no registry serves the SDK): saves
// pending changes and hands the document's Uri to the system share sheet.
package com.pspdfkit.document.sharing

import android.content.Context
import android.content.Intent
import com.pspdfkit.document.PdfDocument

enum class ShareAction { SEND }

class SharingOptions

object DocumentSharingManager {
    @JvmStatic
    fun shareDocument(context: Context, document: PdfDocument, action: ShareAction) = shareDocument(context, document, action, SharingOptions())

    @JvmStatic
    fun shareDocument(context: Context, document: PdfDocument, action: ShareAction, options: SharingOptions) {
        document.saveIfModified()
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, document.uri)
        context.startActivity(Intent.createChooser(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), document.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
