/*
 * Renders an edited image through a fixed pipeline and then saves it, writes it to a file or
 * shrinks it to a preview. The pipeline can reload the source at full resolution, then applies a
 * GPU filter, adjustments, drawing and a transform. Rendering runs on the Default dispatcher and
 * writing runs on IO. Failures become an ImageExportResult.Error, or null for thumbnails. The
 * bitmap rule is that request.baseBitmap belongs to the caller and is never recycled here. Any
 * other intermediate is recycled once no later stage has returned that same instance.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.core.graphics.drawable.toBitmapOrNull
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.size.Size
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ExportOption
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ImageExportRequest
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ImageExportResult
import com.android.ilovepdf.ui.components.imageViewer.editor.export.processor.AireImageProcessor
import com.android.ilovepdf.ui.components.imageViewer.editor.export.processor.BitmapTransformProcessor
import com.android.ilovepdf.ui.components.imageViewer.editor.export.renderer.DrawBitmapRenderer
import com.android.ilovepdf.ui.components.imageViewer.editor.export.writer.ImageWriter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilterCatalog
import java.io.File
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageExportManager(
    private val context: Context,
    private val aireProcessor: AireImageProcessor,
    private val imageWriter: ImageWriter,
    private val drawBitmapRenderer: DrawBitmapRenderer,
    private val bitmapTransformProcessor: BitmapTransformProcessor = BitmapTransformProcessor()
) {

    /**
     * Any exception from rendering or writing is turned into ImageExportResult.Error instead of
     * being thrown. The Uri that the writer returns becomes the Success value.
     */
    suspend fun export(request: ImageExportRequest): ImageExportResult = withContext(Dispatchers.Default) {
        runCatching {
            val finalBitmap = renderFinalBitmap(request)

            try {
                withContext(Dispatchers.IO) {
                    // OVERWRITE writes back to the source Uri. SAVE_COPY passes the source Uri as
                    // the original of a new copy.
                    when (request.option) {
                        ExportOption.OVERWRITE -> imageWriter.overwrite(
                            uri = request.sourceUri,
                            bitmap = finalBitmap
                        )

                        ExportOption.SAVE_COPY -> imageWriter.saveCopy(
                            originalUri = request.sourceUri,
                            bitmap = finalBitmap
                        )
                    }
                }
            } finally {
                // This runs whether or not the write succeeded. It frees the rendered bitmap
                // unless it is the caller's baseBitmap. That happens when no stage made a new
                // bitmap and the image was not reloaded from the source.
                recycleIfOwnedByPipeline(finalBitmap, request)
            }
        }.fold(
            onSuccess = { outputUri -> ImageExportResult.Success(outputUri) },
            onFailure = { throwable -> ImageExportResult.Error(throwable) }
        )
    }

    /**
     * Exports the fully rendered bitmap into [outputFile]. Uses the same
     * [renderFinalBitmap] pipeline and the same [recycleIfOwnedByPipeline]
     * cleanup as [export].
     */
    suspend fun exportToFile(
        request: ImageExportRequest,
        outputFile: File
    ): ImageExportResult = withContext(Dispatchers.Default) {
        runCatching {
            val finalBitmap = renderFinalBitmap(request)

            try {
                withContext(Dispatchers.IO) {
                    // This is the same flow as export, except the writer targets the given file
                    // instead of the source Uri.
                    imageWriter.saveCopyToFile(
                        outputFile = outputFile,
                        bitmap = finalBitmap
                    )
                }
            } finally {
                recycleIfOwnedByPipeline(finalBitmap, request)
            }
        }.fold(
            onSuccess = { outputUri -> ImageExportResult.Success(outputUri) },
            onFailure = { throwable -> ImageExportResult.Error(throwable) }
        )
    }

    /**
     * Generates a small preview (<= [maxSize]px on its longest side) of the fully
     * rendered pipeline output. Reuses [renderFinalBitmap] (the same pipeline as
     * [export]) and only downscales the result. Returns null on any failure.
     */
    suspend fun generateThumbnail(request: ImageExportRequest, maxSize: Int = 128): Bitmap? =
        withContext(Dispatchers.Default) {
            runCatching {
                val finalBitmap = renderFinalBitmap(request)

                try {
                    // The longest side drives the scale. For example, 4000x3000 with maxSize 128
                    // gives 0.032, so the preview is 128x96. A 100x50 image gives 1.28, which is
                    // clamped to 1, so images are never enlarged.
                    val scale = (maxSize.toFloat() / maxOf(finalBitmap.width, finalBitmap.height))
                        .coerceAtMost(1f)
                    // coerceAtLeast(1) stops a thin side from collapsing to zero. For example,
                    // 4000x10 scales the height to 0.32, which truncates to 0 and is raised to 1.
                    Bitmap.createScaledBitmap(
                        finalBitmap,
                        (finalBitmap.width * scale).toInt().coerceAtLeast(1),
                        (finalBitmap.height * scale).toInt().coerceAtLeast(1),
                        true
                    )
                } finally {
                    recycleIfOwnedByPipeline(finalBitmap, request)
                }
            }.getOrElse { throwable ->
                Log.e("ImageExportManager", "Error generando thumbnail", throwable)
                // The thumbnail is optional, so a failure is only logged and the caller gets null.
                null
            }
        }

    private suspend fun renderFinalBitmap(request: ImageExportRequest): Bitmap {
        // Reloading from the original source renders at full resolution instead of at the size of
        // the in-memory baseBitmap.
        val sourceBitmap = if (request.renderFromOriginalSource) {
            loadOriginalBitmap(request.sourceUri)
        } else {
            request.baseBitmap
        }

        // All stage variables start as the source bitmap. If a stage throws, its variable still
        // points at the previous bitmap, so the catch block never recycles a bitmap twice or frees
        // one it does not own.
        var filteredBitmap = sourceBitmap
        var adjustedBitmap = sourceBitmap
        var drawnBitmap = sourceBitmap
        var finalBitmap = sourceBitmap
        return try {
            filteredBitmap = applySelectedFilter(sourceBitmap, request.selectedFilter)
            adjustedBitmap = aireProcessor.process(
                base = filteredBitmap,
                adjustState = request.adjustState
            )
            drawBitmapRenderer.preloadFonts(request.drawState)
            drawnBitmap = drawBitmapRenderer.render(
                base = adjustedBitmap,
                drawState = request.drawState
            )
            finalBitmap = bitmapTransformProcessor.apply(
                bitmap = drawnBitmap,
                transformState = request.transformState
            )
            // Free intermediates that are not reused by a later stage.
            recycleIfTemporary(sourceBitmap, request, filteredBitmap, adjustedBitmap, drawnBitmap, finalBitmap)
            // Each call frees a stage's input only when no later stage handed back that same
            // instance. For example, with no filter, filteredBitmap is the source bitmap, so the
            // first call keeps it. This call then frees it once it is no longer needed.
            recycleIfTemporary(filteredBitmap, request, adjustedBitmap, drawnBitmap, finalBitmap)
            recycleIfTemporary(adjustedBitmap, request, drawnBitmap, finalBitmap)
            recycleIfTemporary(drawnBitmap, request, finalBitmap)

            finalBitmap
        } catch (throwable: Throwable) {
            // Nothing is returned on failure, so finalBitmap is freed too. The caller's baseBitmap
            // is still protected.
            recycleIfTemporary(sourceBitmap, request, filteredBitmap, adjustedBitmap, drawnBitmap, finalBitmap)
            recycleIfTemporary(filteredBitmap, request, adjustedBitmap, drawnBitmap, finalBitmap)
            recycleIfTemporary(adjustedBitmap, request, drawnBitmap, finalBitmap)
            recycleIfTemporary(drawnBitmap, request, finalBitmap)
            recycleIfTemporary(finalBitmap, request)
            throw throwable
        }
    }

    private suspend fun loadOriginalBitmap(sourceUri: Uri): Bitmap {
        val request = ImageRequest.Builder(context)
            .data(sourceUri)
            .size(Size.ORIGINAL)
            .build()

        // Any result that is not a success, such as an error result, throws. The exception then
        // flows into the caller's runCatching.
        val result = SingletonImageLoader.get(context).execute(request) as? SuccessResult
            ?: error("Failed to decode source image at original resolution.")

        // The pipeline works on a new mutable ARGB_8888 copy. That lets it recycle the copy later
        // without touching the loader's bitmap.
        return result.image.asDrawable(context.resources).toBitmapOrNull()
            ?.copy(Bitmap.Config.ARGB_8888, true)
            ?: error("Failed to obtain source bitmap at original resolution.")
    }

    private fun applySelectedFilter(base: Bitmap, filter: ImageFilter?): Bitmap {
        return when (filter) {
            // Without a filter the same instance is returned, so no new bitmap is allocated and
            // recycleIfTemporary sees it as identical.
            null, is ImageFilter.None -> base
            is ImageFilter.Gpu -> {
                val gpuImage = GPUImage(context).apply {
                    setImage(base)
                    setFilter(
                        ImageFilterCatalog.createGpuFilter(filter.key)
                            ?: error("Unknown filter key: ${filter.key}")
                    )
                }

                // An unknown filter key or a missing filtered bitmap throws instead of quietly
                // exporting the image unfiltered.
                gpuImage.bitmapWithFilterApplied
                    ?: error("Failed to apply selected filter.")
            }
        }
    }

    private fun recycleIfOwnedByPipeline(bitmap: Bitmap, request: ImageExportRequest) {
        // This uses an identity comparison, so only the caller's own bitmap instance is spared.
        // The isRecycled check makes repeated calls harmless.
        if (bitmap !== request.baseBitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    private fun recycleIfTemporary(
        target: Bitmap,
        request: ImageExportRequest,
        vararg keep: Bitmap
    ) {
        // keep holds the outputs of later stages. If the target is one of them, a stage passed it
        // through unchanged and it must survive.
        if (target !== request.baseBitmap && keep.none { it === target } && !target.isRecycled) {
            target.recycle()
        }
    }
}
