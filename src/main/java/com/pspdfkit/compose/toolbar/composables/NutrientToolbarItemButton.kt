package com.pspdfkit.compose.toolbar.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pspdfkit.compose.theme.UiTheme
import com.pspdfkit.compose.toolbar.state.ToolbarAction
import com.pspdfkit.compose.toolbar.state.ToolbarIcon
import com.pspdfkit.compose.toolbar.state.ToolbarItem

/**
 * A simple toolbar item: a single tap target that dispatches [ToolbarAction.ItemClicked] and reflects
 * the item's selected / disabled state by tint.
 *
 * @param item resolved item model (icon, state).
 * @param onAction routed user actions dispatcher.
 * @param modifier modifier applied to the root tap target.
 */
@Composable
public fun NutrientToolbarItemButton(
    item: ToolbarItem,
    onAction: (ToolbarAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val mainToolbar = UiTheme.colors.mainToolbar
    val tint =
        when {
            // Disabled is checked first, so an item that is both selected and disabled shows the
            // disabled tint.
            !item.state.isEnabled -> mainToolbar.iconDisabledColor
            item.state.isSelected -> mainToolbar.iconSelectedColor
            else -> mainToolbar.iconColor
        }

    Box(
        contentAlignment = Alignment.Center,
        modifier =
            modifier
                .toolbarItemSemantics(item)
                .clickable(enabled = item.state.isEnabled) {
                    // Never dispatched while the item is disabled, because clickable is turned off
                    // in that state.
                    onAction(ToolbarAction.ItemClicked(item.id))
                },
    ) {
        // The state tint is only a fallback; an icon carrying its own tint keeps it whatever the
        // state.
        ToolbarItemIcon(icon = item.icon, tint = tint)
    }
}

/** Draws the icon, using the icon's own tint when it has one and [tint] otherwise. */
@Composable
public fun ToolbarItemIcon(
    icon: ToolbarIcon,
    tint: Color,
) {
    // Composed icons draw their own content, so neither the icon's tint nor the state tint applies
    // to them.
    when (icon) {
        is ToolbarIcon.Resource ->
            Icon(
                painter = painterResource(icon.id),
                contentDescription = null,
                tint = icon.tint ?: tint,
            )
        is ToolbarIcon.Vector ->
            Icon(
                imageVector = icon.image,
                contentDescription = null,
                tint = icon.tint ?: tint,
            )
        is ToolbarIcon.Composed -> icon.content()
    }
}
