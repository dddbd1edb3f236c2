/*
 * Connects the crop screen to a CropViewModel obtained from Koin. It collects the view model's
 * options, selected-ratio and enabled-ratio flows as lifecycle-aware Compose state, wraps them in
 * a CropUiState, wires every user action to a view-model method through CropUiActions, and passes
 * both to CropScreen. Two effects run alongside the UI: one forwards crop events to the caller,
 * and the other reads the image's bounds so the view model learns its size.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.CropEvent
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.CropViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.decodeImageBounds
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropUiState
import com.android.ilovepdf.ui.screens.imageViewer.CropScreen

@Composable
fun CropRoute(
    imagePath: String,
    onCropResult: (Bitmap?) -> Unit
) {
    val viewModel: CropViewModel = koinViewModel()
    val context = LocalContext.current
    val cropOptions by viewModel.cropOptions.collectAsStateWithLifecycle()
    val selectedAspectRatio by viewModel.selectedAspectRatio.collectAsStateWithLifecycle()
    val enabledRatios by viewModel.enabledRatios.collectAsStateWithLifecycle()

    // System back goes through the same view-model cancel method as the Cancel action.
    BackHandler(onBack = viewModel::onCancel)

    // Keyed on the view model, so one collector runs per instance. Success passes the cropped
    // bitmap up and Dismiss passes null, so a null result means no crop.
    LaunchedEffect(viewModel) {
        viewModel.cropEvents.collect { event ->
            when (event) {
                is CropEvent.Success -> onCropResult(event.bitmap)
                is CropEvent.Dismiss -> onCropResult(null)
            }
        }
    }

    // Re-runs whenever imagePath changes. If the bounds cannot be decoded, the view model's
    // dimensions are left unset.
    LaunchedEffect(imagePath) {
        val dimensions = decodeImageBounds(context, imagePath.toCropImageUri())
        if (dimensions != null) {
            viewModel.setImageDimensions(dimensions.width, dimensions.height)
        }
    }

    // cropState and availableRatios are read directly from the view model instead of being
    // collected as flows, and rotation changes go straight to cropState.
    CropScreen(
        state = CropUiState(
            imagePath = imagePath,
            cropState = viewModel.cropState,
            cropOptions = cropOptions,
            selectedAspectRatio = selectedAspectRatio,
            availableRatios = viewModel.availableRatios,
            enabledRatios = enabledRatios
        ),
        actions = CropUiActions(
            onCancel = viewModel::onCancel,
            onConfirm = viewModel::onCropConfirmed,
            onReset = viewModel::resetCrop,
            onAspectRatioPicked = viewModel::updateAspectRatio,
            onFrameWidthChanged = viewModel::updateFrameWidth,
            onFrameAlphaChanged = viewModel::updateFrameAlpha,
            onSettingsOpened = viewModel::onSettingsOpened,
            onSettingsDismissed = viewModel::onSettingsDismissed,
            onRotationChanged = viewModel.cropState::updateRotationDegrees,
            onImageCropped = viewModel::onImageCropped
        )
    )
}
