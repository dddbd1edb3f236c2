/*
 * Turns one screen event into the matching call on the list view model, passing along the file,
 * rect, tool, name or action the event carries. The handler keeps no state of its own: it holds a
 * single event and the view model, and run does one dispatch on the event type. run suspends until
 * that call returns, so it must be called from a coroutine, and each event needs its own handler
 * instance.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

class OnEventHandler(
    private val event: ScannerPDFListViewModel.Event,
    private val viewModel: ScannerPDFListViewModelImpl,
) {
    suspend fun run() {
        // Each branch forwards only the event's payload. Any state the later steps rely on, such
        // as which file is being deleted or renamed, stays in the view model.
        when (event) {
            is ScannerPDFListViewModel.Event.Init -> {
                viewModel.onInit()
            }

            is ScannerPDFListViewModel.Event.OnDeletePressed -> {
                viewModel.onDeletePressed(event.file)
            }

            is ScannerPDFListViewModel.Event.OnDocumentPressed -> {
                viewModel.handleDocumentClick(event.file)
            }

            is ScannerPDFListViewModel.Event.OnMorePressed -> {
                viewModel.onMorePressed(event.file, event.rect)
            }

            is ScannerPDFListViewModel.Event.OnSaveACopyPressed -> {
                viewModel.processDocumentSaving(event.files)
            }

            is ScannerPDFListViewModel.Event.OnSharePressed -> {
                // The share event carries one file, but onSharePressed takes a list, so the file
                // is wrapped in a one-element list.
                viewModel.onSharePressed(listOf(event.fileModel))
            }

            is ScannerPDFListViewModel.Event.OnDeleteAccepted -> {
                viewModel.onDeleteAccepted()
            }

            is ScannerPDFListViewModel.Event.OnCloseActionBar -> {
                // Closing the action bar from the screen takes the same path as the close signal
                // in ScannerPdfListEventCollector.
                viewModel.onCloseActionBarClick()
            }

            is ScannerPDFListViewModel.Event.OnToolSelected -> {
                viewModel.onToolSelected(event.tool)
            }

            is ScannerPDFListViewModel.Event.OnRenamePressed -> {
                viewModel.onRenamePressed(event.file)
            }

            is ScannerPDFListViewModel.Event.OnRenameAccepted -> {
                // Only the new name is passed here; this handler does not say which file it
                // applies to.
                viewModel.onRenameAccepted(event.name)
            }

            is ScannerPDFListViewModel.Event.OnContextualActionPressed -> {
                // The rect is passed on with the action so the view model knows the on-screen area
                // the action came from.
                viewModel.onContextualAction(event.action, event.rect)
            }

            is ScannerPDFListViewModel.Event.OnDismissDialog -> {
                viewModel.onDismissDialog()
            }

            is ScannerPDFListViewModel.Event.OnDismissPopup -> {
                viewModel.onDismissPopup()
            }

            is ScannerPDFListViewModel.Event.OnDocumentLongClick -> {
                viewModel.onDocumentLongPress(event.fileItem)
            }
        }
    }
}
