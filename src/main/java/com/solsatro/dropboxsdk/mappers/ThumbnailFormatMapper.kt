/*
 * Translates the library's thumbnail format enum into the Dropbox SDK's enum of the same name,
 * imported under an alias to avoid the clash.
 */
package com.solsatro.dropboxsdk.mappers

import com.dropbox.core.v2.files.ThumbnailFormat as DbxThumbFormat
import com.solsatro.dropboxsdk.common.ThumbnailFormat

internal class ThumbnailFormatMapper {
    fun mapToDropboxThumbnailFormat(value: ThumbnailFormat) = mapThumbFormatValue(value)

    private fun mapThumbFormatValue(value: ThumbnailFormat): DbxThumbFormat {
        // The when is exhaustive, so a new enum constant fails compilation until mapped.
        return when(value) {
            ThumbnailFormat.PNG -> DbxThumbFormat.PNG
            ThumbnailFormat.JPEG -> DbxThumbFormat.JPEG
        }
    }
}
