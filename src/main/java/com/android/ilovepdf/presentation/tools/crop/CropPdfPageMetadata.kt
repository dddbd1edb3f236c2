package com.android.ilovepdf.presentation.tools.crop

/**
 * Per-page crop metadata.
 *
 * [mediaBox] is the page geometry, while [initialCropBox] is the crop box before any edits.
 */
data class CropPdfPageMetadata(
    val index: Int,
    val mediaBox: CropPdfPageBox,
    val initialCropBox: CropPdfPageBox,
    val imageWidth: Int,
    val imageHeight: Int,
    val rotation: Int = 0
)
