/*
 * Builds the accessibility and test modifier chain for one toolbar item. A private helper turns
 * the item's selected and enabled flags into a spoken state, and toolbarItemSemantics combines it
 * with a role, an activation label, a test tag from the item id, minimum touch size and a dimming
 * alpha. Every value is read from the item when the modifier is built, so it only shows new state
 * after recomposition with the updated item.
 */
package com.pspdfkit.compose.toolbar.composables

import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

import com.pspdfkit.compose.toolbar.state.ToolbarItem

/**
 * Toggles always report "on" or "off" from isSelected, even when disabled. For other items the
 * combined case is checked first, so a selected disabled item reads "selected and disabled" rather
 * than just "selected". An enabled, unselected item returns null and gets no state description.
 */
private fun ToolbarItem.stateDescriptionForAccessibility(): String? {
    val itemState = state
    return when {
        this is ToolbarItem.Toggle -> if (itemState.isSelected) "on" else "off"
        itemState.isSelected && !itemState.isEnabled -> "selected and disabled"
        itemState.isSelected -> "selected"
        !itemState.isEnabled -> "disabled"
        else -> null
    }
}

/**
 * Applies accessibility semantics, a test tag, minimum interactive sizing and a disabled alpha
 * for the given toolbar [item].
 */
@Composable
public fun Modifier.toolbarItemSemantics(item: ToolbarItem): Modifier {
    val testTag = item.id.toToolbarTestTag(LocalContext.current)
    val stateDescription = item.stateDescriptionForAccessibility()
    // Submenus get an opening label, so a contentDescription of "Shapes" reads "Open Shapes menu".
    val activationLabel =
        if (item is ToolbarItem.Submenu) {
            "Open ${item.contentDescription} menu"
        } else {
            "Activate ${item.contentDescription}"
        }
    val itemState = item.state

    return semantics(mergeDescendants = true) {
        role = if (item is ToolbarItem.Toggle) Role.Switch else Role.Button
        contentDescription = item.contentDescription
        stateDescription?.let { this.stateDescription = it }
        if (!itemState.isEnabled) {
            disabled()
        }
        if (!itemState.isVisible) {
            hideFromAccessibility()
        }
        // A null action supplies only the spoken label; this modifier does not handle the click
        // itself.
        onClick(label = activationLabel, action = null)
        if (item is ToolbarItem.Toggle) {
            liveRegion = LiveRegionMode.Polite
        }
    }
        .testTag(testTag)
        .minimumInteractiveComponentSize()
        .alpha(if (itemState.isEnabled) 1f else 0.38f)
}
