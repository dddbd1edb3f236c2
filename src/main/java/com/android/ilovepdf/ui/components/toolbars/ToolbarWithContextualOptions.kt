/*
 * Draws a top app bar that switches between a normal title-and-back layout and a contextual layout
 * showing a selection count, a close icon and action buttons. The caller passes the requested mode
 * in isContextualMode. The bar keeps its own lagging copy of the mode so it can spin the
 * navigation icon half a turn. It swaps the icons only once the spin is halfway, while the action
 * icons shrink and grow around that swap. The private composables below draw each slot, and the
 * previews show both modes.
 */
package com.android.ilovepdf.ui.components.toolbars

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.preview_models.JetPreviewMobileDeviceUtils
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.UIContextualOption
import com.android.ilovepdf.ui.utils.preview_objects.MobilePreview
import com.solsatro.androidbeatkit.icons.BeatKitIcon

import kotlin.math.abs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolbarWithContextualOptions(
    title: String = "",
    selectedItems: Int = 0,
    isContextualMode: Boolean = false,
    contextualOptions: List<UIContextualOption> = listOf(),
    onBackPressed: () -> Unit = {},
    onContextualMorePressed: (Rect) -> Unit = {},
    onCloseContextualPressed: () -> Unit = {},
    onActionPressed: (ContextualAction) -> Unit = {},
) {
    // Mode the icons are actually drawn in. It is seeded from the parameter only on first
    // composition, and afterwards it changes only in the LaunchedEffect below, so it trails
    // isContextualMode during a transition.
    val applyContextualMode = remember {
        mutableStateOf(isContextualMode)
    }
    // Angle the current spin starts from. It becomes the previous target each time a mode swap is
    // committed, so repeated toggles go 0 to 180 and back to 0.
    val rotationStartPoint = remember { mutableStateOf(0f) }
    // While the drawn mode matches the requested one, there is no spin. For example, with a start
    // of 0, entering contextual mode aims at 180, and leaving it from a start of 180 aims back at
    // 0.
    val targetRotation =
        if (applyContextualMode.value == isContextualMode) rotationStartPoint.value
        else {
            if (isContextualMode) rotationStartPoint.value + 180f else rotationStartPoint.value - 180f
        }
    val animatedRotation = animateFloatAsState(
        targetValue = targetRotation,
        animationSpec = tween(200, easing = FastOutSlowInEasing))

    // Action icons shrink toward 0 while a mode change is pending and grow back to 1 once the
    // drawn mode catches up.
    val iconScale = animateFloatAsState(
        targetValue = if (applyContextualMode.value == isContextualMode) 1f else 0f,
        animationSpec = tween(200))

    // Apply the icon's target mode. It will change once it's beyond 1/4 (90 degrees) of the base rotation.
    LaunchedEffect(key1 = animatedRotation.value) {
        // Example: rotating from 0 toward 180, the first frame at 90 or more commits the swap.
        // Setting the start point to the current target keeps targetRotation unchanged, so the
        // spin finishes smoothly instead of restarting. If the request flips back before 90, the
        // target reverts to the start point and no swap happens.
        if (abs(animatedRotation.value - rotationStartPoint.value) >= 90) {
            if (applyContextualMode.value != isContextualMode) {
                applyContextualMode.value = isContextualMode
                rotationStartPoint.value = targetRotation
            }
        }
    }

    val colors = TopAppBarDefaults.topAppBarColors(containerColor = ILovePDFColors.current.surface.primary)

    // The title follows isContextualMode immediately, while the navigation icon and actions follow
    // the lagging applyContextualMode, so they change halfway through the spin.
    TopAppBar(
        title = {
            if (isContextualMode) ActionBarTitle(selectedItems) else ToolbarTitle(title)
        },
        navigationIcon = {
            if (applyContextualMode.value) ActionBarCloseIcon(
                onCloseClick = onCloseContextualPressed,
                rotation = animatedRotation.value
            )
            else BackIcon(onBackPressed, rotation = animatedRotation.value)
        },
        actions = {
            if (applyContextualMode.value) ActionbarActions(
                iconScale = iconScale.value,
                contextualActions = contextualOptions,
                onActionPressed = onActionPressed,
                onMorePressed = onContextualMorePressed
            )
        },
        colors = colors
    )
}

@Composable
private fun ToolbarTitle(title: String) {
    // Normal-mode title, kept to a single line.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            color = ILovePDFColors.current.text.primary,
            maxLines = 1,
            style = ILovePDFTypography.current.title.large.emphasized
        )
    }
}

@Composable
private fun ActionBarTitle(selectedCount: Int) {
    // Contextual-mode title, showing only the number of selected items.
    Text(
        text = selectedCount.toString(),
        color = ILovePDFColors.currentPalette.feedbackSuccess8,
        maxLines = 1,
        style = ILovePDFTypography.current.title.large.emphasized
    )
}

@Composable
private fun ActionBarCloseIcon(onCloseClick: () -> Unit, rotation: Float = 0f) {
    // Contextual-mode navigation icon, rotated by the shared animated angle so it finishes the
    // spin that the back icon started.
    IconButton(onClick = {
        onCloseClick()
    }) {
        Icon(
            painter = painterResource(BeatKitIcon.XClose.resId),
            contentDescription = "Close",
            modifier = Modifier.rotate(rotation),
            tint = ILovePDFColors.currentPalette.feedbackSuccess8
        )
    }
}

@Composable
private fun BackIcon(onBackPressed: () -> Unit, rotation: Float = 0f) {
    // Normal-mode navigation icon, drawn with the same animated rotation as the close icon.
    IconButton(onClick = {
        onBackPressed()
    }) {
        Icon(
            painter = painterResource(BeatKitIcon.ChevronLeft.resId),
            contentDescription = null,
            modifier = Modifier.rotate(rotation),
            tint = ILovePDFColors.currentPalette.feedbackSuccess8
        )
    }
}

/**
 * Action row shown only in contextual mode. There is one button per option in list order, followed
 * by a trailing overflow button. Every icon is scaled by iconScale so the row can shrink and grow
 * during a mode change.
 */
@Composable
private fun ActionbarActions(
    iconScale: Float = 1f,
    contextualActions: List<UIContextualOption> = listOf(),
    onActionPressed: (ContextualAction) -> Unit,
    onMorePressed: (Rect) -> Unit = {}
) {
    // Window-space bounds of the overflow button, refreshed on every layout pass so the caller can
    // anchor a menu to it.
    val moreButtonBounds = remember {
        mutableStateOf<Rect?>(null)
    }
    // Each button reports its option's action, and an empty list leaves only the overflow button.
    contextualActions.forEach {
        IconButton(onClick = {
            onActionPressed(it.action)
        }) {
            Icon(
                painter = painterResource(it.icon),
                contentDescription = stringResource(it.text),
                modifier = Modifier.scale(iconScale),
                tint = ILovePDFColors.currentPalette.feedbackSuccess8
            )
        }

    }
    IconButton(
        onClick = {
            moreButtonBounds.value?.let { bounds ->
                onMorePressed(bounds)
            }
        },
        modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
            moreButtonBounds.value = layoutCoordinates.boundsInWindow()
        }

    ) {
        Icon(
            painter = painterResource(id = BeatKitIcon.DotsVertical.resId),
            contentDescription = stringResource(id = R.string.more),
            modifier = Modifier.scale(iconScale),
            tint = ILovePDFColors.currentPalette.feedbackSuccess8
        )
    }
}

/**
 * Preview of contextual mode with two selected items and two options.
 */
@MobilePreview
@Composable
fun PreviewToolbarWithContextualToolbar() {
    CompositionLocalProvider(
        LocalDeviceUtils provides JetPreviewMobileDeviceUtils(),
    ) {
        ToolbarWithContextualOptions(
            title = "Title",
            isContextualMode = true,
            selectedItems = 2,
            contextualOptions = listOf(
                UIContextualOption(
                    icon = BeatKitIcon.Plus.resId,
                    text = R.string.select_all,
                    action = ContextualAction.SelectAll,
                ),
                UIContextualOption(
                    icon = BeatKitIcon.Share01.resId,
                    text = R.string.shera,
                    action = ContextualAction.ShareAction,
                )
            ),
            onBackPressed = {

            },
            onActionPressed = {

            }
        )
    }
}

/**
 * Preview of normal mode. The same options are passed, but no actions are drawn because the bar
 * starts outside contextual mode.
 */
@MobilePreview
@Composable
fun PreviewToolbarWithContextualToolbarDefault() {
    CompositionLocalProvider(
        LocalDeviceUtils provides JetPreviewMobileDeviceUtils(),
    ) {
        ToolbarWithContextualOptions(
            title = "Title",
            isContextualMode = false,
            selectedItems = 0,
            contextualOptions = listOf(
                UIContextualOption(
                    icon = BeatKitIcon.Plus.resId,
                    text = R.string.select_all,
                    action = ContextualAction.SelectAll,
                ),
                UIContextualOption(
                    icon = BeatKitIcon.Share01.resId,
                    text = R.string.shera,
                    action = ContextualAction.ShareAction,
                )
            ),
            onBackPressed = {

            },
            onActionPressed = {

            }
        )
    }
}
