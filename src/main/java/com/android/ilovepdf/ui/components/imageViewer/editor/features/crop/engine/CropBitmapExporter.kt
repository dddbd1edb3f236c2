/*
 * Produces a cropped bitmap that matches what the crop editor shows on screen. cropSampledImage
 * picks the source: it crops the displayed bitmap directly when it was not subsampled, and
 * otherwise re-decodes the image from its uri so the crop keeps full resolution. cropBitmap gets
 * the output size from computeOutputBitmapSize, then draws the source into it in a single pass,
 * using the matrix that buildCropExportMatrix builds from the editor's transform and crop frame.
 * All of the work runs on Dispatchers.IO.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropImageTransform
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cropSampledImage(
    context: Context,
    bitmap: ImageBitmap,
    uri: Uri,
    state: CropState
): ImageBitmap = withContext(Dispatchers.IO) {
    // An inSampleSize of 1 or less means the displayed bitmap already has every source pixel, so
    // re-decoding would add nothing.
    if (state.inSampleSize <= 1) {

        return@withContext cropBitmap(
            bitmap.asAndroidBitmap(),
            state
        ).asImageBitmap()
    }

    // Re-decode the full-resolution image; fall back to the sampled bitmap if that fails
    val decoded = decodeBitmap(context, uri)
        ?: return@withContext cropBitmap(
            bitmap.asAndroidBitmap(),
            state
        ).asImageBitmap()

    cropBitmap(decoded.asAndroidBitmap(), state).asImageBitmap()
}
internal suspend fun cropBitmap(
    bitmap: Bitmap, state: CropState
): Bitmap {
    val transform = state.imageTransform
    val rect = state.cropFrameRect
    return withContext(Dispatchers.IO) {
        val (width, height) = computeOutputBitmapSize(
            sourceWidth = bitmap.width,
            sourceHeight = bitmap.height,
            imageRect = transform.baseRect,
            frameRect = rect
        )
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // Bitmap filtering smooths the result when the matrix scales or rotates pixels, which
        // otherwise come out jagged.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        val matrix = buildCropExportMatrix(
            bitmap = bitmap,
            transform = transform,
            cropFrameRect = rect,
            outputWidth = width,
            outputHeight = height
        )
        canvas.drawBitmap(
            bitmap,
            matrix,
            paint
        )
        output
    }
}
// Maps bitmap pixels to on-screen draw space, applies zoom and rotation, then maps the crop frame onto the output size
private fun buildCropExportMatrix(
    bitmap: Bitmap,
    transform: CropImageTransform,
    cropFrameRect: Rect,
    outputWidth: Int,
    outputHeight: Int
): Matrix {
    val drawRect = transform.drawRect
    val matrix = Matrix()
    // The scale uses the real pixel width of whichever bitmap was passed in, so a sampled or a
    // full-resolution source lands on the same on-screen rect: a 500-wide baseRect with a 2000 px
    // bitmap gives 0.25.
    matrix.postScale(
        (transform.baseRect.right - transform.baseRect.left) / bitmap.width,
        (transform.baseRect.bottom - transform.baseRect.top) / bitmap.height
    )
    matrix.postTranslate(
        drawRect.left,
        drawRect.top
    )
    // Each post call applies after the ones before it, so zoom and then rotation both pivot on the
    // already placed image's centre.
    matrix.postScale(
        transform.scale,
        transform.scale,
        drawRect.center.x,
        drawRect.center.y
    )
    matrix.postRotate(
        transform.rotationDegrees,
        drawRect.center.x,
        drawRect.center.y
    )
    // Moves the crop frame's top-left corner to the output origin.
    matrix.postTranslate(
        -cropFrameRect.left,
        -cropFrameRect.top
    )
    // Stretches the frame to fill the output: a 300×200 frame exported to 1200×800 scales by 4 on
    // each axis.
    matrix.postScale(
        outputWidth / (cropFrameRect.right - cropFrameRect.left),
        outputHeight / (cropFrameRect.bottom - cropFrameRect.top)
    )
    return matrix
}
