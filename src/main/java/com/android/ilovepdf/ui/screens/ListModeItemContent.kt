/*
 * Draws one row of the lazy file list in the same way as the grid cell. The list calls it with its
 * item scope, the index, the Composer and a change bitmask; it fetches the FileItem, keeps it in
 * rememberUpdatedState, decides on blinking, and passes it to JetFileItem with click and
 * long-click handlers cached through ListModeClickHandler and ListModeLongClickHandler. Because
 * the cache uses positional remembered slots, the two remember blocks must keep their order.
 */
package com.android.ilovepdf.ui.screens

import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyItemScope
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
import com.android.ilovepdf.ui.components.files.JetFileItem

internal class ListModeItemContent(
    private val items: List<FileItem>,
    private val highlightFileId: FileId?,
    private val hasPerformedInitialScroll: Boolean,
    private val viewState: FilesViewModel.ViewState,
    private val onFileClick: (FileItem) -> Unit,
    private val onFileLongClick: (FileItem) -> Unit,
    private val onFileMoreClick: (FileItem, ViewGroup) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        val `$composer`: Composer = composer
        sourceInformation(`$composer`, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // When the incoming bits say nothing about scope, record whether it changed (0x4) or not
        // (0x2).
        if (changed and 0x6 == 0) {
            changed = changed or if (`$composer`.changed(scope)) 0x4 else 0x2
        }
        // Likewise for index: 0x20 if it changed, 0x10 if not.
        if (changed and 0x30 == 0) {
            changed = changed or if (`$composer`.changed(index)) 0x20 else 0x10
        }
        // A masked value of 0x92 lets shouldExecute skip the row; skipToGroupEnd then leaves the
        // earlier output in place.
        if (`$composer`.shouldExecute(changed and 0x93 != 0x92, changed and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The index must lie inside items or this throws, so the list's item count has to
            // match items.
            val item = items[index]
            `$composer`.startReplaceGroup(-2053118891)
            sourceInformation(`$composer`, "CN(file)*795@35391L26,803@35726L35,804@35797L353,800@35588L749:FileManagerScreen.kt#vaqk2w")
            // This State object persists while its value is refreshed, so the handlers below read
            // currentFile.value when tapped and see the latest item even if they were cached
            // earlier.
            val currentFile = rememberUpdatedState(item, `$composer`, 0)
            // For example, matching providerFileId values still give false until
            // hasPerformedInitialScroll is true.
            val isBlinking = currentFile.value.id.providerFileId == highlightFileId?.providerFileId && hasPerformedInitialScroll // 判断是否需要闪烁效果

            // The click handlers are remembered, keyed on the callback and the current file state.
            sourceInformationMarkerStart(`$composer`, -343313908, "CC(remember):FileManagerScreen.kt#9igjgp")
            val clickChanged = `$composer`.changed(onFileClick) or `$composer`.changed(currentFile)
            var clickHandler = `$composer`.rememberedValue()
            // On the first pass the slot holds Composer.Empty, so a ListModeClickHandler is
            // created; after that it is rebuilt only if onFileClick or currentFile changes.
            if (clickChanged || clickHandler == Composer.Empty) {
                clickHandler = ListModeClickHandler(onFileClick, currentFile)
                `$composer`.updateRememberedValue(clickHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val onItemClick = clickHandler as (FileItem) -> Unit
            sourceInformationMarkerEnd(`$composer`)
            sourceInformationMarkerStart(`$composer`, -343311318, "CC(remember):FileManagerScreen.kt#9igjgp")
            val longClickChanged = `$composer`.changed(onFileLongClick) or `$composer`.changed(currentFile)
            var longClickHandler = `$composer`.rememberedValue()
            // The long-click handler follows the same rule in the next slot.
            if (longClickChanged || longClickHandler == Composer.Empty) {
                longClickHandler = ListModeLongClickHandler(onFileLongClick, currentFile)
                `$composer`.updateRememberedValue(longClickHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val onItemLongClick = longClickHandler as (FileItem) -> Unit
            sourceInformationMarkerEnd(`$composer`)
            // animateItem, taken from the list item scope, animates the row as it moves. Both
            // change masks are 0, so JetFileItem compares its own inputs.
            JetFileItem(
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
