/*
 * Lays out a fixed-size icon and a text label side by side, with the label in the app's large
 * regular body style.
 */
package com.android.ilovepdf.ui.components.files

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

/**
 * A label with its icon in front, for buttons and menu items.
 */
@Composable
fun LeadingWithText(@DrawableRes drawable: Int, text: String) {
    // Centres the icon and the label on the same line, whatever the label's height.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A null description marks the icon as decorative, so the label next to it carries the
        // meaning.
        Icon(painter = painterResource(drawable), contentDescription = null, modifier = Modifier.size(24.dp))
        // Fixed 8 dp gap between the icon and the label.
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text, style = ILovePDFTypography.body.large.regular)
    }
}
