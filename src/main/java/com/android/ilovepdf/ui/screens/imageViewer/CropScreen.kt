/*
 * Builds the crop editing screen from a CropUiState and a CropUiActions bundle, laying it out
 * either as two panes with the controls at the side or as one column with the controls under the
 * image. Both layouts share one viewport composable, which hosts the cropper and a floating value
 * chip, and one controls panel that forwards state fields and actions to CropControls. CropScreen
 * keeps only screen-local state: whether the settings sheet is open and the current indicator
 * text. The cropper callbacks and the controls write the same indicator variable, so whichever
 * reported last is what the chip shows.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.toCropImageUri
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.CropperCallbacks
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.ImageCropperFromUri
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.rememberImageCropperState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui.CropControls
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui.CropControlsLayoutStyle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui.CropSettingsBottomSheet
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditTwoPaneDefaults
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditTwoPaneScaffold
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

/**
 * Composes the whole crop screen; it holds no crop data itself, reading it from state and
 * reporting every user intent through actions.
 */
@Composable
fun CropScreen(state: CropUiState, actions: CropUiActions, modifier: Modifier = Modifier) {
    // Held with remember, so it lives only as long as this composition; it is not part of
    // CropUiState.
    var showSettings by remember { mutableStateOf(false) }
    val colors = ILovePDFColors.current
    // Checked on every recomposition, so a window size change can switch layouts while the state
    // and actions stay the same.
    val isTwoPane = rememberEditAdaptiveUiMode() == EditAdaptiveUiMode.TwoPane
    // Null hides the chip in the viewport; any non-null string is shown as is.
    var valueIndicator by remember { mutableStateOf<String?>(null) }
    // Remembered without keys, so the same lambda instance is passed to the cropper callbacks and
    // the controls on every recomposition, and it can be left out of the cropperCallbacks keys.
    val onValueIndicatorChanged = remember<(String?) -> Unit> { { value -> valueIndicator = value } }
    // Keyed on state, so a new CropUiState instance gives a new lambda that targets that
    // instance's cropState.
    val onRotationInteractionChanged = remember(state) {
        { active: Boolean -> state.cropState.setRotationInteractionActive(active) }
    }
    val imagePath = state.imagePath
    // The conversion runs again only when imagePath changes, so recompositions for rotation or the
    // indicator reuse the same Uri.
    val imageUri = remember(imagePath) { state.imagePath.toCropImageUri() }
    // Rebuilt only when the Uri or the onImageCropped action changes; load and crop failures are
    // only logged with the Uri, and nothing is shown on screen.
    val cropperCallbacks = remember(imageUri, actions.onImageCropped) {
        CropperCallbacks(
            onImageCropped = actions.onImageCropped,
            onIndicatorChanged = onValueIndicatorChanged,
            onFailedToLoadImage = { error ->
                Log.e("CropScreen", "Error fatal cargando imagen: $imageUri", error)
            },
            onFailedToCropImage = { error ->
                Log.e("CropScreen", "Error cropping image: $imageUri", error)
            }
        )
    }

    if (isTwoPane) {
        // In both branches, background comes before systemBarsPadding, so the surface colour fills
        // the area under the system bars while the content is inset from them.
        EditTwoPaneScaffold(
            modifier = modifier
                .fillMaxSize()
                .background(colors.surface.secondary)
                .systemBarsPadding(),
            initialSidePaneWidth = EditTwoPaneDefaults.InitialSidePaneWidth,
            viewport = {
                CropViewport(
                    imageUri = imageUri,
                    state = state,
                    callbacks = cropperCallbacks,
                    onReset = actions.onReset,
                    valueIndicator = valueIndicator,
                    modifier = Modifier.fillMaxSize()
                )
            },
            sidePane = {
                CropControlsPanel(
                    state = state,
                    actions = actions,
                    layoutStyle = CropControlsLayoutStyle.SidePane,
                    onRotationInteractionChanged = onRotationInteractionChanged,
                    onValueIndicatorChanged = onValueIndicatorChanged,
                    onSettings = {
                        actions.onSettingsOpened()
                        showSettings = true
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        )
    } else {
        // The controls panel is unweighted, so the Column measures it first and splits the
        // leftover height between the viewport and the spacer.
        Column(
            modifier.fillMaxSize().background(colors.surface.secondary).systemBarsPadding(),
            Arrangement.Top, Alignment.Start
        ) {
            // Usamos weight(1f) estricto para que el Viewport tenga un tamaño definido
            CropViewport(
                imageUri = imageUri,
                state = state,
                callbacks = cropperCallbacks,
                onReset = actions.onReset,
                valueIndicator = valueIndicator,
                modifier = Modifier.fillMaxWidth().weight(1f),
            )

            // With weights 1 and 0.1, a leftover 550 px gives the viewport 500 px and this gap 50
            // px.
            Spacer(Modifier.weight(0.1f))

            // No modifier is passed here, so the panel takes its natural height at the bottom.
            CropControlsPanel(
                state = state,
                actions = actions,
                layoutStyle = CropControlsLayoutStyle.BottomPane,
                onRotationInteractionChanged = onRotationInteractionChanged,
                onValueIndicatorChanged = onValueIndicatorChanged,
                onSettings = {
                    actions.onSettingsOpened()
                    showSettings = true
                },
            )
        }
    }

    // Placed outside both layout branches so the sheet works the same in either mode; dismissal
    // notifies actions before hiding it locally.
    if (showSettings) {
        CropSettingsBottomSheet(
            cropOptions = state.cropOptions,
            onDismiss = {
                actions.onSettingsDismissed()
                showSettings = false
            },
            updateFrameWidth = actions.onFrameWidthChanged,
            updateFrameAlpha = actions.onFrameAlphaChanged,
        )
    }
}

/**
 * Shows the cropper in a clipped box, resets the crop on a double tap, and overlays the indicator
 * chip when one is set.
 */
@Composable
private fun CropViewport(
    imageUri: Uri,
    state: CropUiState,
    callbacks: CropperCallbacks,
    onReset: () -> Unit,
    valueIndicator: String?,
    modifier: Modifier = Modifier,
) {
    // The pointerInput key restarts the tap detector whenever onReset changes, so a double tap
    // always calls the current reset action.
    Box(
        modifier
            .clipToBounds()
            .background(ILovePDFColors.current.surface.secondary)
            .pointerInput(onReset) {
                // Double tap on the viewport resets the crop
                detectTapGestures(onDoubleTap = { onReset() })
            },
        contentAlignment = Alignment.Center
    ) {
        // The cropper reads and updates the shared cropState, and it is given the same crop
        // options that the settings sheet edits.
        ImageCropperFromUri(
            uri = imageUri,
            state = state.cropState,
            callbacks = callbacks,
            modifier = Modifier.fillMaxSize(),
            config = state.cropOptions,
        )

        // Declared after the cropper, so the Box draws the chip on top of the image.
        if (valueIndicator != null) {
            ViewportValueIndicatorChip(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = ILovePDFSpacing.current.lg),
            ) {
                Text(
                    text = valueIndicator,
                    style = ILovePDFTypography.current.body.medium.emphasized
                )
            }
        }
    }
}

/**
 * Adapts CropUiState and CropUiActions to CropControls; the two layouts differ only in layoutStyle
 * and modifier.
 */
@Composable
private fun CropControlsPanel(
    state: CropUiState,
    actions: CropUiActions,
    layoutStyle: CropControlsLayoutStyle,
    onRotationInteractionChanged: (Boolean) -> Unit,
    onValueIndicatorChanged: (String?) -> Unit,
    onSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The rotation shown is read from cropState, while changes are reported through
    // actions.onRotationChanged, so the slider follows whatever the cropper state holds.
    CropControls(
        availableRatios = state.availableRatios,
        enabledRatios = state.enabledRatios,
        selectedRatio = state.selectedAspectRatio,
        rotationDegrees = state.cropState.rotationDegrees,
        onRatioPicked = actions.onAspectRatioPicked,
        onRotationChanged = actions.onRotationChanged,
        onRotationInteractionChanged = onRotationInteractionChanged,
        onValueIndicatorChanged = onValueIndicatorChanged,
        onReset = actions.onReset,
        onSettings = onSettings,
        onCancel = actions.onCancel,
        onConfirm = actions.onConfirm,
        modifier = modifier,
        layoutStyle = layoutStyle,
    )
}

/**
 * Preview with a single Original ratio that is both available and enabled, and with no-op actions.
 */
@Preview
@Composable
fun CropScreenPreview() {
    ILovePDFTheme(isSystemInDarkTheme()) {
        // rememberImageCropperState is called inside the theme, so the preview's cropper state is
        // created in composition, as CropScreen expects.
        CropScreen(
            state = CropUiState(
                imagePath = "https://picsum.photos/1080/1920",
                cropState = rememberImageCropperState(initialRotationDegrees = 0f),
                cropOptions = CropConfig(),
                selectedAspectRatio = AspectRatioOption.Original,
                availableRatios = listOf(AspectRatioOption.Original),
                enabledRatios = setOf(AspectRatioOption.Original),
            ),
            actions = CropUiActions(
                onImageCropped = {},
                onFrameWidthChanged = {},
                onFrameAlphaChanged = {},
                onAspectRatioPicked = {},
                onRotationChanged = {},
                onReset = {},
                onCancel = {},
                onConfirm = {},
                onSettingsOpened = {},
                onSettingsDismissed = {},
            ),
        )
    }
}
