/*
 * Bakes the editor's rotation and flip state into pixels by building one Matrix and letting
 * Bitmap.createBitmap resample the whole image through it, with filtering on.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export.processor

import android.graphics.Bitmap
import android.graphics.Matrix

import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState

class BitmapTransformProcessor {
    fun apply(
        bitmap: Bitmap,
        transformState: ImageTransformState,
    ): Bitmap {
        // With no transformations the input bitmap itself is returned, not a copy, so callers
        // cannot assume they own a fresh bitmap.
        if (!transformState.hasTransformations) return bitmap

        val matrix =
            Matrix().apply {
                val cx = bitmap.width / 2f
                val cy = bitmap.height / 2f
                if (transformState.normalizedRotation != 0f) {
                    postRotate(transformState.normalizedRotation, cx, cy)
                }
                // postScale comes after postRotate, so the flip acts on the rotated image, both
                // about the original centre; createBitmap sizes the output to the transformed
                // bounds, so turning a 400x200 image by 90 degrees gives 200x400.
                if (transformState.isHorizontallyFlipped || transformState.isVerticallyFlipped) {
                    postScale(
                        if (transformState.isHorizontallyFlipped) -1f else 1f,
                        if (transformState.isVerticallyFlipped) -1f else 1f,
                        cx,
                        cy,
                    )
                }
            }

        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true,
        )
    }
}
