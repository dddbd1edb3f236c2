/*
 * Draws a 32 dp circular color swatch that reports taps through onClick. When selected, a 16 dp
 * dot in the theme's secondary surface color is drawn at the center of the swatch. The preview
 * shows three swatches side by side, with only the middle one selected.
 */
package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

/**
 * A selectable color circle.
 *
 * @param color The color to display
 * @param selected Whether this circle is selected
 * @param onClick Callback when the circle is clicked
 * @param modifier Modifier for the component
 */
@Composable
fun BeatKitSelectableColorCircle(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme colors come from the composition local, so they follow whichever BeatKitTheme encloses
    // this call.
    val colors = LocalBeatKitColors.current

    // Clip comes before clickable in the chain, so the click indication is drawn inside the circle
    // rather than the square bounds.
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .semantics {
                contentDescription = "Color option"
                role = Role.Button
            },
        contentAlignment = Alignment.Center,
    ) {
        // The swatch fills the whole box and has a 1 dp border in the theme's secondary text
        // color.
        Surface(
            modifier = Modifier.size(32.dp),
            shape = CircleShape,
            color = color,
            border = BorderStroke(1.dp, colors.text.secondary),
        ) {}

        // The dot is emitted after the swatch, so the Box draws it on top, and contentAlignment
        // centers it.
        if (selected) {
            Surface(
                modifier = Modifier.size(16.dp),
                shape = CircleShape,
                color = colors.surface.secondary,
            ) {}
        }
    }
}

@Preview
@Composable
private fun BeatKitSelectableColorCirclePreview() = BeatKitTheme {
    // Spacing of 12 dp between the three 32 dp swatches makes the row 120 dp wide.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BeatKitSelectableColorCircle(
            color = Color(0xFFE74C3C),
            selected = false,
            onClick = {},
        )
        BeatKitSelectableColorCircle(
            color = Color(0xFF3498DB),
            selected = true,
            onClick = {},
        )
        BeatKitSelectableColorCircle(
            color = Color(0xFF2ECC71),
            selected = false,
            onClick = {},
        )
    }
}
