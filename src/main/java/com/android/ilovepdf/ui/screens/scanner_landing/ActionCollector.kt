/*
 * Adapts the view model's action flow to a FlowCollector, handing each emitted action, with the
 * stored context and navigation callback, to onActionReceived.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context

import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every action emitted by the view model to [onActionReceived].
 */
internal class ActionCollector(
    private val context: Context,
    private val navigateToDocumentDetail: (String) -> Unit
) : FlowCollector<ScannerDocumentListViewModel.Action> {
    /**
     * Runs in the collecting coroutine, so the next action is not delivered until this call
     * returns.
     */
    override suspend fun emit(value: ScannerDocumentListViewModel.Action) {
        onActionReceived(context, value, navigateToDocumentDetail)
    }
}
