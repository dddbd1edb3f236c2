// Stand-in for the Nutrient/PSPDFKit SDK Compose toolbar loader (com.pspdfkit.jetpack.compose.components; no
// registry serves the SDK): once the document is loaded, the toolbar offers the viewer's default menu items.
package com.pspdfkit.jetpack.compose.components

import com.pspdfkit.internal.ToolbarMenuConfiguration
import com.pspdfkit.jetpack.compose.interactors.DocumentState
import com.pspdfkit.ui.PdfActivity

internal suspend fun loadToolbarState(state: DocumentState) {
    state.menuConfiguration.value = ToolbarMenuConfiguration(PdfActivity.DEFAULT_MENU_ITEMS, enabled = state.document != null)
}
