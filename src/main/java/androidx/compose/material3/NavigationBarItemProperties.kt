/*
 * Holds the NavigationBarItemStyle for a navigation bar item, and Default wraps
 * NavigationBarItemStyle.Default.
 */
package androidx.compose.material3

/**
 * Represents the properties of the NavigationBarItem.
 */
@ExperimentalMaterial3ExpressiveApi
class NavigationBarItemProperties(
    val style: NavigationBarItemStyle = NavigationBarItemStyle.Default
) {
    companion object {
        val Default: NavigationBarItemProperties = NavigationBarItemProperties()
    }
}
