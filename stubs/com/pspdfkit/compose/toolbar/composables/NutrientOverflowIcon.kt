// Stand-in for the Nutrient/PSPDFKit SDK toolbar overflow icon (com.pspdfkit.compose.toolbar.composables; no
// registry serves the SDK): the Material "more" icon in the toolbar's icon colour.
package com.pspdfkit.compose.toolbar.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pspdfkit.compose.theme.UiTheme

@Composable
internal fun NutrientOverflowIcon() {
    Icon(Icons.Filled.MoreVert, contentDescription = null, tint = UiTheme.colors.mainToolbar.iconColor)
}
