/*
 * Describes one rendered page by its index, image file path and image size.
 */
package com.android.ilovepdf.presentation.tools.crop

data class CropPdfRenderedPage(
    val index: Int,
    val imagePath: String,
    val imageWidth: Int,
    val imageHeight: Int,
)
