/*
 * Builds a Compose top app bar for a PDF document from the menu configuration and active view that
 * it collects from DocumentState. The configuration's item list is split into toolbar icons
 * (getActionMenu) and overflow dropdown entries (getHiddenMenu), which are the exact complement of
 * each other. Taps on icons or entries call state.toggleView. When the document loads, callbacks
 * set on the state relaunch loadToolbarState and let the state open or close the dropdown through
 * the shared expanded flag. An optional title bar can sit below the app bar, and the column's
 * measured height goes to onHeightChanged.
 */
package com.pspdfkit.jetpack.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.pspdfkit.compose.theme.UiColorScheme
import com.pspdfkit.compose.theme.UiTheme
import com.pspdfkit.compose.theme.uiColors
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.internal.ToolbarMenuConfiguration
import com.pspdfkit.jetpack.compose.interactors.DocumentState
import com.pspdfkit.ui.PdfActivity
import io.nutrient.ui.theme.WithUiTheme
import kotlinx.coroutines.launch

/**
 * The main toolbar component.
 *
 * @param modifier The modifier to be applied to the component.
 * @param state The [DocumentState] used to access menu items.
 * @param scheme Optional [UiColorScheme] applied to multiple componens. [uiColors] by default.
 * @param insets Window insets applied to the top app bar.
 * @param customTitle Optional slot to override the default title composable.
 * @param navigationIcon Slot for a navigation icon (e.g. a back arrow). Rendered before the title.
 * @param actions Slot for custom actions rendered after the PSPDFKit-provided menu items.
 *        The trailing overflow menu button is only rendered when there are hidden items or menu content.
 * @param menuContent Optional item slot allowing to append additional drop down menu list items.
 * @param showTitleBar Whether to show the title bar.
 * @param onHeightChanged Callback to receive the toolbar height in pixels. Useful for applying padding to the content.
 */
@Composable
fun MainToolbar(
    modifier: Modifier = Modifier,
    state: DocumentState,
    scheme: UiColorScheme = uiColors,
    insets: WindowInsets = TopAppBarDefaults.windowInsets,
    customTitle: (@Composable (title: String) -> Unit)? = null,
    navigationIcon: @Composable (activeColor: Color) -> Unit = {},
    actions: @Composable RowScope.(activeColor: Color) -> Unit = {},
    menuContent: (@Composable ColumnScope.(activeColor: Color) -> Unit)? = null,
    showTitleBar: Boolean = true,
    onHeightChanged: ((Int) -> Unit)? = null
) {

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val expanded = remember { mutableStateOf(false) }

    val menuConfigurationState = state.menuConfigurationState.collectAsState()
    val documentStateObserver = state.activeViewState.collectAsState()
    // This writes into the collected configuration object on every recomposition, before any item
    // is drawn, so that isSelected and the other config calls below see the latest active view.
    menuConfigurationState.value.activeView = documentStateObserver.value

    // Show the toolbar title. The default is the document's title or the one set in the configuration.
    val title = remember(state.title) { mutableStateOf(state.configuration.activityTitle ?: state.title ?: "") }

    val resources = LocalResources.current
    // Remembered without keys, so the resource flag is read once and kept for as long as this
    // composable stays in the composition.
    val displayDocumentTitleInActionBar = remember {
        mutableStateOf(
            resources.getBoolean(com.pspdfkit.R.bool.pspdf__display_document_title_in_actionbar)
        )
    }

    // Holds the last height reported in pixels. It starts at 0, so the first measured non-zero
    // height always triggers the callback.
    val height = remember { mutableIntStateOf(0) }

    val customPdfActions = state.customPdfActions

    // Keyed on customPdfActions, so both callbacks are installed again whenever that value
    // changes. The menu-visibility callback is set only when the document-loaded callback actually
    // runs.
    LaunchedEffect(customPdfActions){
        state.onDocumentLoadedCallback = {
            scope.launch {
                // Runs in the scope that is tied to this composable, so the work is cancelled if
                // MainToolbar leaves the composition.
                loadToolbarState(state)
            }
            state.onMenuVisibleCallback = {
                expanded.value = it
            }
        }

    }

    // Both lists are rebuilt only when the collected configuration value changes. For example, if
    // menuItems() returns MENU_OPTION_SHARE and two other ids, the two other ids become icons here
    // and SHARE goes to the overflow list.
    val visibleMenuItems = remember(menuConfigurationState.value) { mutableStateOf(getActionMenu(menuConfigurationState.value)) }

    val hiddenMenuItems = remember(menuConfigurationState.value) { mutableStateOf(getHiddenMenu(menuConfigurationState.value)) }

    WithUiTheme(scheme = scheme) {
        Column(
            modifier = Modifier.onGloballyPositioned {
                // The callback fires only when the height differs from the stored one. For
                // example, layouts of 0 → 168 → 168 px produce a single call with 168. If
                // onHeightChanged is null, no height is tracked.
                if (onHeightChanged != null && height.intValue != it.size.height) {
                    height.intValue = it.size.height
                    onHeightChanged(height.intValue)
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The caller's modifier is applied to this Box, not to the outer Column that reports
            // the height.
            Box(
                modifier = modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopEnd
            ) {
                // wrapContentSize(TopEnd) pins the anchor for the dropdown to the right edge, so
                // the menu opens under the overflow button.
                Box(
                    modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.TopEnd),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The expanded flag is changed by the overflow button, by dismissal, by item
                    // selection, and by the state's menu-visibility callback. Selecting an entry
                    // closes the menu before toggling the view.
                    DropDownBox(
                        expanded = expanded.value,
                        items = hiddenMenuItems.value,
                        content = menuContent ?: {},
                        onDismissRequest = {
                            expanded.value = false
                        },
                        config = menuConfigurationState.value,
                        onItemSelected = {
                            expanded.value = false
                            state.toggleView(it)
                        }
                    )
                }
            }

            TopAppBar(
                title = {
                    when {
                        // customTitle takes precedence over the default text. If neither branch
                        // applies, the title slot stays empty.
                        customTitle != null -> customTitle(title.value)
                        displayDocumentTitleInActionBar.value ->
                            Text(text = title.value, color = UiTheme.colors.mainToolbar.textColor)
                    }
                },
                modifier = Modifier.zIndex(1f).shadow(4.dp),
                navigationIcon = {
                    navigationIcon(Color(menuConfigurationState.value.colors.activeColor))
                },
                actions = {
                    visibleMenuItems.value.forEach { item ->
                        IconButton(onClick = remember(menuConfigurationState, item, state) {
                            {
                                // The State holder is the remember key, so the lambda reads the
                                // current configuration when clicked. Disabled items are still
                                // shown, but taps on them do nothing.
                                if (menuConfigurationState.value.isEnabled(item)) {
                                    state.toggleView(item)
                                }
                            }
                        }) {
                            val config = menuConfigurationState.value
                            // The tint is activeColor when the item is selected and inactiveColor
                            // otherwise. Disabled items get alpha 0.5, so a selected but disabled
                            // item shows activeColor at half opacity.
                            val isSelected = config.isSelected(item)

                            val menuColors = config.colors
                            Icon(
                                painter = painterResource(id = config.iconRes(item)),
                                contentDescription = config.label(item),
                                tint = Color(
                                    if (isSelected)
                                        menuColors.activeColor
                                    else
                                        menuColors.inactiveColor
                                )
                                    .copy(alpha = if (config.isEnabled(item)) 1.0f else 0.5f)
                            )
                        }
                    }

                    actions(Color(menuConfigurationState.value.colors.activeColor))

                    // Only render the overflow menu button when there is something to show in it
                    if (hiddenMenuItems.value.isNotEmpty() || menuContent != null) {
                        // The button flips the shared flag, so tapping it while the menu is open
                        // closes the menu again.
                        IconButton(onClick = remember { { expanded.value = !expanded.value } }) {
                            Icon(
                                painter = painterResource(id = android.R.drawable.ic_menu_more),
                                contentDescription = "More options",
                                tint = Color(menuConfigurationState.value.colors.inactiveColor)
                            )
                        }
                    }
                },
                // make it a bit taller
                expandedHeight = 58.dp,
                windowInsets = insets,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = UiTheme.colors.mainToolbar.backgroundColor
                )
            )

            // TitleBar also checks its own conditions, so it can draw nothing even when
            // showTitleBar is true.
            if (showTitleBar) {
                TitleBar(
                    displayTitleInActionBar = displayDocumentTitleInActionBar.value,
                    title = title.value,
                    configuration = state.configuration
                )
            }
        }
    }

}

/**
 * Renders the overflow dropdown: each item gets its label (an empty string when there is none) and
 * an icon tinted with the active color. Taps on disabled items are ignored and leave the menu
 * open, while enabled items go to onItemSelected. The caller's extra content is appended after the
 * built-in entries.
 */
@Composable
private fun DropDownBox(
    expanded: Boolean,
    items: List<Int>,
    content: @Composable ColumnScope.(activeColor: Color) -> Unit,
    onDismissRequest: () -> Unit,
    config: ToolbarMenuConfiguration,
    onItemSelected: (Int) -> Unit
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier.background(UiTheme.colors.mainToolbar.popup.backgroundColor)
    ) {
        items.forEach { item ->
            DropdownMenuItem(
                text = {
                    Text(
                        text = config.label(item) ?: "",
                        color = UiTheme.colors.mainToolbar.textColor
                    )
                },
                onClick = remember(config, item, onItemSelected) {
                    {
                        if (config.isEnabled(item)) {
                            onItemSelected(item)
                        }
                    }
                },
                leadingIcon = {
                    Image(
                        painter = painterResource(id = config.iconRes(item)),
                        contentDescription = config.label(item),
                        colorFilter = ColorFilter.tint(
                            color = Color(
                                config.colors.activeColor
                            )
                        )
                    )
                }
            )
        }

        // Caller-supplied entries always come after the built-in items and receive the same active
        // color that is used for the icon tint.
        content(Color(config.colors.activeColor))

    }
}

/**
 * Draws a centred bold title of up to two lines under the app bar. It does so only when the title
 * is non-null, the title is not already shown in the action bar, and the configuration enables the
 * document title overlay.
 */
@Composable
private fun TitleBar(displayTitleInActionBar: Boolean, title: String?, configuration: PdfActivityConfiguration) {
    title?.let {
        if (!displayTitleInActionBar && configuration.isShowDocumentTitleOverlayEnabled) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(UiTheme.colors.mainToolbar.backgroundColor)
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = it,
                    color = UiTheme.colors.mainToolbar.titleTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Keeps every item except document info, settings and share, in the original order. Together with
 * getHiddenMenu it splits menuItems() with no overlap and no loss, and duplicates are kept.
 */
private fun getActionMenu(menuConfigurationState: ToolbarMenuConfiguration) =
    menuConfigurationState.menuItems().filter {
        it != PdfActivity.MENU_OPTION_DOCUMENT_INFO &&
                it != PdfActivity.MENU_OPTION_SETTINGS &&
                it != PdfActivity.MENU_OPTION_SHARE
    }

/**
 * Keeps only the document info, settings and share ids, in the order menuItems() returns them. The
 * result is empty when none of the three are configured, which also hides the overflow button
 * unless menuContent is given.
 */
private fun getHiddenMenu(config: ToolbarMenuConfiguration) = config.menuItems().filter {
    it == PdfActivity.MENU_OPTION_DOCUMENT_INFO ||
            it == PdfActivity.MENU_OPTION_SETTINGS ||
            it == PdfActivity.MENU_OPTION_SHARE
}
