/*
 * Assembles the app's default CustomImageLoader from two parts. The first is a Coil ImageLoader
 * whose fetchers and keyers are bound to source classes, plus decoders, an interceptor and a 200
 * MB disk cache. The second is a set of request factories that turn each ImageSource into a
 * request whose data those components pick up. The two CloudAccountSession parameters go to
 * different components: accountSession to the cloud interceptor, cloudAccountSession to the
 * Dropbox fetcher.
 */
@file:JvmName("CustomImageLoaderKt")

package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.ImageLoader
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.request.CachePolicy
import coil3.request.crossfade

import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.data.datasource.FilesDataSource
import com.android.ilovepdf.ui.components.imageViewer.shared.media.CoilTiffDecoder
import com.android.ilovepdf.ui.components.imageViewer.shared.media.ProgressiveJpegGuardDecoder
import com.android.ilovepdf.ui.utils.file_fetcher.CloudFileInterceptor
import com.android.ilovepdf.ui.utils.file_fetcher.DropboxFileFetcher
import com.android.ilovepdf.ui.utils.file_fetcher.DropboxFileSourceKeyer
import com.android.ilovepdf.ui.utils.file_fetcher.FolderFetcher
import com.android.ilovepdf.ui.utils.file_fetcher.OtherFileFetcher
import com.android.ilovepdf.ui.utils.file_fetcher.PdfFileFetcher
import com.android.ilovepdf.ui.utils.file_fetcher.PdfFileSourceKeyer
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.solsatro.dropboxsdk.DropboxManager

import okhttp3.OkHttpClient

/**
 * Crear ImageLoader con configuración por defecto
 */
fun defaultImageLoader(
    context: Context,
    client: OkHttpClient,
    accountSession: CloudAccountSession,
    driveDataSource: FilesDataSource,
    dropboxManager: DropboxManager,
    cloudAccountSession: CloudAccountSession,
    pdfSdkInitializer: PdfSdkInitializer
): CustomImageLoader {
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // Registered before the TIFF decoder, so Coil asks it first when choosing a decoder
            // for fetched bytes.
            add(ProgressiveJpegGuardDecoder.Factory())
            add(
                PdfFileFetcher.Factory(context, pdfSdkInitializer),
                PdfFileSource::class
            )
            // Keyers supply the memory cache key for PdfFileSource and, below, DropboxFileSource.
            // Fetchers are bound to the same classes, so a request whose data is one of these
            // types is loaded by the matching fetcher.
            add(PdfFileSourceKeyer(), PdfFileSource::class)
            add(FolderFetcher.Factory(context), FolderSource::class)
            add(OtherFileFetcher.Factory(context), OtherFileSource::class)
            add(DropboxFileSourceKeyer(), DropboxFileSource::class)
            add(CloudFileInterceptor(accountSession, driveDataSource))
            add(
                DropboxFileFetcher.Factory(context, dropboxManager, cloudAccountSession),
                DropboxFileSource::class
            )
            add(CoilTiffDecoder.Factory())
        }
        .diskCache {
            DiskCache.Builder()
                .directory(context.cacheDir.resolve("coil_cache"))
                .maxSizeBytes(200L * 1024 * 1024) // 200 MB
                .build()
        }
        .diskCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()

    // Factory order matters because CustomImageLoader uses the first factory whose build returns a
    // request.
    return CustomImageLoader.Builder(imageLoader)
        .addFactory(LocalFileImageFactory())
        .addFactory(
            RemoteUrlThumbnailFactory()
        )
        .addFactory(PdfThumbnailFactory())
        .addFactory(CloudImageFactory())
        .addFactory(FolderImageFactory())
        .addFactory(DropboxImageFactory())
        .addFactory(OtherFileFactory())
        .build()
}
