/*
 * Shows the drawing editor's floating options panel (brush, shape, font or eraser) over the
 * canvas, in the space between the top and bottom bars. The adaptive layout mode sets the panel's
 * width rules. The bar heights and fixed margins are subtracted from the available height, and the
 * rest is passed to the chosen panel as a height cap. Visibility follows state.activePanel. A
 * remembered copy of the last non-NONE panel decides what is drawn, so the panel being hidden
 * stays on screen while it animates out. Data is read from DrawFloatingPanelUiState, and callbacks
 * and the thickness conversion are taken from DrawFloatingPanelActions.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.ink.brush.Brush
import androidx.ink.brush.StockBrushes
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushBackend
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.BrushPreviewStroke

/**
 * Used as the horizontal inset on both sides and as the extra gap above the bottom bar.
 */
private val PANEL_OUTER_MARGIN = 16.dp
/**
 * Extra space kept below the top bar, so the panel never touches it.
 */
private val PANEL_TOP_GAP = 36.dp

/**
 * Works only for as long as topBarHeight and bottomBarHeight match the bars actually drawn,
 * because they set both the padding and the height cap.
 */
@Composable
internal fun DrawFloatingPanel(
    state: DrawFloatingPanelUiState,
    actions: DrawFloatingPanelActions,
    topBarHeight: Dp,
    bottomBarHeight: Dp,
    modifier: Modifier = Modifier
) {
    val layoutMode = rememberEditAdaptiveUiMode()
    // Width fraction for each layout mode, e.g. in LargeSinglePane a 600dp-wide area gives 0.64 ×
    // 600 = 384dp, which the 340dp maximum below then cuts down.
    val panelWidthFraction = when (layoutMode) {
        EditAdaptiveUiMode.CompactSinglePane -> 0.84f
        EditAdaptiveUiMode.LargeSinglePane -> 0.64f
        EditAdaptiveUiMode.TwoPane -> 0.78f
    }
    val panelMaxWidth = when (layoutMode) {
        EditAdaptiveUiMode.CompactSinglePane -> 390.dp
        EditAdaptiveUiMode.LargeSinglePane -> 340.dp
        EditAdaptiveUiMode.TwoPane -> 320.dp
    }
    // Compact and two-pane modes fill the padded width, and only LargeSinglePane narrows the
    // panel, to the smaller of the fraction and the cap.
    val sizedModifier = when (layoutMode) {
        EditAdaptiveUiMode.CompactSinglePane -> Modifier.fillMaxWidth()
        EditAdaptiveUiMode.LargeSinglePane -> Modifier
            .fillMaxWidth(panelWidthFraction)
            .widthIn(max = panelMaxWidth)
        EditAdaptiveUiMode.TwoPane -> Modifier.fillMaxWidth()
    }

    // Keeps the last shown panel so its content stays drawn while the exit animation runs.
    val lastActivePanel = remember { mutableStateOf(state.activePanel) }
    // NONE is never stored here, so after activePanel turns NONE the when below still draws the
    // panel that is leaving.
    if (state.activePanel != DrawPanelState.NONE) {
        lastActivePanel.value = state.activePanel
    }

    // The panel enters by fading in while sliding up from half its own height, and it exits by
    // sliding down half its height while fading out.
    AnimatedVisibility(
        visible = state.activePanel != DrawPanelState.NONE,
        enter = fadeIn() + slideInVertically { it / 2 },
        exit = slideOutVertically { it / 2 } + fadeOut()
    ) {
        BoxWithConstraints(modifier = modifier.fillMaxSize()) {
            // Sums the same amounts the Box below uses as vertical padding, e.g. 56dp top bar + 36
            // + 80dp bottom bar + 16 = 188dp, which leaves 612dp on an 800dp-tall screen.
            val reservedHeight = topBarHeight + PANEL_TOP_GAP + bottomBarHeight + PANEL_OUTER_MARGIN
            // Clamped at zero so that a very short window never hands the panels a negative height
            // cap.
            val usableHeight = (maxHeight - reservedHeight).coerceAtLeast(0.dp)

            // Bottom-centre alignment anchors the panel just above the bottom bar, and it grows
            // upward into the padded area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = PANEL_OUTER_MARGIN,
                        top = topBarHeight + PANEL_TOP_GAP,
                        end = PANEL_OUTER_MARGIN,
                        bottom = bottomBarHeight + PANEL_OUTER_MARGIN
                    ),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Switches on the remembered panel rather than state.activePanel, so the exit
                // animation has content to animate.
                when (lastActivePanel.value) {
                    DrawPanelState.BRUSH -> {
                        BrushPanel(
                            presets = state.brushPresets,
                            selectedPreset = state.selectedBrushPreset,
                            selectedColor = state.selectedColor,
                            selectedCustomEmoji = state.selectedCustomEmoji,
                            sliderValue = state.brushSliderValue,
                            maxPanelHeight = usableHeight,
                            onPresetSelected = actions.onBrushPresetSelected,
                            onSliderValueChanged = actions.onBrushSliderValueChanged,
                            onPickCustomEmoji = actions.onCustomEmojiPickerRequested,
                            toPx = actions.toThicknessPx,
                            modifier = sizedModifier
                        )
                    }

                    DrawPanelState.SHAPE -> {
                        ShapePanel(
                            state = state.shape,
                            hasActiveShape = state.hasActiveShape,
                            maxPanelHeight = usableHeight,
                            actions = actions.shapeActions,
                            modifier = sizedModifier
                        )
                    }

                    DrawPanelState.FONT -> {
                        FontPanel(
                            fonts = state.fonts,
                            selectedFontId = state.selectedFontId,
                            maxPanelHeight = usableHeight,
                            onFontSelected = actions.onFontSelected,
                            modifier = sizedModifier
                        )
                    }

                    DrawPanelState.ERASER -> {
                        // The preview uses an ink stroke when any ink preset exists, otherwise a vector preset.
                        val isEditingInkStrokes = state.brushPresets.any { it.backend == BrushBackend.INK }
                        // Picks the preset with id "ribbon", or else the first vector preset, or
                        // null when neither exists, in which case no preview is drawn. It is
                        // recomputed only when the preset list changes.
                        val fallbackBrush = remember(state.brushPresets) {
                            state.brushPresets.firstOrNull { it.id == "ribbon" }
                                ?: state.brushPresets.firstOrNull { it.backend == BrushBackend.VECTOR }
                        }

                        // Unlike the other panels, the eraser gets its height cap through the
                        // modifier, and wrapContentHeight lets it shrink to fit its content.
                        EraserPanel(
                            sliderValue = state.eraserSliderValue,
                            onSliderValueChanged = actions.onEraserSliderValueChanged,
                            toPx = actions.toThicknessPx,
                            modifier = sizedModifier
                                .heightIn(max = usableHeight)
                                .wrapContentHeight(),
                            previewContent = {
                                if (isEditingInkStrokes) {
                                    // The eraser slider value is converted to pixels and used as
                                    // the ink brush size, so the preview stroke is as wide as the
                                    // eraser.
                                    val thicknessPx = actions.toThicknessPx(state.eraserSliderValue).toFloat()
                                    // Keyed on the thickness, so the brush is rebuilt only when
                                    // its size changes and not on every recomposition.
                                    val inkPreviewBrush = remember(thicknessPx) {
                                        // Builds an opaque white pressure-pen brush, so the
                                        // preview shows the eraser's footprint whatever colour is
                                        // currently selected.
                                        Brush.createWithColorIntArgb(
                                            family = StockBrushes.pressurePen(),
                                            colorIntArgb = 0xFFFFFFFF.toInt(),
                                            size = thicknessPx,
                                            epsilon = 0.15f
                                        )
                                    }
                                    BrushPreviewStroke(
                                        brush = inkPreviewBrush,
                                        sliderValue = state.eraserSliderValue,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(80.dp)
                                    )
                                } else if (fallbackBrush != null) {
                                    // For the vector path, the fallback preset is drawn in white
                                    // at the eraser's slider value, and the current custom emoji
                                    // is passed along.
                                    BrushPreviewStroke(
                                        preset = fallbackBrush,
                                        previewColor = Color.White,
                                        sliderValue = state.eraserSliderValue,
                                        customEmoji = state.selectedCustomEmoji,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(80.dp)
                                    )
                                }
                            }
                        )
                    }

                    // Reached only while no panel has opened since the first composition, and it
                    // draws nothing.
                    DrawPanelState.NONE -> Unit
                }
            }
        }
    }
}
