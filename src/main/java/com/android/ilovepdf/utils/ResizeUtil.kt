/*
 * Computes target pixel sizes for image resizing. getNewImageSize either takes the requested size
 * as is or fits it to the original's aspect ratio, then falls back to the original when the result
 * would enlarge it and that is forbidden. getNewSizeByPercentage scales both sides by a
 * percentage.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.ui.model.ImageToResizeModel
import kotlin.math.ceil
import kotlin.math.min

object ResizeUtil {
    fun getNewImageSize(
        originalSize: ImageToResizeModel.Size,
        desiredSize: ImageToResizeModel.Size,
        maintainAspectRatio: Boolean,
        doNotEnlarge: Boolean,
        automatic: Boolean
    ): ImageToResizeModel.Size {
        // No target dimensions given: keep the original size
        if (desiredSize.width == 0 && desiredSize.height == 0) {
            return originalSize
        }

        // With the aspect ratio kept, automatic mode lets one target side be zero and derives it
        // from the other; otherwise both targets act as a bounding box.
        val finalImageSize = if (maintainAspectRatio) {
            if (automatic) {
                resizeWithAspectRatioAndAutomatic(
                    imageSize = originalSize,
                    resizeValues = desiredSize
                )
            } else {
                resizeWithAspectRatio(
                    imageSize = originalSize,
                    resizeValues = desiredSize
                )
            }
        } else {
            desiredSize
        }

        // Checked against whichever size was chosen, including an unmodified desired size.
        return if (imageCannotBeBigger(
                dontEnlargeIfSmaller = doNotEnlarge,
                finalImageSize = finalImageSize,
                imageSize = originalSize
            )
        ) {
            originalSize
        } else {
            finalImageSize
        }
    }

    /**
     * Fits the original inside the target box: the longer side takes its target, and if the other
     * side then overflows it is clamped and the first is recomputed. Example: 2000x1000 into
     * 800x300 gives 800x400, the height overflows, so 600x300. A square original takes the smaller
     * target on both sides. Sides are rounded up with ceil.
     */
    private fun resizeWithAspectRatio(
        imageSize: ImageToResizeModel.Size,
        resizeValues: ImageToResizeModel.Size,
    ): ImageToResizeModel.Size {
        var newWidth = 0
        var newHeight = 0
        val aspectRatio = imageSize.width.toDouble() / imageSize.height.toDouble()
        if (imageSize.width > imageSize.height) {
            newWidth = resizeValues.width
            newHeight = ceil((newWidth / aspectRatio)).toInt()

            if (newHeight > resizeValues.height) {
                newHeight = resizeValues.height
                newWidth = ceil(newHeight * aspectRatio).toInt()
            }
        } else if (imageSize.height > imageSize.width) {
            newHeight = resizeValues.height
            newWidth = ceil(newHeight * aspectRatio).toInt()

            if (newWidth > resizeValues.width) {
                newWidth = resizeValues.width
                newHeight = ceil((newWidth / aspectRatio)).toInt()
            }
        } else {
            newWidth = min(resizeValues.width, resizeValues.height)
            newHeight = newWidth
        }
        return ImageToResizeModel.Size(newWidth, newHeight)
    }

    /**
     * Scales from one target side only: the longer side's target if it is above zero, else the
     * other side's target. Example: 2000x1000 with 0x300 gives 600x300, and with 800x0 gives
     * 800x400. The other target is ignored, so the result can exceed it.
     */
    private fun resizeWithAspectRatioAndAutomatic(
        imageSize: ImageToResizeModel.Size,
        resizeValues: ImageToResizeModel.Size
    ): ImageToResizeModel.Size {
        var newWidth = 0
        var newHeight = 0
        val aspectRatio = imageSize.width.toDouble() / imageSize.height.toDouble()
        if (imageSize.width > imageSize.height) {
            if (resizeValues.width > 0) {
                newWidth = resizeValues.width
                newHeight = ceil((newWidth / aspectRatio)).toInt()
            } else {
                newHeight = resizeValues.height
                newWidth = ceil(newHeight * aspectRatio).toInt()
            }
        } else if (imageSize.height > imageSize.width) {
            if (resizeValues.height > 0) {
                newHeight = resizeValues.height
                newWidth = ceil(newHeight * aspectRatio).toInt()
            } else {
                newWidth = resizeValues.width
                newHeight = ceil((newWidth / aspectRatio)).toInt()
            }
        } else {
            if (resizeValues.width > 0) {
                newWidth = resizeValues.width
                newHeight = resizeValues.width
            } else {
                newWidth = resizeValues.height
                newHeight = resizeValues.height
            }
        }
        return ImageToResizeModel.Size(newWidth, newHeight)
    }

    /**
     * True only with dontEnlargeIfSmaller set and either side above the original; e.g. 600x300
     * against 500x250 makes getNewImageSize return 500x250.
     */
    private fun imageCannotBeBigger(
        dontEnlargeIfSmaller: Boolean,
        finalImageSize: ImageToResizeModel.Size,
        imageSize: ImageToResizeModel.Size
    ) = dontEnlargeIfSmaller && (finalImageSize.width > imageSize.width || finalImageSize.height > imageSize.height)

    /**
     * Each side is truncated toward zero: 1999x1000 at 50 percent gives 999x500.
     */
    fun getNewSizeByPercentage(
        originalSize: ImageToResizeModel.Size,
        percent: Int
    ) = ImageToResizeModel.Size(
        width = (originalSize.width * (percent / 100.0)).toInt(),
        height = (originalSize.height * (percent / 100.0)).toInt()
    )
}
