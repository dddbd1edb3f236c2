/*
 * Contract for cropping a PDF file into an output path using Int-keyed page boxes, with an
 * optional password, a media-box fitting flag and a progress callback.
 */
package com.android.ilovepdf.presentation.tools.crop

interface CropPdfManager {
    suspend fun cropPdf(
        inputPath: String,
        outputPath: String,
        pageCrops: Map<Int, CropPdfPageBox>,
        password: String? = null,
        fitMediaBoxToCrop: Boolean = false,
        onProgress: ((Int) -> Unit)? = null,
    )
}
