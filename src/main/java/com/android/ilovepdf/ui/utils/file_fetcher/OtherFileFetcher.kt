/*
 * Supplies a generic document icon, chosen by file extension, as the Coil image for files that get
 * no rendered preview. The factory creates one fetcher per OtherFileSource, and fetch returns the
 * drawable directly, marked as coming from memory.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.core.content.ContextCompat
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DataSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.request.Options
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.ui.components.images.source.OtherFileSource

class OtherFileFetcher(
    private val context: Context,
    private val data: OtherFileSource,
    private val options: Options,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        // The icon is looked up through the request's context, not the one passed to the
        // constructor. requireNotNull throws when getDrawable returns null.
        val drawable = requireNotNull(
            ContextCompat.getDrawable(
                options.context, data.file.extension.getDocIcon()
            )
        )

        return ImageFetchResult(
            image = drawable.asImage(),
            isSampled = false,
            dataSource = DataSource.MEMORY,
        )
    }

    @Stable
    class Factory(
        private val context: Context
    ): Fetcher.Factory<OtherFileSource> {
        override fun create(
            data: OtherFileSource,
            options: Options,
            imageLoader: ImageLoader
        ): Fetcher {
            return OtherFileFetcher(context, data, options)
        }
    }
}
