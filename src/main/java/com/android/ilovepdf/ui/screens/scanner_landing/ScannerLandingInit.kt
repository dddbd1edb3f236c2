/*
 * Starts the scanner landing screen. It sends the Init event to the view model. It then collects
 * the view model's actions in a new coroutine of the caller's scope, passing each action to
 * onActionReceived with the context and an onOpenMedia callback that launches the photo picker for
 * images only.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.initLanding(
    viewModel: ScannerLandingViewModel,
    context: Context,
    mediaPicker:  ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    viewModel.onEvent(ScannerLandingViewModel.Event.Init)

    this.launch {
        // Actions are handled one at a time, in emission order; the launch keeps this collection
        // from blocking the caller until the scope is cancelled.
        viewModel.actionFlow.collect { action ->
            onActionReceived(
                action = action,
                context = context,
                onOpenMedia = {
                    mediaPicker.launch(
                        PickVisualMediaRequest(
                            mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly,
                        ),
                    )
                },
            )
        }
    }

}
