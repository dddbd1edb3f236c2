package com.android.ilovepdf.presentation.tools.crop

/** Crop rectangle in normalized page coordinates. */
data class CropPdfNormalizedBox(
    val left: Float,
    val bottom: Float,
    val right: Float,
    val top: Float
)
