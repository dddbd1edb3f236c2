/*
 * Maps a lazy-list index to a key by applying the supplied function to that tool.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.ui.model.ToolUIModel

private class ToolItemKeyLookup(
    private val key: (ToolUIModel) -> Any,
    private val items: List<ToolUIModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
