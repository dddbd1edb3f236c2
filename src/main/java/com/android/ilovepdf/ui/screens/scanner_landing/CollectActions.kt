package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context

import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel

/**
 * Collects the view model's one-shot actions until the calling coroutine is cancelled.
 */
suspend fun ScannerDocumentListViewModel.collectActions(
    context: Context,
    navigateToDocumentDetail: (String) -> Unit
) {
    // Suspends until actionFlow completes or the calling coroutine is cancelled, so run it in its
    // own coroutine.
    actionFlow.collect(ActionCollector(context, navigateToDocumentDetail))
}
