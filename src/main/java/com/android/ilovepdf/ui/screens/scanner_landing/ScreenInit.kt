package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context

import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Initializes the view model and starts collecting its actions in a child coroutine.
 */
fun CoroutineScope.initScreen(
    viewModel: ScannerDocumentListViewModel,
    context: Context,
    navigateToDocumentDetail: (String) -> Unit
) {
    viewModel.onEvent(ScannerDocumentListViewModel.Event.Init)
    viewModel.onResume()
    // Collection runs in a child coroutine so this function returns at once, and it stops when the
    // receiver scope is cancelled.
    launch {
        viewModel.collectActions(context, navigateToDocumentDetail)
    }
}
