package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText

@Suppress("unused")
private class ItemContentTypeByIndex(
    private val items: List<DrawText>
) : (Int) -> Any? {
    // Touches the item for bounds checking; all items share the default content type
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here instead of quietly returning the null content type.
        items[index]
        return null
    }
}
