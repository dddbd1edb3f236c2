/*
 * Renders the image viewer's bottom action bar, which fades and slides in or out as showUI changes
 * and sits on a gradient from transparent to blackScrim. ImageViewerBottomBar handles the
 * animation, the backdrop and the insets. It hands the current file and the caller's callbacks to
 * ImageViewerActions, which lays out the share, favorite, edit and trash buttons. BottomBarColumn
 * is a reusable icon-and-label cell that decides which callback a click reaches, based on enabled
 * state and whether a file is present.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.appbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.viewer.actions.EditButton
import com.android.ilovepdf.ui.components.imageViewer.viewer.actions.FavoriteButton
import com.android.ilovepdf.ui.components.imageViewer.viewer.actions.ShareButton
import com.android.ilovepdf.ui.components.imageViewer.viewer.actions.TrashButton
import com.android.ilovepdf.ui.components.imageViewer.viewer.support.DisableReason
import com.android.ilovepdf.ui.jetTheme.blackScrim
import com.android.ilovepdf.ui.utils.bounceClick

@Composable
fun ImageViewerBottomBar(
    navController: NavController,
    showUI: Boolean,
    paddingValues: PaddingValues,
    currentFile: FileModel?,
    currentIndex: Int = 0,
    isEditEnabled: Boolean,
    editDisableReason: DisableReason?,
    onTrashFileClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    onEditClick: () -> Unit,
    onShareClick: (FileModel) -> Unit,
) {

    // Entering takes 140 ms and exiting only 90 ms. The slide lambdas get the bar's full height: a
    // 120 px bar starts 40 px below its place and rises, then on exit drops by 30 px while fading
    // out.
    AnimatedVisibility(
        visible = showUI,
        modifier = Modifier.fillMaxWidth(),
        enter =
            fadeIn(
                animationSpec = tween(durationMillis = 140),
                initialAlpha = 0.0f,
            ) + slideInVertically(animationSpec = tween(durationMillis = 140)) { it / 3 },
        exit =
            fadeOut(
                animationSpec = tween(durationMillis = 90),
                targetAlpha = 0.0f,
            ) + slideOutVertically(animationSpec = tween(durationMillis = 90)) { it / 4 },
    ) {
        // The gradient darkens toward the bottom so white icons stay readable over any image.
        // Bottom padding comes from the caller's insets and the top uses the sm spacing token.
        // Horizontal scrolling keeps every action reachable when the row is wider than the screen.
        Row(
            modifier =
                Modifier
                    .background(
                        brush =
                            Brush.verticalGradient(
                                colors = listOf(Color.Transparent, blackScrim),
                            ),
                    ).padding(
                        start = 0.dp,
                        top = ILovePDFSpacing.current.sm,
                        end = 0.dp,
                        bottom = paddingValues.calculateBottomPadding(),
                    ).fillMaxWidth()
                    .horizontalScroll(state = rememberScrollState()),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no current file the bar still animates and shows its gradient and padding, but
            // has no buttons.
            currentFile?.let {
                ImageViewerActions(
                    currentFile = it,
                    navController = navController,
                    onTrashFileClick = onTrashFileClick,
                    onFavoriteClick = onFavoriteClick,
                    onEditClick = onEditClick,
                    onShareClick = onShareClick,
                    isEditEnabled = isEditEnabled,
                    editDisableReason = editDisableReason,
                )
            }
        }
    }
}

/**
 * Lays out the four actions unconditionally in a fixed left-to-right order: share, favorite, edit,
 * trash. Each one gets copyTheme = false.
 */
@Composable
private fun ImageViewerActions(
    currentFile: FileModel,
    navController: NavController,
    isEditEnabled: Boolean,
    editDisableReason: DisableReason?,
    onTrashFileClick: (FileModel) -> Unit,
    onFavoriteClick: (FileModel) -> Unit,
    onEditClick: () -> Unit,
    onShareClick: (FileModel) -> Unit,
) {
    ShareButton(
        file = currentFile,
        copyTheme = false,
        onShareClick = onShareClick,
    )

    FavoriteButton(
        file = currentFile,
        onFavoriteClick = onFavoriteClick,
        copyTheme = false,
    )

    // Edit is the only action that receives navController and an enabled flag with a disable
    // reason, and its callback takes no file argument.
    EditButton(
        currentFile = currentFile,
        navController = navController,
        copyTheme = false,
        enabled = isEditEnabled,
        disableReason = editDisableReason,
        onEditClick = onEditClick,
    )

    TrashButton(
        currentFile = currentFile,
        copyTheme = false,
        onTrashFileClick = onTrashFileClick,
    )
}

/**
 * Stacks the icon, a small gap and a centered label in one tappable cell at least 90 by 80 dp. It
 * routes a tap to onItemClick or onDisabledClick depending on the enabled flag.
 */
@Composable
fun BottomBarColumn(
    currentFile: FileModel?,
    title: String,
    copyTheme: Boolean = false,
    enabled: Boolean = true,
    iconContent: @Composable () -> Unit,
    onDisabledClick: (() -> Unit)? = null,
    onItemClick: (FileModel) -> Unit,
) {
    // With copyTheme set to false the content is fixed white, suited to the dark scrim; with it
    // set to true the content follows the theme's onSurface color.
    val contentColor = if (copyTheme) MaterialTheme.colorScheme.onSurface else Color.White
    // A disabled cell is drawn at 45% opacity but stays clickable, so the user can still be told
    // why it is unavailable.
    val alphaRate = if (enabled) 1f else 0.45f

    // The clip comes before bounceClick and combinedClickable so click feedback stays inside the
    // rounded shape. The padding comes after them, so the whole minimum-size area responds to
    // taps.
    Column(
        modifier =
            Modifier
                .clip(RoundedCornerShape(ILovePDFRadius.current.xs))
                .defaultMinSize(minWidth = 90.dp, minHeight = 80.dp)
                .bounceClick()
                .combinedClickable(
                    onLongClick = {},
                    onClick = {
                        // Disabled items still react to clicks through onDisabledClick
                        when {
                            // An enabled cell with a null file ignores the tap instead of calling
                            // onItemClick.
                            enabled && currentFile != null -> onItemClick(currentFile)
                            // A disabled cell without onDisabledClick swallows the tap, and
                            // nothing happens.
                            !enabled && onDisabledClick != null -> onDisabledClick()
                        }
                    },
                ).alpha(alphaRate)
                .padding(
                    top = ILovePDFSpacing.current.xs,
                    bottom = ILovePDFSpacing.current.sm,
                ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Providing LocalContentColor lets icons that read the ambient content color pick up the
        // same tint as the label.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            iconContent()
        }

        Spacer(modifier = Modifier.size(ILovePDFSpacing.current._2xs))

        // The label gets contentColor directly rather than through the provider, since it sits
        // outside that scope.
        Text(
            text = title,
            color = contentColor,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
