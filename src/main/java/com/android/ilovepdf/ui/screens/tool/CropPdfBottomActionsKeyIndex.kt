package com.android.ilovepdf.ui.screens.tool

private class CropPdfBottomActionsKeyIndex(
    private val key: (CropPdfBottomOptions) -> Any,
    private val items: List<CropPdfBottomOptions>,
) : (Int) -> Any {
    /**
     * Maps a list position to the caller's key; throws if index is outside items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
