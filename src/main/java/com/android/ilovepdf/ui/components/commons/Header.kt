/*
 * Renders a section title as Text in the theme's title color and emphasized medium title style,
 * with a preview.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun Header(text: String, modifier: Modifier = Modifier) {
    // Padding comes after the caller's modifier, so the 4dp above and below sits inside the
    // caller's own sizing.
    Text(
        text = text,
        modifier = modifier.padding(vertical = 4.dp),
        color = ILovePDFColors.current.text.title,
        style = ILovePDFTypography.title.medium.emphasized
    )
}

@Preview
@Composable
fun PreviewHeader() {
    Header("Text")
}
