package com.pspdfkit.compose.toolbar.composables

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.pspdfkit.compose.theme.UiTheme

/**
 * A simple popup menu that appears near the anchor point.
 *
 * @param onDismissRequest Called when the user requests to dismiss the popup
 * @param modifier Modifier to be applied to the popup surface
 * @param offset The offset from the anchor point where the popup should be positioned
 * @param content The content of the popup menu
 */
@Composable
public fun NutrientPopup(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: IntOffset = IntOffset.Zero,
    content: @Composable () -> Unit,
) {
    // The provider is rebuilt only when offset changes. A focusable popup takes key input and
    // routes back presses to onDismissRequest.
    Popup(
        popupPositionProvider = remember(offset) { NutrientPopupPositionProvider(offset = offset) },
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = true,
        ),
    ) {
        // The modifier styles this surface, not the popup window that holds it.
        Surface(
            modifier = modifier,
            shape = MaterialTheme.shapes.medium,
            color = UiTheme.colors.mainToolbar.popup.backgroundColor,
            shadowElevation = 3.dp,
            tonalElevation = 3.dp,
        ) {
            content()
        }
    }
}
