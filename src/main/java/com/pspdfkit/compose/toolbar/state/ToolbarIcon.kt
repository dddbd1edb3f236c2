package com.pspdfkit.compose.toolbar.state

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icon abstraction for toolbar items.
 *
 * Use:
 * - [Resource] for drawables
 * - [Vector] for `ImageVector`
 * - [Composed] for fully custom icon composables
 */
@Immutable
sealed interface ToolbarIcon {
    data class Resource(@DrawableRes val id: Int, val tint: Color? = null) : ToolbarIcon
    data class Vector(val image: ImageVector, val tint: Color? = null) : ToolbarIcon
    /**
     * Equality compares the lambda by reference, so a lambda created anew on each recomposition
     * makes otherwise identical icons unequal.
     */
    data class Composed(val content: @Composable () -> Unit) : ToolbarIcon
}
