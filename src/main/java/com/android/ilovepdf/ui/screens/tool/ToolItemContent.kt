/*
 * Lazy-list item content that looks up the tool at the given index and renders it with ToolItem
 * and a click callback.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.android.ilovepdf.ui.model.ToolUIModel

private class ToolItemContent(
    private val items: List<ToolUIModel>,
    private val onToolSelected: (ToolUIModel) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val model = items[index]
        // Keyed on onToolSelected, so this lambda is rebuilt only when that callback changes.
        val onClick = remember(onToolSelected) { { tool: ToolUIModel -> onToolSelected(tool) } }
        ToolItem(model, onClick)
    }
}
