/*
 * Defines the default Material 3 shape scale for the theme, with corner radii growing from 4dp to
 * 12dp.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

object BeatKitShapes {
    val default = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(8.dp),
        large = RoundedCornerShape(12.dp)
    )
}
