/*
 * Draws one cell of the lazy file grid. The grid calls this object with its item scope, the index,
 * the Composer and a change bitmask; it looks up the FileItem, wraps it in rememberUpdatedState,
 * works out whether the cell blinks, and hands it to JetGridFileItem with cached click and
 * long-click handlers. The handlers live in the composer's remembered slots, so both remember
 * blocks must run in the same order on every pass.
 */
package com.android.ilovepdf.ui.screens

import android.view.ViewGroup
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.ui.components.files.JetGridFileItem

internal class GridModeItemContent(
    private val items: List<FileItem>,
    private val highlightFileId: FileId?,
    private val hasPerformedInitialScroll: Boolean,
    private val viewState: FilesViewModel.ViewState,
    private val onFileClick: (FileItem) -> Unit,
    private val onFileLongClick: (FileItem) -> Unit,
    private val onFileMoreClick: (FileItem, ViewGroup) -> Unit,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        val `$composer`: Composer = composer
        sourceInformation(`$composer`, "CN(it)539@23988L22:LazyGridDsl.kt#7791vq")
        // Unless the caller already knows, ask the composer whether scope changed, and record 0x4
        // if it changed or 0x2 if it did not.
        if (changed and 0x6 == 0) {
            changed = changed or if (`$composer`.changed(scope)) 0x4 else 0x2
        }
        // Index gets the same treatment in the next field: 0x20 if it changed, 0x10 if it did not.
        if (changed and 0x30 == 0) {
            changed = changed or if (`$composer`.changed(index)) 0x20 else 0x10
        }
        // Only when the masked bits equal 0x92 can shouldExecute allow a skip; in that case
        // skipToGroupEnd keeps the cell's previous output.
        if (`$composer`.shouldExecute(changed and 0x93 != 0x92, changed and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1117249557, changed, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)")
            }
            // This throws for an index outside items, so the grid's item count must come from this
            // same list.
            val item = items[index]
            `$composer`.startReplaceGroup(1109551270)
            sourceInformation(`$composer`, "CN(file)*865@37726L26,873@38065L35,874@38136L83,870@37923L483:FileManagerScreen.kt#vaqk2w")
            // The State instance stays the same between passes while its value tracks the newest
            // item, so cached handlers still report the current file.
            val currentFile = rememberUpdatedState(item, `$composer`, 0)
            // A null highlightFileId matches only an item whose providerFileId is also null, and
            // no match blinks until hasPerformedInitialScroll is true.
            val isBlinking = currentFile.value.id.providerFileId == highlightFileId?.providerFileId && hasPerformedInitialScroll // 判断是否需要闪烁效果

            // The click handlers are remembered, keyed on the callback and the current file state.
            sourceInformationMarkerStart(`$composer`, 728539429, "CC(remember):FileManagerScreen.kt#9igjgp")
            val clickChanged = `$composer`.changed(onFileClick) or `$composer`.changed(currentFile)
            var clickHandler = `$composer`.rememberedValue()
            // rememberedValue is Composer.Empty on the first pass, so a handler is made once and
            // replaced only when onFileClick or the State instance changes.
            if (clickChanged || clickHandler == Composer.Empty) {
                clickHandler = GridModeClickHandler(onFileClick, currentFile)
                `$composer`.updateRememberedValue(clickHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val onItemClick = clickHandler as (FileItem) -> Unit
            sourceInformationMarkerEnd(`$composer`)
            sourceInformationMarkerStart(`$composer`, 728541749, "CC(remember):FileManagerScreen.kt#9igjgp")
            val longClickChanged = `$composer`.changed(onFileLongClick) or `$composer`.changed(currentFile)
            var longClickHandler = `$composer`.rememberedValue()
            if (longClickChanged || longClickHandler == Composer.Empty) {
                longClickHandler = GridModeLongClickHandler(onFileLongClick, currentFile)
                `$composer`.updateRememberedValue(longClickHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val onItemLongClick = longClickHandler as (FileItem) -> Unit
            sourceInformationMarkerEnd(`$composer`)
            // animateItem from the grid scope animates the cell when it moves. The change masks
            // are zero, so JetGridFileItem checks its parameters itself.
            JetGridFileItem(
                modifier = with(scope) { Modifier.animateItem() },
                fileItem = currentFile.value, // 传递完整对象
                onItemClick = onItemClick,
                onItemLongClick = onItemLongClick,
                onItemMoreClick = onFileMoreClick,
                selectionMode = viewState.selectionMode,
                isBlinking = isBlinking,
                composer = `$composer`,
                changed = 0x0,
                changed1 = 0x0,
            )
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
