// Stand-in for the Nutrient/PSPDFKit SDK toolbar subscription handle (com.pspdfkit.compose.toolbar.adapter; no
// registry serves the SDK): closing it removes what was registered.
package com.pspdfkit.compose.toolbar.adapter

fun interface ToolbarSubscription {
    fun close()
}
