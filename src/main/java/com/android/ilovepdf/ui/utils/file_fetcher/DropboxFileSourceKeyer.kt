/*
 * Builds the Coil cache key for Dropbox thumbnails from the file id alone, so request options
 * never change it.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import androidx.compose.runtime.Stable
import coil3.key.Keyer
import coil3.request.Options
import com.android.ilovepdf.ui.components.images.source.DropboxFileSource

@Stable
class DropboxFileSourceKeyer : Keyer<DropboxFileSource> {
    override fun key(data: DropboxFileSource, options: Options): String {
        return "dropbox:${data.fileId}"
    }
}
