/*
 * Translates the library's thumbnail size enum into the Dropbox SDK's same-named enum, imported
 * under an alias. Each constant maps to the SDK constant with the identical width-by-height name.
 */
package com.solsatro.dropboxsdk.mappers

import com.dropbox.core.v2.files.ThumbnailSize as DbxThumbSize
import com.solsatro.dropboxsdk.common.ThumbnailSize

internal class ThumbnailSizeMapper {
    fun mapToDropboxThumbnailSize(value: ThumbnailSize) = mapThumbSizeValue(value)

    private fun mapThumbSizeValue(value: ThumbnailSize): DbxThumbSize {
        // The exhaustive when makes any added size constant a compile error until it gets a
        // mapping.
        return when(value) {
            ThumbnailSize.W32H32 -> DbxThumbSize.W32H32
            ThumbnailSize.W64H64 -> DbxThumbSize.W64H64
            ThumbnailSize.W128H128 -> DbxThumbSize.W128H128
            ThumbnailSize.W256H256 -> DbxThumbSize.W256H256
            ThumbnailSize.W480H320 -> DbxThumbSize.W480H320
            ThumbnailSize.W640H480 -> DbxThumbSize.W640H480
            ThumbnailSize.W960H640 -> DbxThumbSize.W960H640
        }
    }
}
