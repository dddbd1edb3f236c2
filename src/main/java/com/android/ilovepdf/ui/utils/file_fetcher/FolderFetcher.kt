/*
 * Supplies a folder icon, tinted with the source's color, as a Coil image without any file access.
 * The factory creates one fetcher per FolderSource, and fetch returns the drawable directly as an
 * image result.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DataSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.request.Options
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.images.source.FolderSource
import com.android.ilovepdf.ui.utils.toComposeColor

class FolderFetcher(
    private val context: Context,
    private val data: FolderSource,
    private val options: Options
): Fetcher {
    
    override suspend fun fetch(): FetchResult {
        // mutate gives this drawable its own state, so the tint below does not spread to other
        // folder icons loaded from the same resource. requireNotNull throws if the resource cannot
        // be loaded.
        val drawable = requireNotNull(ContextCompat.getDrawable(context, R.drawable.ic_file_manager_folder))
            .mutate()

        // The source color is converted through the Compose color type to an ARGB int for tinting.
        DrawableCompat.setTint(
            drawable,
            data.color.toComposeColor().toArgb()
        )

        return ImageFetchResult(
            image = drawable.asImage(),
            isSampled = false,
            dataSource = DataSource.MEMORY
        )
    }

    @Stable
    class Factory(
        private val context: Context
    ) : Fetcher.Factory<FolderSource> {
        override fun create(
            data: FolderSource,
            options: Options,
            imageLoader: ImageLoader
        ): Fetcher {
            return FolderFetcher(context, data, options)
        }
    }
}
