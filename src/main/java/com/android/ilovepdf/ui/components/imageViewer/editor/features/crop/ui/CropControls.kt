/*
 * Lays out the crop editor's controls (aspect ratio picker, rotation slider and action buttons) in
 * one column, arranged either as a bottom pane or as a side pane. All state and callbacks come
 * from the caller and pass unchanged to the child components, so this composable keeps no state of
 * its own. The layout style picks the branch. In the bottom pane, the adaptive UI mode also
 * decides whether the ratio strip is centred and whether the actions form a trailing cluster.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.jetTheme.ILovePDF_surface_surface_invert

@Composable
fun CropControls(
    availableRatios: List<AspectRatioOption>,
    enabledRatios: Set<AspectRatioOption>,
    selectedRatio: AspectRatioOption,
    rotationDegrees: Float,
    onRatioPicked: (AspectRatioOption) -> Unit,
    onRotationChanged: (Float) -> Unit,
    onRotationInteractionChanged: (Boolean) -> Unit,
    onValueIndicatorChanged: (String?) -> Unit,
    onReset: () -> Unit,
    onSettings: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    layoutStyle: CropControlsLayoutStyle = CropControlsLayoutStyle.BottomPane,
) {
    // This is read on every composition, but only the bottom pane uses it; it has no effect on the
    // side pane.
    val adaptiveMode = rememberEditAdaptiveUiMode()
    // A bottom pane on a large single-pane screen uses the wider control arrangement
    val isLargeBottomPane =
        layoutStyle == CropControlsLayoutStyle.BottomPane &&
            adaptiveMode == EditAdaptiveUiMode.LargeSinglePane

    // Both branches show the same three controls in the same top-to-bottom order and differ only
    // in sizing, selector layout and spacing.
    when (layoutStyle) {
        CropControlsLayoutStyle.BottomPane -> {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(ILovePDF_surface_surface_invert),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // For example, BottomPane together with LargeSinglePane gives centerItems = true;
                // any other mode leaves the strip uncentred.
                AspectRatioSelector(
                    availableRatios = availableRatios,
                    enabledRatios = enabledRatios,
                    selectedOption = selectedRatio,
                    onAspectRatioPicked = onRatioPicked,
                    layoutStyle = AspectRatioSelectorLayoutStyle.HorizontalStrip,
                    centerItems = isLargeBottomPane,
                )
                CropRotationSlider(
                    rotationDegrees = rotationDegrees,
                    onRotationChanged = onRotationChanged,
                    onRotationInteractionChanged = onRotationInteractionChanged,
                    onValueIndicatorChanged = onValueIndicatorChanged,
                )
                // Only the bottom pane has this gap between the slider and the actions; the side
                // pane stacks them directly.
                Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))
                CropBottomActions(
                    onReset = onReset,
                    onSettings = onSettings,
                    onCancel = onCancel,
                    onConfirm = onConfirm,
                    layoutStyle = if (isLargeBottomPane) {
                        // A large bottom pane gathers the actions into a trailing cluster, while
                        // every other bottom pane uses the default arrangement.
                        CropBottomActionsLayoutStyle.TrailingCluster
                    } else {
                        CropBottomActionsLayoutStyle.Default
                    },
                )
            }
        }

        CropControlsLayoutStyle.SidePane -> {
            // The column fills the whole pane, not just its width, so its height is bounded and
            // the weighted selector below has a fixed amount of space to share.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(ILovePDF_surface_surface_invert)
                    ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // With weight(1f, fill = false), the Column measures the slider and actions first
                // and gives the grid at most the height left over. A tall four-column grid
                // therefore cannot push the other controls out of the pane, and it can stay
                // shorter when it needs less.
                AspectRatioSelector(
                    availableRatios = availableRatios,
                    enabledRatios = enabledRatios,
                    selectedOption = selectedRatio,
                    onAspectRatioPicked = onRatioPicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false),
                    layoutStyle = AspectRatioSelectorLayoutStyle.Grid4,
                )

                // It is stretched to full width here, whereas the bottom pane passes it no
                // modifier.
                CropRotationSlider(
                    rotationDegrees = rotationDegrees,
                    onRotationChanged = onRotationChanged,
                    onRotationInteractionChanged = onRotationInteractionChanged,
                    onValueIndicatorChanged = onValueIndicatorChanged,
                    modifier = Modifier.fillMaxWidth(),
                )

                // The side pane always uses the default arrangement, whatever the adaptive mode.
                CropBottomActions(
                    onReset = onReset,
                    onSettings = onSettings,
                    onCancel = onCancel,
                    onConfirm = onConfirm,
                    modifier = Modifier.fillMaxWidth(),
                    layoutStyle = CropBottomActionsLayoutStyle.Default,
                )
            }
        }
    }
}
