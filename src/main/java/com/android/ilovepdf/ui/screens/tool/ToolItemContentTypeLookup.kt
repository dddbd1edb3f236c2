/*
 * Maps a lazy-list index to a content type by applying the supplied function to the tool at that
 * index.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.ui.model.ToolUIModel

private class ToolItemContentTypeLookup(
    private val contentType: (ToolUIModel) -> Any?,
    private val items: List<ToolUIModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
