/*
 * Keys cached PDF renders by path, page, modification time and size, so another page, or a file
 * whose modification time or size changes, gets a new cache entry.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import androidx.compose.runtime.Stable
import coil3.key.Keyer
import coil3.request.Options
import com.android.ilovepdf.ui.components.images.source.PdfFileSource

@Stable
class PdfFileSourceKeyer : Keyer<PdfFileSource> {
    override fun key(data: PdfFileSource, options: Options): String {
        return "pdf:${data.file.absolutePath}:${data.page}:${data.lastModified}:${data.fileSize}"
    }
}
