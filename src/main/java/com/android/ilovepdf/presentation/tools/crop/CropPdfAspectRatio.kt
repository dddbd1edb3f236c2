package com.android.ilovepdf.presentation.tools.crop

/**
 * Runtime aspect-ratio presets.
 *
 * Free-size cropping is available through [CUSTOM]; the other entries are named paper presets.
 */
enum class CropPdfAspectRatio(
    val widthToHeightRatio: Float?,
) {
    // Null ratio means the user can resize the box independently.
    CUSTOM(widthToHeightRatio = null),
    /**
     * Width over height, so each landscape entry is the reciprocal of its portrait one, e.g. A4
     * 210/297 ≈ 0.707.
     */
    A4(widthToHeightRatio = 210f / 297f),
    A4_LANDSCAPE(widthToHeightRatio = 297f / 210f),
    LETTER(widthToHeightRatio = 8.5f / 11f),
    LETTER_LANDSCAPE(widthToHeightRatio = 11f / 8.5f),
    LEGAL(widthToHeightRatio = 8.5f / 14f),
    LEGAL_LANDSCAPE(widthToHeightRatio = 14f / 8.5f),
}
