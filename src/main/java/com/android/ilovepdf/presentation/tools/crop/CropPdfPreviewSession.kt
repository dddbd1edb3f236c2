/*
 * Holds one open preview's state: page metadata, its cache directory, and the documents, mutex and
 * closed flag that the renderer uses and clears on release.
 */
package com.android.ilovepdf.presentation.tools.crop

import com.pspdfkit.document.PdfDocument
import java.io.File
import kotlinx.coroutines.sync.Mutex

class CropPdfPreviewSession internal constructor(
    val pages: List<CropPdfPageMetadata>,
    val directory: File,
    internal var sourceDocument: PdfDocument?,
    internal val password: String?,
) {
    internal var renderDocument: PdfDocument? = null
    internal val renderMutex = Mutex()
    internal var isClosed = false
}
