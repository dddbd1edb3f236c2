/*
 * Turns a key function that takes an index and an item into a key lookup by index only.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText

@Suppress("unused")
private class ItemKeyByIndex(
    private val key: (Int, DrawText) -> Any,
    private val items: List<DrawText>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
