package com.pspdfkit.compose.toolbar.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import com.pspdfkit.R
import com.pspdfkit.compose.theme.UiTheme
import com.pspdfkit.compose.toolbar.state.ToolbarAction
import com.pspdfkit.compose.toolbar.state.ToolbarItem

/**
 * The inner measurement layout of the toolbar. Owns the priority-overflow algorithm: it measures
 * every item and the overflow glyph (as a probe), asks [ToolbarGrouping.group] which items fit the
 * bounded width, then places only those visible items plus — if anything did not fit — the
 * overflow `DropdownMenu` at the trailing end.
 *
 * Slot ids ([ToolbarSlot]) keep every measurable composition stable across recompositions.
 */
@Composable
fun NutrientToolbarLayout(
    items: List<ToolbarItem>,
    onAction: (ToolbarAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    SubcomposeLayout(modifier = modifier) { constraints ->
        // Every measure uses loose constraints so each glyph reports its natural width; summing
        // them yields a true total for the grouping.
        val measureConstraints = Constraints()

        val itemPlaceables = subcompose(ToolbarSlot.Items) {
            items.forEach { item -> NutrientToolbarItemButton(item = item, onAction = onAction) }
        }.map { it.measure(measureConstraints) }

        // Items are looked up by identity, so two equal but distinct items each get their own
        // placeable. An item not in the list counts as zero width.
        val widthOf: (ToolbarItem) -> Int = { item ->
            val index = items.indexOfFirst { it === item }
            if (index >= 0) itemPlaceables[index].width else 0
        }
        // The probe is measured before grouping so the grouping can reserve room for the overflow
        // glyph before it decides whether anything overflows.
        val overflowWidth = subcompose(ToolbarSlot.OverflowProbe) { NutrientOverflowIcon() }
            .first().measure(measureConstraints).width

        val maxWidth = constraints.maxWidth
        val grouping = ToolbarGrouping.group(
            items = items,
            availableWidth = maxWidth,
            overflowButtonWidth = overflowWidth,
            widthOf = widthOf,
        )

        val visiblePlaceables = grouping.visible.map { item ->
            itemPlaceables[items.indexOfFirst { it === item }]
        }
        // The menu slot is composed only when some item was demoted. Otherwise it is left out of
        // this pass entirely.
        val overflowPlaceable = if (grouping.overflow.isEmpty()) {
            null
        } else {
            subcompose(ToolbarSlot.OverflowMenu) {
                OverflowButton(items = grouping.overflow, onAction = onAction)
            }.first().measure(measureConstraints)
        }

        val itemsWidth = visiblePlaceables.sumOf { it.width }
        val overflowExtent = overflowPlaceable?.width ?: 0
        val natural = itemsWidth + overflowExtent
        // With a bounded width the layout takes the full width, which pins the overflow button to
        // the trailing edge. With an unbounded width it shrinks to the sum of the visible items
        // and the overflow.
        val width = if (constraints.hasBoundedWidth) maxWidth else natural
        // Height is the tallest placed child, clamped to the constraints. With nothing to place it
        // falls back to the minimum height.
        val height = (visiblePlaceables + listOfNotNull(overflowPlaceable))
            .maxOfOrNull { it.height }
            ?.coerceIn(constraints.minHeight, constraints.maxHeight)
            ?: constraints.minHeight

        layout(width, height) {
            var x = 0
            visiblePlaceables.forEach { placeable ->
                placeable.placeRelative(x = x, y = (height - placeable.height) / 2)
                x += placeable.width
            }
            if (overflowPlaceable != null) {
                overflowPlaceable.placeRelative(
                    x = width - overflowPlaceable.width,
                    y = (height - overflowPlaceable.height) / 2,
                )
            }
        }
    }
}

/**
 * The trailing "more" control: a [IconButton] showing the overflow glyph that opens a
 * [DropdownMenu] listing the demoted [items]. Each row reuses the item's icon/label/enabled state.
 */
@Composable
private fun OverflowButton(
    items: List<ToolbarItem>,
    onAction: (ToolbarAction) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    val iconColor = UiTheme.colors.mainToolbar.iconColor

    Box(contentAlignment = Alignment.TopStart) {
        IconButton(onClick = { expanded = true }) {
            Icon(
                painter = painterResource(id = R.drawable.pspdf__ic_more),
                contentDescription = null,
                tint = iconColor,
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.contentDescription) },
                    leadingIcon = { ToolbarItemIcon(item.icon, iconColor) },
                    enabled = item.state.isEnabled,
                    onClick = {
                        expanded = false
                        onAction(ToolbarAction.ItemClicked(item.id))
                    },
                )
            }
        }
    }
}
