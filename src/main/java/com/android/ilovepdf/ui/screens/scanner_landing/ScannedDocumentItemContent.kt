/*
 * Builds one row of a lazy list by looking up the document at the given index and reading
 * selection mode from the shared state. It wires the row's press, long press and more-button
 * callbacks into view model events.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel.Event.OnDocumentLongClick
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel.Event.OnDocumentPressed
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel.Event.OnMorePressed

/**
 * Renders one scanned document row and routes its clicks to the view model.
 */
internal class ScannedDocumentItemContent(
    private val items: List<ScannerDocumentModel>,
    private val viewModel: ScannerDocumentListViewModel,
    private val state: State<ScannerDocumentListViewModel.State>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the list captured at construction, or this throws.
        val document = items[index]
        // Reading state.value inside the composable subscribes this row to state changes, so
        // switching selection mode recomposes it.
        val selectionMode = state.value.selectionMode

        DocumentItem(
            doc = document,
            onDocumentPressed = { event -> viewModel.onEvent(OnDocumentPressed(event.documentId)) },
            onLongClick = { event -> viewModel.onEvent(OnDocumentLongClick(event.documentId)) },
            onMoreClick = { event, rect -> viewModel.onEvent(OnMorePressed(event, rect)) },
            isSelectionModeActive = selectionMode,
        )
    }
}
