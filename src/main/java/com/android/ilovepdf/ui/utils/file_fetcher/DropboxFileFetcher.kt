/*
 * Loads a Dropbox file's thumbnail for the Coil image pipeline. The factory builds one fetcher per
 * DropboxFileSource request and hands it the shared DropboxManager and CloudAccountSession. fetch
 * runs inside the account session for the source's account key, downloads a 640x480 thumbnail, and
 * passes the bytes to Coil as a JPEG source to decode.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import android.content.Context
import androidx.compose.runtime.Stable
import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.ilovepdf.ui.components.images.source.DropboxFileSource
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.dropboxsdk.common.ThumbnailSize
import okio.Buffer
import okio.FileSystem

class DropboxFileFetcher(
    private val context: Context,
    private val data: DropboxFileSource,
    private val options: Options,
    private val dropboxManager: DropboxManager,
    private val accountSession: CloudAccountSession,
) : Fetcher {
    /**
     * Any exception, including an account or network failure, is printed and rethrown so the
     * caller receives the real failure.
     */
    override suspend fun fetch(): FetchResult? = try {
        // The block runs with the Dropbox provider and this source's account key, and its
        // SourceFetchResult becomes the value fetch returns.
        accountSession.withAccount(
            FileProvider.DROPBOX,
            data.accountKey,
        ) {
            val apiWrapper = dropboxManager.getAPIWrapper()
            val bytes = apiWrapper.getFileThumbnail(
                data.fileId,
                thumbnailSize = ThumbnailSize.W640H480,
            )
            // The bytes are served as an undecoded source, so Coil's decoder builds the bitmap.
            // The MIME type is fixed to JPEG whatever the file's own type is.
            SourceFetchResult(
                dataSource = DataSource.NETWORK,
                mimeType = "image/jpeg",
                source = ImageSource(
                    source = Buffer().write(bytes),
                    fileSystem = FileSystem.SYSTEM,
                )
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }

    /**
     * Each create call yields a new fetcher, and the factory only carries the dependencies shared
     * between them.
     */
    @Stable
    class Factory(
        private val context: Context,
        private val dropboxManager: DropboxManager,
        private val cloudAccountSession: CloudAccountSession,
    ) : Fetcher.Factory<DropboxFileSource> {
        override fun create(
            data: DropboxFileSource, options: Options, imageLoader: ImageLoader
        ): Fetcher {
            return DropboxFileFetcher(
                context,
                data,
                options,
                dropboxManager,
                cloudAccountSession
            )
        }
    }
}
