/*
 * Connects the split-by-size content to its view model. Koin resolves the view model, its ui state
 * is collected as Compose state, and each user action from the content becomes a view model call.
 * The caller supplies the size and page count. The final split action goes straight back to the
 * caller without touching the view model.
 */
package com.android.ilovepdf.ui.screens.split

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.android.ilovepdf.presentation.viewmodel.split.SplitBySizeViewModel

/**
 * Entry point do fluxo "Split by Size".
 */
@Composable
fun SplitBySizeScreen(
    onBackPressed: () -> Unit,
    onSplitClicked: (targetSize: Int, enableCompression: Boolean) -> Unit,
    originalSizeInKb: Int,
    totalPages: Int,
) {
    // koinViewModel scopes the instance to the current ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val viewModel: SplitBySizeViewModel = koinViewModel()

    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Confirming the dialog first applies the entered value and then hides the dialog. A unit
    // change forwards originalSizeInKb along with the selected unit.
    SplitBySizeContent(
        uiState = uiState,
        originalSizeInKb = originalSizeInKb,
        totalPages = totalPages,
        onBackPressed = onBackPressed,
        onInputClick = { viewModel.toggleDialog(show = true) },
        onSplitClicked = onSplitClicked,
        onUnitSelected = { selectedUnit ->
            viewModel.onUnitSelected(selectedUnit, originalSizeInKb)
        },
        onCompressionToggle = viewModel::toggleCompression,
        onDialogConfirm = { kbValue ->
            viewModel.onInputTextChanged(kbValue)
            viewModel.toggleDialog(show = false)
        },
        onDialogDismiss = {
            viewModel.toggleDialog(show = false)
        },
    )
}
