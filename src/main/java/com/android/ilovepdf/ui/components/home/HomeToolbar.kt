/*
 * Draws the home screen's top bar, which switches between two layouts depending on whether items
 * are selected. HomeToolbar is the entry point: in normal mode it shows a search button, the
 * caller's extra actions and the avatar, and in contextual mode it hands everything to
 * ContextualToolbar. Extra actions report only their id, while contextual actions also report the
 * window bounds of the pressed button so the caller can anchor something to it. The caller owns
 * the selection state, the action lists and all handlers; these composables keep only the measured
 * button positions.
 */
package com.android.ilovepdf.ui.components.home

import android.content.Intent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.activity.QueryFilesActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction
import org.koin.compose.koinInject

/**
 * Picks the layout from isContextualMode on every recomposition. The background and scrollBehavior
 * parameters only affect the normal bar. The contextual bar uses its own toolbar color resource
 * and no scroll behavior, and onExtraActionPressed is never called while contextual mode is on.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeToolbar(
    modifier: Modifier = Modifier,
    background: Color = ILovePDFColors.current.surface.primary,
    scrollBehavior: TopAppBarScrollBehavior? = TopAppBarDefaults.pinnedScrollBehavior(),
    tracker: AnalyticsTracker = koinInject(),
    extraActions: List<ToolbarExtraAction<Any>> = listOf(),
    onExtraActionPressed: (Any) -> Unit = {},
    isContextualMode: Boolean = false,
    selectedItems: List<Any> = listOf(),
    onCloseContextualPressed: () -> Unit = {},
    contextualActions: List<ToolbarExtraAction<Any>> = listOf(),
    onContextualAction: (Any, Rect) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    if (isContextualMode) {
        ContextualToolbar(
            modifier = modifier,
            contextualActions = contextualActions,
            selectedItems = selectedItems,
            onCloseContextualPressed = onCloseContextualPressed,
            onContextualAction = onContextualAction
        )
    } else {
        // Search logs a SearchClick event for the file explorer screen with the home referrer,
        // then launches QueryFilesActivity, so the event is recorded before the launch is
        // attempted.
        TopAppBar(
            title = {},
            modifier = modifier.fillMaxWidth(),
            actions = {
                IconButton(onClick = {
                    tracker.trackUserEvent(
                        UserAction.SearchClick(
                            AppScreen.FileExplorer,
                            AppReferrer.Home
                        )
                    )
                    context.startActivity(Intent(context, QueryFilesActivity::class.java))
                }) {
                    Icon(
                        painter = painterResource(R.drawable.ui_ic_files_file_search_02),
                        contentDescription = "Search",
                        tint = ILovePDFColors.current.icon.primary
                    )
                }
                Spacer(Modifier.size(16.dp))
                ExtraActions(
                    extraActions,
                    onExtraActionPressed
                )
                ToolbarAvatar()
                Spacer(Modifier.width(16.dp))
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = background,
            ),
            scrollBehavior = scrollBehavior
        )
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContextualToolbar(
    modifier: Modifier,
    contextualActions: List<ToolbarExtraAction<Any>>,
    selectedItems: List<Any>,
    onCloseContextualPressed: () -> Unit,
    onContextualAction: (Any, Rect) -> Unit = { _, _ -> }
) {
    // The close button only calls onCloseContextualPressed; leaving contextual mode depends on the
    // caller switching isContextualMode back to false.
    TopAppBar(
        title = {
            ActionBarTitle(selectedItems)
        },
        modifier = modifier.fillMaxWidth(),
        navigationIcon = {
            IconButton(onClick = { onCloseContextualPressed() }) {
                Icon(
                    painter = painterResource(R.drawable.ic_close_24dp),
                    contentDescription = "Close",
                    modifier = modifier,
                    tint = colorResource(R.color.action_mode_text_color)
                )
            }
        },
        actions = {
            ActionbarActions(
                actions = contextualActions,
                onActionPressed = onContextualAction
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.main_toolbar_color))
    )
}

@Composable
private fun ActionBarTitle(files: List<Any>) {
    // The count is passed twice, once to pick the plural form and once as the format argument. For
    // example, three selected items pick the form for 3 and put 3 into the text. An empty list
    // still renders, using the form for zero.
    Text(
        pluralStringResource(R.plurals.selected_files, files.size, files.size),
        color = colorResource(R.color.action_mode_text_color),
        maxLines = 1,
        style = AppTypography.toolbarText(),
    )
}

@Composable
private fun ActionbarActions(
    iconScale: Float = 1f,
    actions: List<ToolbarExtraAction<Any>>,
    onActionPressed: (Any, Rect) -> Unit
) {
    // Each action gets its own position state, remembered by its place in the loop and refreshed
    // on every layout pass that reports new bounds.
    actions.forEach { action ->
        // Window bounds of the button, reported together with the action id
        var position by remember {
            mutableStateOf<Rect?>(null)
        }
        // A press before the first layout pass has measured the button is dropped, because
        // position is still null and the callback needs a Rect.
        IconButton(
            onClick = {
                position?.let { pos ->
                    onActionPressed(action.id, pos)
                }
            },
            modifier = Modifier.onGloballyPositioned { coordinates ->
                position = coordinates.boundsInWindow()
            }
        ) {
            Icon(
                painter = painterResource(action.iconRes),
                contentDescription = action.text,
                tint = colorResource(R.color.action_mode_text_color)
            )
        }
    }
}

/**
 * Each action is followed by a 16 dp spacer, including the last one. With two actions the row
 * reads button, gap, button, gap, and then the avatar follows.
 */
@Composable
private fun ExtraActions(
    actions: List<ToolbarExtraAction<Any>>,
    onActionPressed: (Any) -> Unit
) {
    actions.forEach { action ->
        IconButton(onClick = { onActionPressed(action.id) }) {
            Icon(
                painter = painterResource(action.iconRes),
                contentDescription = action.text,
                tint = ILovePDFColors.current.icon.primary
            )
        }
        Spacer(Modifier.size(16.dp))
    }
}

/**
 * Renders the normal bar with every default, so the tracker still comes from koinInject.
 */
@Composable
@Preview
fun HomeToolbarPreview() {
    HomeToolbar()
}
