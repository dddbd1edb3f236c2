package com.solsatro.androidbeatkit.components.toolbars

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography

/**
 * Configurable BeatKit toolbar component.
 * @param title The title of the toolbar.
 * @param onBackPressed The callback invoked when back button is clicked.
 * @param modifier The modifier to be applied to the toolbar.
 * @param backgroundColor The background color of the toolbar. Defaults to [LocalBeatKitColors.current.surface.primary].
 * @param contentColor The content color of the toolbar. Defaults to [LocalBeatKitColors.current.text.primary].
 */
@Composable
fun BeatKitToolbar(
    title: String,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalBeatKitColors.current.surface.primary,
    contentColor: Color = LocalBeatKitColors.current.text.primary,
) {
    val typography = LocalBeatKitTypography.current

    // One contentColor drives both the title and the back icon, so they always match; action
    // colors are left at their defaults.
    val toolbarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = backgroundColor,
        titleContentColor = contentColor,
        navigationIconContentColor = contentColor,
    )

    // The title is capped to one line with an ellipsis, so a long title is cut off instead of
    // wrapping onto more lines.
    TopAppBar(
        title = {
            Text(
                text = title,
                style = typography.body.small.regular,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                // "Back" is the label announced for the icon-only button by accessibility
                // services.
                Icon(
                    imageVector = Icons.Rounded.ArrowBack,
                    contentDescription = "Back",
                )
            }
        },
        colors = toolbarColors
    )
}

@BeatKitPreview
@Composable
private fun BeatKitToolbarPreview() {
    // The preview wraps the toolbar in BeatKitTheme so the default colors and typography resolve
    // from the theme's composition locals.
    BeatKitTheme {
        BeatKitToolbar(
            title = "BeatKit Toolbar",
            onBackPressed = {}
        )
    }
}
