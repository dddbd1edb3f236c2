/*
 * Produces first-page preview bitmaps for PDF files, plus text-file thumbnails, and puts them into
 * ImageViews. The view methods launch on the view's auto-dispose scope and move rendering to
 * background dispatchers. The suspend methods open the document, size the first page and render
 * it. Rendered bitmaps go into a shared in-memory cache under keys that encode the purpose: the
 * raw path, "thumb-WxH-path" or "home-path". Only the raw-path previews are also written to the
 * disk cache, and concurrent thumbnail requests for the same key share one pending render.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.net.toUri
import com.android.ilovepdf.R
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import com.pspdfkit.PSPDFKit
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.utils.Size
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both caches and the SDK initializer are injected; every PDF path except renderPage checks
 * ensureInitialized first and yields null on failure.
 */
class DocumentPreviewUtilImpl(
    internal val context: Context,
    internal val memoryCache: BitmapLruCache,
    private val diskLruCache: BitmapDiskLruCache,
    internal val pdfSdkInitializer: PdfSdkInitializer,
) : DocumentPreviewUtil {

    /**
     * Bitmap placed in the view until the actual PDF bitmap is generated.
     */
    private var placeholderBitmap: Bitmap? = null

    /**
     * Target size for showPreview and renderPage; calculateBitmapSize fits the page to one of
     * these two numbers depending on orientation.
     */
    private val bitmapHeight = context.resources.getDimensionPixelSize(R.dimen.file_image_height)
    private val bitmapWidth = context.resources.getDimensionPixelSize(R.dimen.file_image_width)

    /**
     * Home sizes are used for home previews and are also the fallback when text previews get null
     * dimensions.
     */
    internal val homeBitmapWidth =
        context.resources.getDimensionPixelSize(R.dimen.home_document_width)
    internal val homeBitmapHeight =
        context.resources.getDimensionPixelSize(R.dimen.home_document_height)

    /**
     * Map inProgressMap stores the [Deferred] objects for bitmaps that are being generated.
     * This is useful for retrieving the thumbnail for a PDF document that is already being created in the cache.
     */
    private val inProgressMap = mutableMapOf<String, Deferred<Bitmap?>>()

    /**
     * Dispatchers.IO with a SupervisorJob, so one failed child would not cancel sibling jobs in
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Reads the memory cache, then the disk cache, under the bare path, which is the key
     * getDocumentBitmap writes.
     */
    override fun showPreview(path: String, lastModification: Long, targetView: ImageView, placeholder: Drawable?) {
        targetView.autoDisposeScope.launch {
            // Placeholder bitmap shown in the view until the real PDF bitmap is generated
            if (placeholderBitmap == null) {
                placeholderBitmap = (placeholder as? BitmapDrawable)?.bitmap
            }

            // Documents not modified recently can reuse the cached preview
            if (!shouldGenerateBitmapDirectly(lastModification)) {
                // A disk hit is also copied into the memory cache by getBitmapFromDisk, so the
                // next call for this path is served from memory.
                val storedBitmap = memoryCache.getBitmap(path)
                    ?: withContext(Dispatchers.IO) { getBitmapFromDisk(path) }
                storedBitmap?.let {
                    targetView.setImageBitmap(it)
                    return@launch
                }
            }

            // Cache miss or recent edit: show a placeholder first. The cached bitmap is preferred,
            // then the raw drawable when the placeholder was not a BitmapDrawable.
            placeholderBitmap?.let {
                targetView.setImageBitmap(it)
            } ?: targetView.setImageDrawable(placeholder)
            // If rendering returns null, the placeholder stays in the view.
            getDocumentBitmap(path, targetView)?.let {
                targetView.setImageBitmap(it)
            }
        }
    }

    internal fun getBitmapFromDisk(path: String): Bitmap? {
        return diskLruCache.getBitmap(path)?.also { bitmap ->
            memoryCache.storeBitmap(path, bitmap)
        }
    }

    /**
     * Renders at bitmapWidth/bitmapHeight and stores the result in both caches under the path.
     * Open, size or render errors, including LinkageError from the native SDK, become null.
     */
    internal suspend fun getDocumentBitmap(path: String, imageView: ImageView): Bitmap? {
        return withContext(Dispatchers.Default) {
            // Check if SDK can be initialized, in case there is no internet, handle error
            if (pdfSdkInitializer.ensureInitialized().isFailure) return@withContext null

            try {
                val documentUri = File(path).toUri()
                val document = PdfDocumentLoader.openDocument(context, documentUri)
                val bitmapSize = calculateBitmapSize(document, bitmapWidth.toFloat(), bitmapHeight.toFloat())
                document.renderPageToBitmap(context, 0, bitmapSize.width.toInt(), bitmapSize.height.toInt()).also {
                    if (null != it) {
                        diskLruCache.putBitmap(path, it)
                        memoryCache.storeBitmap(path, it)
                    }
                }
            } catch (e: LinkageError) {
                null
            } catch (exception: Exception) {
                null
            }
        }
    }

    /**
     * The scale factor fits the longer side: width for landscape, height otherwise. Example,
     * portrait 600x800 with height 200 gives 0.25, so 150x200. Landscape 800x600 with width 200
     * gives 200x150. A square page uses the height branch.
     */
    internal fun calculateBitmapSize(document: PdfDocument, width: Float, height: Float): Size {
        val pageSize: Size = document.getPageSize(0)
        val factorToMatchView = if (pageSize.width > pageSize.height) {
            width / pageSize.width
        } else { // portrait mode
            height / pageSize.height
        }
        return Size(pageSize.width * factorToMatchView, pageSize.height * factorToMatchView)
    }

    // True when the document was modified within the last 10 minutes
    internal fun shouldGenerateBitmapDirectly(lastModification: Long): Boolean {
        // A future lastModification makes the difference negative, which also counts as recent.
        val difference = Date().time - lastModification
        // convert truncates toward zero. 10 min 59 s becomes 10, which is true. 11 min becomes 11,
        // which is false.
        return TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS) <= 10
    }

    /**
     * Unlike getDocumentBitmap, the result is kept only in memory, under a key that includes the
     * requested size. Example: "thumb-120.0x160.0-/a.pdf".
     */
    override suspend fun getPDFThumbnail(path: String, width: Float, height: Float): Bitmap? {
        // Try to get from cache first
        val cacheKey = "thumb-${width}x$height-$path"
        var bitmap = memoryCache.getBitmap(cacheKey)
        if (bitmap != null) {
            return bitmap
        }

        // The lookup and insert happen under one lock. A second caller for the same key while a
        // render is running gets the same Deferred instead of starting another render.
        val deferred = synchronized(inProgressMap) {
            inProgressMap[cacheKey] ?: CoroutineScope(Dispatchers.IO).async {
                // Check if SDK can be initialized, in case there is no internet, handle error
                if (pdfSdkInitializer.ensureInitialized().isFailure) return@async null

                try {
                        val pdfUri = File(path).toUri()
                        val document = PdfDocumentLoader.openDocument(context, pdfUri)
                        val bitmapSize = calculateBitmapSize(document, width, height)
                        val thumbnailBitmap = document.renderPageToBitmap(context, 0, bitmapSize.width.toInt(), bitmapSize.height.toInt())
                        // storeBitmap receives the render result directly, even when it is null.
                        memoryCache.storeBitmap(cacheKey, thumbnailBitmap)
                        thumbnailBitmap
                    } catch (e: LinkageError) {
                        null
                    } catch (exception: Exception) {
                        null
                    }
                }.also { inProgressMap[cacheKey] = it }
            }

        // All waiters get the same bitmap or null. Each one then removes the key; removing a key
        // that is already gone is harmless.
        bitmap = deferred.await()

        synchronized(inProgressMap) {
            inProgressMap.remove(cacheKey)
        }

        return bitmap
    }

    /**
     * Get and render document page (page 0) to a bitmap.
     * @param path PDF file path
     * @param targetView View that shows the preview.
     */
    override fun renderPage(path: String, targetView: ImageView) {
        // Renders on every call without reading or writing any cache or checking SDK
        // initialization. Errors leave the view as it was.
        targetView.autoDisposeScope.launch {
            val inputUri = File(path).toUri()
            try {
                val pageBitmap = withContext(Dispatchers.IO) {
                    val pdfDocument = PdfDocumentLoader.openDocument(context, inputUri)
                    val bitmapSize = calculateBitmapSize(pdfDocument, bitmapWidth.toFloat(), bitmapHeight.toFloat())
                    pdfDocument.renderPageToBitmap(
                        context,
                        0,
                        bitmapSize.width.toInt(),
                        bitmapSize.height.toInt(),
                    )
                }
                targetView.setImageBitmap(pageBitmap)
            } catch (e: LinkageError) {
                // PSPDFKIT error
            } catch (e: Exception) {
                // Document PDF was not loaded
            }
        }
    }

    /**
     * Get and render document first page thumbnail (page 0) to a bitmap.
     * @param path PDF file path
     * @param targetView View that shows the preview.
     */
    override fun renderHomeDocumentPreview(
        path: String,
        targetView: ImageView,
        placeholder: Drawable?,
    ) {
        // A null preview from getHomeDocumentPreview is passed to setImageBitmap; the placeholder
        // is set only when an exception or LinkageError escapes.
        targetView.autoDisposeScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            val preview = getHomeDocumentPreview(path)
                            withContext(Dispatchers.Main) { targetView.setImageBitmap(preview) }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) { targetView.setImageDrawable(placeholder) }
                    } catch (e: LinkageError) {
                        withContext(Dispatchers.Main) { targetView.setImageDrawable(placeholder) }
                    }
                }
    }

    /**
     * Looks up the "home-" key first. On a miss it renders at home size and stores the bitmap
     * under that key, so later calls for the same path return the cached bitmap.
     */
    override suspend fun getHomeDocumentPreview(path: String): Bitmap? {
        return try {
            withContext(Dispatchers.IO) {
                // Check if SDK can be initialized, in case there is no internet, handle error
                if (pdfSdkInitializer.ensureInitialized().isFailure) return@withContext null

                // The WeakReference only wraps the local bitmap. The strong reference held by the
                // cache, or by retrievedBitmap, keeps it alive until get() returns.
                var weakBitmap = WeakReference(memoryCache.getBitmap(getHomeCacheKey(path)))
                if (weakBitmap.get() == null) {
                    val inputUri = File(path).toUri()
                    val pdfDocument = PdfDocumentLoader.openDocument(context, inputUri)
                    val bitmapSize = calculateBitmapSize(
                        pdfDocument,
                        homeBitmapWidth.toFloat(),
                        homeBitmapHeight.toFloat(),
                    )
                    val retrievedBitmap = pdfDocument.renderPageToBitmap(
                        context,
                        0,
                        bitmapSize.width.toInt(),
                        bitmapSize.height.toInt(),
                    ).also { generatedBitmap ->
                        if (null != generatedBitmap) {
                            memoryCache.storeBitmap(getHomeCacheKey(path), generatedBitmap)
                        }
                    }
                    weakBitmap = WeakReference(retrievedBitmap)
                }
                weakBitmap.get()
            }
        } catch (e: Exception) {
            null
        } catch (e: LinkageError) {
            null
        }
    }

    /**
     * Get and render text document thumbnail to a bitmap.
     * @param path Text file path
     * @param targetView View that shows the preview.
     */
    override fun renderTxtDocumentPreview(
        path: String,
        targetView: ImageView,
        placeholder: Drawable?,
        width: Int?,
        height: Int?,
    ) {
        // Null dimensions fall back to the home size before being handed to getTxtDocumentPreview.
        val thumbnailWidth = width ?: homeBitmapWidth
        val thumbnailHeight = height ?: homeBitmapHeight

        targetView.autoDisposeScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val preview = getTxtDocumentPreview(path, thumbnailWidth, thumbnailHeight)
                    withContext(Dispatchers.Main) {
                        // Here a null preview shows the placeholder, unlike
                        // renderHomeDocumentPreview.
                        if (preview != null) {
                            targetView.setImageBitmap(preview)
                        } else {
                            targetView.setImageDrawable(placeholder)
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    targetView.setImageDrawable(placeholder)
                }
            }
        }
    }

    /**
     * Shares the "home-" key space with PDF home previews, so a cached bitmap under that key is
     * returned whatever size was requested. On a miss, BitmapUtils builds the bitmap, which is
     * returned without being stored here.
     */
    override suspend fun getTxtDocumentPreview(path: String, width: Int?, height: Int?): Bitmap? {
        val thumbnailWidth = width ?: homeBitmapWidth
        val thumbnailHeight = height ?: homeBitmapHeight

        return try {
            withContext(Dispatchers.IO) {
                var weakBitmap = WeakReference(memoryCache.getBitmap(getHomeCacheKey(path)))
                if (weakBitmap.get() == null) {
                    val retrievedBitmap = BitmapUtils.getTxtFileThumbnail(path, thumbnailWidth, thumbnailHeight)
                    weakBitmap = WeakReference(retrievedBitmap)
                }
                weakBitmap.get()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Cache key prefix separating home previews from the raw-path and "thumb-" entries in the same
     * memory cache.
     */
    internal fun getHomeCacheKey(path: String) = "home-$path"

    /**
     * Clears the SDK's caches only, not memoryCache or the disk cache. It does nothing when
     * initialization fails, and errors are swallowed.
     */
    override suspend fun clearDocumentsCache() {
        // Check if SDK can be initialized, in case there is no internet, handle error
        if (pdfSdkInitializer.ensureInitialized().isFailure) return

        try {
            PSPDFKit.clearCaches(context, true)
        } catch (e: LinkageError) {
            // PSPDFKIT error
        } catch (e: Exception) {
            // Caches could not be cleared
        }
    }

    /**
     * Empties only the in-memory cache; the disk cache keeps its entries, so showPreview can still
     * restore them.
     */
    override suspend fun clearMemoryCache() {
        memoryCache.clearCache()
    }
}
