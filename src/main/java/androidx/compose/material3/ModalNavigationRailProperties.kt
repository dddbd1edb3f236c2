/*
 * Groups the modal navigation rail's style, window insets, vertical arrangement and wide-rail
 * properties. By default these are the modal rail style, unspecified insets and top arrangement.
 */
package androidx.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.WindowInsets

/**
 * Represents the properties of the ModalNavigationRail.
 */
@ExperimentalMaterial3ExpressiveApi
class ModalNavigationRailProperties(
    val style: NavigationRailStyle = NavigationRailStyle.modal,
    var windowInsets: WindowInsets = WindowInsets.Unspecified,
    val arrangement: Arrangement.Vertical = Arrangement.Top,
    val expandedProperties: ModalWideNavigationRailProperties = createDefaultModalWideNavigationRailProperties(),
) {
    /**
     * windowInsets is a var, so assigning it on the shared Default instance changes it for every
     * user of Default.
     */
    companion object {
        /** The default [ModalNavigationRailProperties] instance. */
        val Default: ModalNavigationRailProperties =
            ModalNavigationRailProperties()
    }
}
