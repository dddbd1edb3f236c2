/*
 * Renders one page of a reorderable lazy grid by index. The page is wrapped in a ReorderableItem
 * keyed by its pageId and drawn by ReorderablePage. Drag state lives in the shared draggingItemId.
 * It is set to the page's id when a drag starts and cleared when the drag ends. Both steps also
 * fire haptic feedback, and the end step then calls onDragFinished.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentDetailViewModel
import com.android.ilovepdf.ui.components.lists.reorderable.ReorderHapticFeedback
import com.android.ilovepdf.ui.components.lists.reorderable.ReorderHapticFeedbackType
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyGridState

private class ItemsIndexedItemContent(
    private val items: List<ScannerDocumentPageModel>,
    private val reorderableLazyGridState: ReorderableLazyGridState,
    private val viewState: ScannerDocumentDetailViewModel.ViewState,
    private val context: Context,
    private val onPageClick: (ScannerDocumentPageModel) -> Unit,
    private val onLongClick: (ScannerDocumentPageModel) -> Unit,
    private val onMorePressed: (ScannerDocumentPageModel, Rect) -> Unit,
    private val haptic: ReorderHapticFeedback,
    private val onDragFinished: () -> Unit,
    private val draggingItemId: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        i: Int,
    ) {
        // i must be a valid index into items, or this throws.
        val item = items[i]
        // Keying by pageId lets the reorder state follow the page itself rather than its index
        // while pages move.
        lazyGridItemScope.ReorderableItem(
            state = reorderableLazyGridState,
            key = item.pageId,
        ) {
            // isDragging is true only for a page whose pageId equals the shared draggingItemId, so
            // it updates when that state changes.
            ReorderablePage(
                context = context,
                page = item,
                isSelectionMode = viewState.isSelectionMode,
                onPageClick = onPageClick,
                onLongClick = onLongClick,
                onMorePressed = onMorePressed,
                isDragging = item.pageId == draggingItemId.value,
                onDragStart = remember(haptic) {
                    { startedPage: ScannerDocumentPageModel ->
                        draggingItemId.value = startedPage.pageId
                        haptic.performHapticFeedback(ReorderHapticFeedbackType.START)
                    }
                },
                onDragEnd = remember(haptic, onDragFinished) {
                    {
                        // Setting the id to null makes isDragging false for every page on the next
                        // recomposition.
                        draggingItemId.value = null
                        haptic.performHapticFeedback(ReorderHapticFeedbackType.END)
                        // Runs last, after the dragging state is cleared and the end feedback has
                        // fired.
                        onDragFinished()
                    }
                }
            )
        }
    }
}
