/*
 * Coroutine helpers: one scrolls content by the keyboard height without blocking the caller, the
 * other shows a snackbar before notifying the view model.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.material3.SnackbarHostState
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun launchScrollBy(
        scope: CoroutineScope,
        scrollState: ScrollState,
        keyboardHeight: Int
) {
    // scrollBy suspends, so it runs in a launched coroutine.
    scope.launch { scrollState.scrollBy(keyboardHeight.toFloat()) }
}

private suspend fun showSnackbarThenMarkShown(
        snackbarHostState: SnackbarHostState,
        snackbarMessage: String,
        viewModel: DeleteAccountInfoViewModel
) {
    snackbarHostState.showSnackbar(snackbarMessage)
    // Reached only once showSnackbar returns, after the snackbar is dismissed.
    viewModel.onSnackbarShown()
}
