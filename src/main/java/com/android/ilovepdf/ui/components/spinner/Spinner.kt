package com.android.ilovepdf.ui.components.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.android.ilovepdf.ui.jetTheme.AppTypography

/**
 * A composable that displays a dropdown list of selectable URLs.
 *
 * The component displays the currently active URL with a dropdown arrow. Clicking on it opens a
 * dropdown menu showing all available URLs. The user can select an active URL or delete non-default
 * URLs using a trailing delete icon. The deletion option is only available when the dropdown is
 * expanded.
 *
 * Nothing is shown if none of the [urls] is active.
 *
 * @param modifier The modifier to be applied to the root container.
 * @param urls The list of URLs to display in the dropdown. The currently active URL is highlighted.
 * @param onOptionSelected Callback triggered when a user selects a different URL.
 * @param onDeletePressed Callback triggered when the user presses the "Delete" icon for a
 *   non-active, non-default URL.
 * @param onAddUrlPressed Callback triggered when the user presses the "Add URL" button.
 */
@Composable
fun UrlSpinner(
    modifier: Modifier = Modifier,
    urls: List<BaseUrlModel>,
    onOptionSelected: (BaseUrlModel) -> Unit,
    onDeletePressed: (BaseUrlModel) -> Unit,
    onAddUrlPressed: () -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    // With no active entry the composable returns before drawing anything, so an empty list or one
    // without an active URL shows nothing and the dropdown cannot open.
    val selectedItem = urls.find { it.active } ?: return

    // A tap here can only open the menu. Closing happens through the popup's dismissal or a
    // selection.
    Box(
        modifier = modifier
            .wrapContentSize()
            .clickable { expanded = true }, // Enable dropdown behavior
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = selectedItem.url,
                modifier = modifier.align(Alignment.CenterVertically),
                fontWeight = FontWeight.Bold,
                style = AppTypography.body1()
            )

            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = "Expand icon",
                modifier = Modifier.size(24.dp),
                tint = colorResource(R.color.toolbar_icon_color)
            )
        }
    }

    // The popup is part of the composition only while expanded is true. Dismissing it from outside
    // resets the flag through onDismissRequest.
    if (expanded) {
        // Only a selection closes the menu. Deleting or adding leaves it open, so the list redraws
        // with whatever urls the caller passes next.
        UrlsDropdownMenu(
            modifier = modifier,
            urls = urls,
            model = selectedItem,
            onDismissRequest = { expanded = false },
            onOptionSelected = {
                onOptionSelected(it)
                expanded = false
            },
            onDeletePressed = onDeletePressed,
            onAddUrlPressed = onAddUrlPressed
        )
    }
}

/**
 * A composable that displays a list of selectable URLs in a dropdown menu format.
 *
 * The list is rendered inside a [Popup] aligned to the top end of the anchor composable. Each URL
 * item is represented using [UrlItem], and the list of items is visually constrained using a
 * fixed-width column. The menu is dismissed when the user clicks outside or selects an item.
 *
 * @param modifier The modifier applied to the container of the menu.
 * @param urls The list of [BaseUrlModel] items to display in the menu.
 * @param model The currently selected [BaseUrlModel]. Used to highlight the active item.
 * @param onDismissRequest Callback triggered when the dropdown should be dismissed.
 * @param onOptionSelected Callback triggered when a URL option is selected.
 * @param onDeletePressed Callback triggered when a non-active, non-default URL is requested to be
 *   deleted.
 * @param onAddUrlPressed Callback triggered when the user presses the "Add URL" button.
 */
@Composable
private fun UrlsDropdownMenu(
    modifier: Modifier = Modifier,
    urls: List<BaseUrlModel>,
    model: BaseUrlModel,
    onDismissRequest: () -> Unit,
    onOptionSelected: (BaseUrlModel) -> Unit,
    onDeletePressed: (BaseUrlModel) -> Unit,
    onAddUrlPressed: () -> Unit
) {
    // The popup is aligned to the top end of the layout it is composed in, not to the clicked
    // text.
    Popup(
        alignment = Alignment.TopEnd,
        onDismissRequest = onDismissRequest,
    ) {
        Surface(shadowElevation = 8.dp) {
            Column(
                modifier = modifier
                    .background(colorResource(R.color.background))
                    .width(260.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                urls.forEach { url ->
                    UrlItem(
                        modifier = modifier,
                        model = url,
                        active = url.url == model.url,
                        onOptionSelected = onOptionSelected,
                        onDeletePressed = onDeletePressed
                    )
                }

                AddUrlItem(
                    modifier = modifier,
                    onAddUrlPressed = onAddUrlPressed
                )
            }
        }
    }
}

/**
 * Composable item representing a single URL entry in the list.
 *
 * Displays the URL and a delete icon which is only shown if the item is neither active nor the
 * default URL.
 *
 * @param modifier Modifier to apply to the row container.
 * @param model The URL model to display.
 * @param active Whether this item is the currently active selection.
 * @param onOptionSelected Callback triggered when this item is selected.
 * @param onDeletePressed Callback triggered when the delete icon is pressed.
 */
@Composable
private fun UrlItem(
    modifier: Modifier,
    model: BaseUrlModel,
    active: Boolean,
    onOptionSelected: (BaseUrlModel) -> Unit,
    onDeletePressed: (BaseUrlModel) -> Unit
) {
    // The active entry is tinted with the primary colour to match its highlighted background.
    // Other entries use the body colour.
    val textColor = if (active) colorResource(R.color.primary) else colorResource(R.color.body)
    val textStyle = if (active) AppTypography.body1().copy(color = textColor)
    else AppTypography.body1()
    // The active row gets a primary-coloured background at 30% opacity. Other rows stay
    // transparent, so the list background shows through.
    val backgroundColor = if (active) colorResource(R.color.primary).copy(alpha = 0.3f)
    else Color.Transparent

    val rowModifier = modifier
        .fillMaxWidth()
        .background(backgroundColor)
        .padding(horizontal = 16.dp, vertical = 12.dp)

    // The lambda is remembered against model and onOptionSelected, so recompositions reuse the
    // same instance until one of them changes.
    val itemClick = remember(model, onOptionSelected) { { onOptionSelected(model) } }

    Row(
        modifier = rowModifier.clickable(onClick = itemClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Long URLs are shortened in the middle so both the scheme and the trailing path stay
        // visible.
        Text(
            text = adjustText(model.url),
            modifier = modifier
                .align(Alignment.CenterVertically)
                .weight(1f),
            style = textStyle
        )

        // The default URL can never be deleted
        if (!active && model.url != "https://service.example/v1/") {
            // The icon has its own clickable, which takes the tap, so pressing delete does not
            // also select the row. The active URL never gets this icon, so it cannot be removed
            // while in use.
            val deleteClick = remember(model, onDeletePressed) { { onDeletePressed(model) } }

            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = "Delete",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = deleteClick),
                tint = colorResource(R.color.toolbar_icon_color)
            )
        }
    }
}

/**
 * Composable item that allows adding a new URL entry.
 *
 * Typically rendered at the bottom of the URL list to prompt the user to add a new base URL.
 *
 * @param modifier Modifier to apply to the text.
 * @param onAddUrlPressed Callback triggered when the "ADD URL" text is clicked.
 */
@Composable
private fun AddUrlItem(modifier: Modifier, onAddUrlPressed: () -> Unit) {
    val textColor = colorResource(R.color.primary)
    val textStyle = AppTypography.body1()
    val fontWeight = FontWeight.Bold
    val textModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 12.dp)

    // Remembered against onAddUrlPressed, so the click lambda is rebuilt only when the callback
    // changes.
    val addUrlClick = remember(onAddUrlPressed) { { onAddUrlPressed() } }

    Text(
        text = "ADD URL",
        modifier = textModifier.clickable(onClick = addUrlClick),
        color = textColor,
        fontWeight = fontWeight,
        textAlign = TextAlign.Center,
        style = textStyle
    )
}

/**
 * Adjusts the input text if it exceeds the specified maximum length.
 * If adjustment is needed, the text is cut in the center and three periods ("...")
 * are inserted to indicate omitted characters.
 *
 * @param text The input string to be adjusted.
 * @param maxLength The maximum length for the output string.
 * @return The adjusted string with center cut and "..." if exceeding max length.
 */
private fun adjustText(text: String, maxLength: Int = 40): String {
    // A text exactly maxLength long is returned unchanged, so only longer URLs are cut.
    if (text.length <= maxLength) return text

    val dotsCount = 3
    val remainingSpace = maxLength - dotsCount // Space for characters excluding "..."
    // Integer division drops the odd character. With the default maxLength of 40, remainingSpace
    // is 37 and halfLength is 18, so a 50-character URL becomes 18 + 3 + 18 = 39 characters.
    val halfLength = remainingSpace / 2 // How many chars to take from each side

    val firstPart = text.take(halfLength) // Keep the first half
    val lastPart = text.takeLast(halfLength) // Keep the last half

    return "$firstPart...$lastPart"
}
