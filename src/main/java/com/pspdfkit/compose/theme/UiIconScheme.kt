/*
 * Holds the document info icon scheme; default() returns the one built by getDefaultUiIcons().
 */
package com.pspdfkit.compose.theme

import io.nutrient.ui.theme.getDefaultUiIcons

data class UiIconScheme(
    val documentInfoIconScheme: DocumentInfoIconScheme
) {
    public companion object {
        public fun default(): UiIconScheme = getDefaultUiIcons()
    }
}
