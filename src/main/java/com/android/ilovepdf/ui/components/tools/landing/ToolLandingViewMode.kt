/*
 * Builds the one view-mode toggle for tool landing toolbars and applies the user's choice. The
 * action's id holds the target FileListFormat. When the action is tapped, that id comes back as
 * Any to updateToolLandingViewMode, which saves the tool list format and then logs an analytics
 * event.
 */
package com.android.ilovepdf.ui.components.tools.landing

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.home.ToolbarExtraAction
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.SettingsManager
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

/**
 * Returns the toolbar extra actions for tool landing screens.
 *
 * The returned list contains a single ToolbarExtraAction that switches to the
 * view mode other than the current one.
 *
 * @param viewMode Current view mode of the tool list.
 * @return List containing one ToolbarExtraAction instance.
 */
@Composable
fun toolLandingViewModeActions(
    viewMode: FileListFormat
): List<ToolbarExtraAction<Any>> {
    // The when is used as a value with no else branch, so FileListFormat has only these two cases,
    // and adding a case needs a branch here.
    return listOf(
        when (viewMode) {
            // The current mode maps to the opposite one: GridFormat in gives the List icon and an
            // id of ListFormat.
            FileListFormat.GridFormat -> ToolbarExtraAction(
                iconRes = BeatKitIcon.List.resId,
                text = stringResource(R.string.grid_format),
                id = FileListFormat.ListFormat,
            )

            FileListFormat.ListFormat -> ToolbarExtraAction(
                iconRes = BeatKitIcon.Grid01.resId,
                text = stringResource(R.string.grid_format),
                id = FileListFormat.GridFormat,
            )
        }
    )
}

/**
 * Must run inside a coroutine because the settings write suspends. The write comes before the
 * tracker call, so a write that throws means no event is logged.
 */
suspend fun updateToolLandingViewMode(
    tracker: AnalyticsTracker,
    toolbarExtraAction: Any,
    settingsManager: SettingsManager
) {
    // Matches on type because the id arrives untyped. Any other value, such as an id from another
    // extra action, is ignored with no write and no event.
    when(toolbarExtraAction) {
        is FileListFormat.GridFormat -> {
            settingsManager.setToolListFormat(FileListFormat.GridFormat)
            tracker.trackUserEvent(
                UserAction.FilesViewMode(
                    screen = AppScreen.Tools,
                    type = UserAction.FilesViewMode.Type.Grid
                )
            )
        }

        is FileListFormat.ListFormat -> {
            settingsManager.setToolListFormat(FileListFormat.ListFormat)
            tracker.trackUserEvent(
                UserAction.FilesViewMode(
                    screen = AppScreen.Tools,
                    type = UserAction.FilesViewMode.Type.List
                )
            )
        }

        else -> Unit
    }
}
