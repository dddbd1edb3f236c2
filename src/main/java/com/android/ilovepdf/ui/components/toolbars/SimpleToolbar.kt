/*
 * Builds Compose top app bars for screens: a title bar with an optional back button and trailing
 * content, a bare full-width bar, and a bar whose overflow dropdown lists items read from an
 * Android menu resource. All three public functions fill the bar with the same main toolbar color
 * resource, and the first and last share the private Title and ToolbarIcon helpers. In the actions
 * version, a remembered expanded flag opens the dropdown. Picking an item passes its MenuItem to
 * the caller and then closes the menu.
 */
package com.android.ilovepdf.ui.components.toolbars

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.view.iterator
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.jetTheme.AppTypography

/**
 * Title and titleEndContent share one vertically centred row, so trailing content sits right after
 * the text rather than at the far end of the bar. When showNavigation is false, the navigation
 * slot stays empty.
 */
@Composable
fun SimpleToolbar(
    title: String,
    onBackPressed: () -> Unit,
    showNavigation: Boolean = true,
    titleEndContent: @Composable () -> Unit = {}
) {
    TopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Title(title)
                titleEndContent()
            }
        },
        navigationIcon = {
            if (showNavigation) {
                ToolbarIcon(onBackPressed = onBackPressed)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(id = R.color.main_toolbar_color),
        )
    )
}

/**
 * Applies 16dp of start padding and the toolbar typography, with the weight forced to Medium.
 */
@Composable
private fun Title(title: String, modifier: Modifier = Modifier) {
    Text(
        title,
        modifier.padding(start = 16.dp),
        color = colorResource(id = R.color.toolbar_title_color),
        style = AppTypography.toolbarText().copy(
            fontWeight = FontWeight.Medium,
        )
    )
}

/**
 * A click calls onBackPressed, and zero start and top padding leaves the IconButton at its default
 * size.
 */
@Composable
private fun ToolbarIcon(onBackPressed: () -> Unit) {
    IconButton(
        onClick = { onBackPressed() },
        modifier = Modifier.padding(start = 0.dp, top = 0.dp),
    ) {

    }
}

/**
 * Stretches the top app bar across the full width of the given modifier, using the main toolbar
 * color.
 */
@Composable
fun SimpleToolbarWithLogo(title: String, modifier: Modifier = Modifier) {
    TopAppBar(
        title = {  },
        modifier = modifier.fillMaxWidth(),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.main_toolbar_color),
        )
    )
}

@Composable
fun SimpleToolbarWithActions(
    title: String,
    onBackPressed: () -> Unit,
    menuRes: Int,
    onMenuItemClick: (MenuItem) -> Unit,
) {
    // Drives the DropdownMenu's visibility: the action button sets it to true, and dismissing the
    // menu or clicking an item sets it to false.
    var expanded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // A snapshot state list, so the dropdown recomposes once the effect fills it.
    val items = remember { mutableStateListOf<MenuItem>() }
    // Inflates the menu resource only to read its items for the dropdown
    DisposableEffect(Unit) {
        // PopupMenu serves only as an inflater for menuRes, and it is never shown. The effect is
        // keyed on Unit, so it runs when this toolbar enters composition.
        val menu = PopupMenu(context, null).apply { inflate(menuRes) }
        // Clearing first keeps the list free of duplicates if the effect runs again.
        items.clear()
        items.addAll(menu.menu.iterator().asSequence().toList())

        // Nothing is held that needs releasing.
        onDispose { }
    }

    TopAppBar(
        title = {
            Title(title)
        },
        navigationIcon = {
            ToolbarIcon(onBackPressed = onBackPressed)
        },
        actions = {
            IconButton(
                onClick = { expanded = true },
            ) {

            }

            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(
                    colorResource(id = R.color.grey_1)
                )
            ) {
                // Each item shows its title through toString. The click forwards that same
                // MenuItem object, so the caller can match it by its id.
                items.forEach { menuItem ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = menuItem.title.toString(),
                                color = colorResource(R.color.setting_icon),
                            )
                        },
                        onClick = {
                            onMenuItemClick(menuItem)
                            expanded = false
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.main_toolbar_color),
        )
    )
}
