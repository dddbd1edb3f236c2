package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio

private class CropPdfAspectRatioStripKeyIndex(
    private val key: (CropPdfAspectRatio) -> Any,
    private val items: List<CropPdfAspectRatio>,
) : (Int) -> Any {
    /**
     * Maps a row position to the caller's key; throws if index is outside items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
