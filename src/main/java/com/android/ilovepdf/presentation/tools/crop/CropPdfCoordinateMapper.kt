/*
 * Maps crop rectangles between PDF page space and a normalized [0, 1] box as the user sees the
 * page after its rotation. toDisplayedNormalizedBox divides by the media box size, clamps, and
 * then rotates. toPdfPageBox runs the inverse rotation, clamps, and scales back into the media
 * box. Either direction returns null for an empty media box or an empty result.
 */
package com.android.ilovepdf.presentation.tools.crop

import kotlin.ranges.coerceIn

/**
 * Converts between displayed, rotation-adjusted normalized coordinates and the PDF MediaBox coordinate system.
 */
internal object CropPdfCoordinateMapper {
    /**
     * Converts [cropBox] from PDF page coordinates into the displayed, rotation-adjusted [0f, 1f] box.
     */
    fun toDisplayedNormalizedBox(
        cropBox: CropPdfPageBox,
        mediaBox: CropPdfPageBox,
        rotation: Int,
    ): CropPdfNormalizedBox? {
        // An empty or inverted media box would mean dividing by zero or a negative size, so it is
        // rejected.
        val mediaWidth = mediaBox.right - mediaBox.left
        val mediaHeight = mediaBox.top - mediaBox.bottom
        if (mediaWidth <= 0f || mediaHeight <= 0f) return null

        // Example: media box 0,0,600,800 with crop 60,80,540,720 gives 0.1,0.1,0.9,0.9. Any crop
        // edge outside the media box is clamped to it.
        val pdfNormalized =
            CropPdfNormalizedBox(
                left = ((cropBox.left - mediaBox.left) / mediaWidth).coerceIn(0f, 1f),
                bottom = ((cropBox.bottom - mediaBox.bottom) / mediaHeight).coerceIn(0f, 1f),
                right = ((cropBox.right - mediaBox.left) / mediaWidth).coerceIn(0f, 1f),
                top = ((cropBox.top - mediaBox.bottom) / mediaHeight).coerceIn(0f, 1f),
            )

        // Rejects a crop that lies entirely outside the media box, since clamping collapses it to
        // a line.
        if (pdfNormalized.left >= pdfNormalized.right || pdfNormalized.bottom >= pdfNormalized.top) {
            return null
        }

        // Rotation is normalized first, so -90 and 270 take the same branch.
        return pdfToDisplayedBox(pdfNormalized, rotation.normalizedRotation())
    }

    /**
     * Converts a normalized, rotation-adjusted [displayedBox] into a PDF page box within [mediaBox].
     */
    fun toPdfPageBox(
        displayedBox: CropPdfNormalizedBox,
        mediaBox: CropPdfPageBox,
        rotation: Int,
    ): CropPdfPageBox? {
        val mediaWidth = mediaBox.right - mediaBox.left
        val mediaHeight = mediaBox.top - mediaBox.bottom
        if (mediaWidth <= 0f || mediaHeight <= 0f) return null

        val normalizedRotation = rotation.normalizedRotation()
        // Undoes the display rotation before scaling, so the result is in unrotated PDF space.
        val pdfNormalized = displayedToPdfBox(displayedBox, normalizedRotation)

        // Values are clamped before scaling, so a box dragged past the page edge stays inside the
        // media box.
        val result =
            CropPdfPageBox(
                left = mediaBox.left + (pdfNormalized.left.coerceIn(0f, 1f) * mediaWidth),
                bottom = mediaBox.bottom + (pdfNormalized.bottom.coerceIn(0f, 1f) * mediaHeight),
                right = mediaBox.left + (pdfNormalized.right.coerceIn(0f, 1f) * mediaWidth),
                top = mediaBox.bottom + (pdfNormalized.top.coerceIn(0f, 1f) * mediaHeight),
            )

        // Rejects a zero-width or zero-height result, such as a displayed box with left equal to
        // right.
        if (result.left < result.right && result.bottom < result.top) {
            return result
        }

        return null
    }

    /**
     * Rotates a PDF-space normalized box into display space. Example at 90: left 0.1, bottom 0.2,
     * right 0.5, top 0.6 becomes left 0.2, bottom 0.5, right 0.6, top 0.9. 180 flips both axes,
     * and any other value is returned unchanged.
     */
    private fun pdfToDisplayedBox(
        box: CropPdfNormalizedBox,
        rotation: Int,
    ): CropPdfNormalizedBox =
        when (rotation) {
            90 -> {
                CropPdfNormalizedBox(
                    left = box.bottom,
                    bottom = 1f - box.right,
                    right = box.top,
                    top = 1f - box.left,
                )
            }

            180 -> {
                CropPdfNormalizedBox(
                    left = 1f - box.right,
                    bottom = 1f - box.top,
                    right = 1f - box.left,
                    top = 1f - box.bottom,
                )
            }

            270 -> {
                CropPdfNormalizedBox(
                    left = 1f - box.top,
                    bottom = box.left,
                    right = 1f - box.bottom,
                    top = box.right,
                )
            }

            else -> {
                box
            }
        }

    /**
     * Inverse of pdfToDisplayedBox: its 90 case equals the forward 270 case and vice versa, and
     * 180 is its own inverse. Example at 90: 0.2, 0.5, 0.6, 0.9 maps back to 0.1, 0.2, 0.5, 0.6.
     */
    private fun displayedToPdfBox(
        box: CropPdfNormalizedBox,
        rotation: Int,
    ): CropPdfNormalizedBox =
        when (rotation) {
            90 -> {
                CropPdfNormalizedBox(
                    left = 1f - box.top,
                    bottom = box.left,
                    right = 1f - box.bottom,
                    top = box.right,
                )
            }

            180 -> {
                CropPdfNormalizedBox(
                    left = 1f - box.right,
                    bottom = 1f - box.top,
                    right = 1f - box.left,
                    top = 1f - box.bottom,
                )
            }

            270 -> {
                CropPdfNormalizedBox(
                    left = box.bottom,
                    bottom = 1f - box.right,
                    right = box.top,
                    top = 1f - box.left,
                )
            }

            else -> {
                box
            }
        }

    private fun Int.normalizedRotation(): Int {
        // Brings any angle into 0 to 359, handling negative input. Examples: -90 becomes 270 and
        // 450 becomes 90.
        val normalized = ((this % 360) + 360) % 360
        // A non-right-angle rotation such as 45 throws IllegalArgumentException rather than
        // returning null.
        require(normalized % 90 == 0) { "Unsupported PDF page rotation: $this" }
        return normalized
    }
}
