/*
 * Draws a 12 dp filled circle in the theme's info feedback color, a dot with no text or
 * parameters.
 */
package com.android.ilovepdf.ui.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors

@Composable
fun SimpleBadge() {
    // The circle shape clips the background to a round dot.
    Spacer(modifier = Modifier
        .size(12.dp)
        .background(
            color = ILovePDFColors.currentPalette.feedbackInfo8, shape = CircleShape
        )
    )
}
