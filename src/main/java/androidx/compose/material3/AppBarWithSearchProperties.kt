/*
 * Holds the AppBarWithSearchStyle for an app bar with search, and Default wraps the default style.
 */
package androidx.compose.material3

/**
 * Represents the properties of the AppBarWithSearch.
 */
@ExperimentalMaterial3ExpressiveApi
class AppBarWithSearchProperties(
    val style: AppBarWithSearchStyle = AppBarWithSearchStyle.Default
) {
    companion object {
        val Default: AppBarWithSearchProperties = AppBarWithSearchProperties()
    }
}
