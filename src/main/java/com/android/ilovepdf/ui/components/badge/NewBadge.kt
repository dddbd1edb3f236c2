/*
 * Draws a small label that marks a feature as new, with text on a pill-shaped background colored
 * from the current palette.
 */
package com.android.ilovepdf.ui.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun NewBadge(modifier: Modifier = Modifier) {
    // The caller's modifier goes before the background, so any padding it sets lies outside the
    // colored pill rather than inside it.
    Box(
        modifier
            .background(
                // Corner radius large enough to give a fully rounded pill shape
                ILovePDFColors.currentPalette.ilovepdf3, RoundedCornerShape(Int.MAX_VALUE.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 4 dp horizontal and 2 dp vertical padding sits inside the Box, so the background
        // reaches that far past the text on each side; the label is read from string resources, so
        // it follows the device language.
        Text(
            text = stringResource(R.string.new_feature_badge),
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            color = ILovePDFColors.currentPalette.grey12,
            style = ILovePDFTypography.label.medium.emphasized
        )
    }
}
