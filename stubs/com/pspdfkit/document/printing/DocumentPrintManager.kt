// Stand-in for the Nutrient/PSPDFKit SDK printing (com.pspdfkit.document.printing; no registry serves the SDK):
// sends the saved document file to the Android print framework.
package com.pspdfkit.document.printing

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import com.pspdfkit.document.PdfDocument

class PrintOptions(val jobName: String)

class DocumentPrintManager private constructor() {
    fun print(context: Context, document: PdfDocument, options: PrintOptions) {
        document.saveIfModified()
        val adapter = object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
                if (cancel?.isCanceled == true) return callback.onLayoutCancelled()
                callback.onLayoutFinished(PrintDocumentInfo.Builder(options.jobName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(document.pageCount).build(), true)
            }

            override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancel: CancellationSignal?, callback: WriteResultCallback) {
                runCatching {
                    ParcelFileDescriptor.AutoCloseOutputStream(destination).use { out -> synchronized(document.pdDocument) { document.pdDocument.save(out) } }
                }.onSuccess { callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES)) }.onFailure { callback.onWriteFailed(it.message) }
            }
        }
        (context.getSystemService(Context.PRINT_SERVICE) as PrintManager).print(options.jobName, adapter, null)
    }

    companion object {
        private val instance = DocumentPrintManager()

        @JvmStatic
        fun get(): DocumentPrintManager = instance
    }
}
