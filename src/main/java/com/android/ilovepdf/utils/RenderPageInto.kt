/*
 * Renders the first page of the PDF at filePath into target, sized from the view's measured
 * dimensions. SDK initialisation, opening and rendering run on IO, and the result is set on Main.
 * Any Exception or LinkageError is printed and swallowed, which leaves the view unchanged.
 */
package com.android.ilovepdf.utils

import android.net.Uri
import android.widget.ImageView
import com.pspdfkit.document.PdfDocumentLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentPreviewUtilImpl.renderPageInto(
    target: ImageView,
    filePath: String,
) {
    try {
        // Render at twice the measured view size
        val width = target.measuredWidth * 2f
        // A 300x200 view gives bounds of 600x400, while an unmeasured view gives 0x0.
        val height = target.measuredHeight * 2f
        val bitmap = withContext(Dispatchers.IO) {
            val sdkInitialized = pdfSdkInitializer.ensureInitialized().isSuccess
            // A null result here reaches setImageBitmap, which clears the view's current image.
            if (!sdkInitialized) return@withContext null
            val uri = Uri.fromFile(File(filePath))
            val document = PdfDocumentLoader.openDocument(context, uri)
            val bitmapSize = calculateBitmapSize(
                document = document,
                width = width,
                height = height,
            )
            document.renderPageToBitmap(
                context,
                0,
                bitmapSize.width.toInt(),
                bitmapSize.height.toInt(),
            )
        }
        withContext(Dispatchers.Main) {
            target.setImageBitmap(bitmap)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } catch (e: LinkageError) {
        // LinkageError is an Error and not an Exception, so the first catch does not cover it.
        e.printStackTrace()
    }
}
