package com.pspdfkit.compose.toolbar.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pspdfkit.compose.theme.UiTheme
import com.pspdfkit.compose.toolbar.adapter.ToolbarCoordinator

/**
 * Main horizontal toolbar showing title, action icons, and overflow menu.
 *
 * @param coordinator The toolbar coordinator managing the toolbar state
 * @param modifier Modifier to be applied to the toolbar container
 * @param content Optional custom composable shown in place of the title
 * @param rowContent Optional composable content to be placed in the row (after the main toolbar layout)
 */
@Composable
public fun NutrientMainToolbar(
    coordinator: ToolbarCoordinator,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
    rowContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // Both flows are collected before the early return, so a hidden toolbar still recomposes and
    // reappears when frame.isVisible turns true.
    val frame by coordinator.frame.collectAsState()
    val items by coordinator.items.collectAsState()
    // A hidden toolbar emits nothing at all, not an empty surface taking up height.
    if (!frame.isVisible) return

    val mainToolbar = UiTheme.colors.mainToolbar

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(frame.height),
        color = mainToolbar.backgroundColor,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Custom content, or the title if present
            if (content != null) {
                // A custom content slot replaces the title even when frame.title is set.
                content.invoke()
            } else if (frame.title != null) {
                // frame is a delegated property, so its title is not smart-cast after the null
                // check, hence the !!.
                Text(
                    text = frame.title!!,
                    color = mainToolbar.titleTextColor,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            // Main toolbar layout
            NutrientToolbarLayout(
                items = items.visible + items.overflow,
                onAction = coordinator::dispatch,
                modifier = Modifier.weight(1f),
            )
            // Runs in the Row's scope after the layout, which takes the remaining width through
            // weight(1f), so this content sits at the end.
            rowContent?.invoke(this)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun NutrientMainToolbarPreview() {
    NutrientMainToolbar(
        coordinator = rememberNutrientToolbarCoordinator(),
    )
}
