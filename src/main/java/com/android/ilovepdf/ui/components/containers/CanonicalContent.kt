package com.android.ilovepdf.ui.components.containers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.currentWindowSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.window.core.layout.WindowWidthSizeClass

/**
 * Canonical Layout that automatically animates between a 1-pane layout and a 2-pane layout.
 * It is a 2-pane layout only when the window width size class is Expanded and the window
 * is at least 1200dp wide; otherwise it is a 1-pane layout.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun CanonicalLayoutWithAnimatedSupportingPane(
    modifier: Modifier = Modifier,
    mainPaneContent: @Composable () -> Unit,
    supportingPaneContent: @Composable () -> Unit = {},
    state: SupportingPaneState
) {
    // 1. Detect adaptive window pane mapping
    val adaptiveInfo = currentWindowAdaptiveInfo()
    val containerSize = currentWindowSize()
    val density = LocalDensity.current
    // Window size comes in pixels; converting to dp lets it be compared with the 1200.dp threshold
    // below.
    val containerDpSize = with(density) { containerSize.toSize().toDpSize() }
    
    val windowSizeClass = adaptiveInfo.windowSizeClass
    // Both checks must hold. Expanded begins at 840dp, so a 1000dp window is Expanded but still
    // gets one pane.
    val isExpanded = windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED &&
            containerDpSize.width >= 1200.dp
    
    // 2. Animate the pane width dynamically
    val targetPaneWidth = if (state.isOpen) 360.dp else 0.dp
    val animatedPaneWidth by animateDpAsState(
        targetValue = targetPaneWidth,
        label = "paneWidth"
    )
    
    if (isExpanded) {
        // Dual-pane Canonical Layout
        Row(modifier = modifier.fillMaxSize()) {
            // main pane
            Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                // The weighted main pane takes whatever the supporting pane leaves. A 1400dp
                // window with the pane open gives 1400 - 360 = 1040dp.
                mainPaneContent()
            }
            
            // This keys off the animated width rather than state.isOpen, so the fade follows the
            // collapse until the width reaches zero.
            AnimatedVisibility(
                visible = animatedPaneWidth > 0.dp,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Pane Divider / Scroll Bar (optional)
            }
            
            // supporting pane side
            Box(
                modifier = Modifier
                    .width(animatedPaneWidth)
                    .fillMaxHeight()
            ) {
                // Content leaves as soon as the pane closes, while the width is still shrinking.
                if (state.isOpen) {
                    supportingPaneContent()
                }
            }
        }
    } else {
        // Single-pane: just the main content
        Box(modifier = modifier.fillMaxSize()) {
            // In this branch state is ignored, so supporting content is never shown.
            mainPaneContent()
        }
    }
}

/**
 * Helper remember state for Pane toggles
 */
@Composable
fun rememberSupportingPaneState(initiallyOpen: Boolean = false): SupportingPaneState {
    var state = rememberSaveable { mutableStateOf(initiallyOpen) }
    // Built once per composition. Its setter writes to the saveable flag, so the open state
    // survives recreation.
    return remember {
        SupportingPaneState(state.value) { state.value = it }
    }
}
