/*
 * Starts the document detail screen. It sends the Init event for the given document id, then calls
 * onResume. It then collects the view model's actions in a new coroutine of the caller's scope,
 * handing each action to a collector built from the context, snackbar host and navigation
 * callbacks.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentDetailViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.initDocumentDetail(
    viewModel: ScannerDocumentDetailViewModel,
    documentId: String,
    context: Context,
    navigateToImage: (String) -> Unit,
    hostState: SnackbarHostState,
    onBack: () -> Unit,
) {
    viewModel.onEvent(ScannerDocumentDetailViewModel.Event.Init(documentId))
    viewModel.onResume()

    // Collecting suspends, so it runs in its own launched coroutine and the function returns at
    // once; it ends when the scope is cancelled or the flow completes.
    launch {
        viewModel.actionFlow.collect(
            ScannerDocumentActionCollector(
                context = context,
                navigateToImage = navigateToImage,
                hostState = hostState,
                onBack = onBack,
            ),
        )
    }
}
