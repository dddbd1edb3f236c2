/*
 * Collects the detail view model's actions and passes each one to onActionReceived, along with the
 * context, image navigation, snackbar host and back callbacks held here.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ScannerDocumentActionCollector(
    private val context: Context,
    private val navigateToImage: (String) -> Unit,
    private val hostState: SnackbarHostState,
    private val onBack: () -> Unit,
) : FlowCollector<ScannerDocumentDetailViewModel.Action> {
    override suspend fun emit(value: ScannerDocumentDetailViewModel.Action) {
        // The collector keeps no state of its own; all handling happens in onActionReceived.
        onActionReceived(context, value, navigateToImage, hostState, onBack)
    }
}
