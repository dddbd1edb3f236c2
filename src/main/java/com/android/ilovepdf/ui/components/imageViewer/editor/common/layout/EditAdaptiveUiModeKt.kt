/*
 * Picks the editor's layout mode from the window size class and the container's shape, and
 * recomputes only when those inputs change.
 */
@file:JvmName("EditAdaptiveUiModeKt")

package com.android.ilovepdf.ui.components.imageViewer.editor.common.layout

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.window.core.layout.WindowSizeClass

@Composable
fun rememberEditAdaptiveUiMode(): EditAdaptiveUiMode {
    val adaptiveInfo = currentWindowAdaptiveInfo(supportLargeAndXLargeWidth = true)
    val windowInfo = LocalWindowInfo.current

    val containerSize = windowInfo.containerSize

    // Width must strictly exceed height, so a square container counts as portrait and never gets
    // TwoPane.
    val isLandscape = containerSize.width > containerSize.height

    val isLargeWidth = adaptiveInfo.windowSizeClass
        .isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_EXPANDED_LOWER_BOUND)

    val hasEnoughHeight = adaptiveInfo.windowSizeClass
        .isHeightAtLeastBreakpoint(WindowSizeClass.HEIGHT_DP_MEDIUM_LOWER_BOUND)

    // Keyed on the size class and both container dimensions, so rotating or resizing gives a fresh
    // mode.
    return remember(adaptiveInfo.windowSizeClass, containerSize.width, containerSize.height) {
        when {
            // Two panes need expanded width, landscape and at least medium height; expanded width
            // alone gives LargeSinglePane.
            isLargeWidth && isLandscape && hasEnoughHeight -> EditAdaptiveUiMode.TwoPane
            isLargeWidth -> EditAdaptiveUiMode.LargeSinglePane
            else -> EditAdaptiveUiMode.CompactSinglePane
        }
    }
}
