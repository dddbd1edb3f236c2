package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

private class CropPdfAspectRatioGridContentType(
    private val contentType: (CropPdfAspectRatio) -> Any?,
    private val items: List<CropPdfAspectRatio>,
) : (Int) -> Any? {
    /**
     * Looks up the item at p1 and asks contentType; null is an allowed result.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
