package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

private class CropPdfAspectRatioGridContentType(
    private val contentType: (CropPdfAspectRatio) -> Any?,
    private val items: List<CropPdfAspectRatio>,
) : (Int) -> Any? {
    /**
     * Looks up the item at index and asks contentType; null is an allowed result.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
