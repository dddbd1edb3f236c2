/*
 * Covers the whole area it is given with black at half opacity and centres a spinner in the
 * theme's accent colour, to sit on top of a screen while work runs.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors

/**
 * Dims what lies beneath and shows a progress indicator; touches do not reach the content below.
 */
@Composable
fun LoadingScreen(modifier: Modifier = Modifier) {
    // The click handler is empty and has no indication, so taps are taken with no ripple or other
    // visual feedback.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        // The colour comes from the theme's composition local, so the spinner follows the current
        // theme.
        CircularProgressIndicator(color = ILovePDFColors.current.accent.default)
    }
}
