package com.android.ilovepdf.ui.screens.tool

private class CropPdfBottomActionsContentType(
    private val contentType: (CropPdfBottomOptions) -> Any?,
    private val items: List<CropPdfBottomOptions>,
) : (Int) -> Any? {
    /**
     * Looks up the item at index and asks contentType; null is an allowed result.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
