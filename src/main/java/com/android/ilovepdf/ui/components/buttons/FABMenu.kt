/*
 * A floating action button menu whose toggle button opens and closes a list of items that the
 * caller renders. One saved `expanded` flag drives the menu, the toggle's checked state, the back
 * handler and the icon animation. `RotatingFabIcon` turns the main icon half a turn on each toggle
 * and swaps it for a close icon once the turn passes halfway. Each item receives a dismiss
 * callback that collapses the menu.
 */
package com.android.ilovepdf.ui.components.buttons

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.FloatingActionButtonMenu
import androidx.compose.material3.FloatingActionButtonMenuScope
import androidx.compose.material3.Icon
import androidx.compose.material3.ToggleFloatingActionButton
import androidx.compose.material3.ToggleFloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.solsatro.androidbeatkit.icons.BeatKitIcon

import kotlin.math.abs

@Composable
fun <T> FABMenu(
    modifier: Modifier = Modifier,
    mainIconResource: Int = BeatKitIcon.Plus.resId,
    items: List<T>,
    itemContent:
    @Composable FloatingActionButtonMenuScope.(item: T, dismissMenu: () -> Unit) -> Unit
) {
    // rememberSaveable keeps the open state across activity recreation, such as a rotation.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // The handler is enabled only while the menu is open, so a back press otherwise reaches the
    // usual back handling.
    BackHandler(
        enabled = expanded
    ) {
        expanded = false
    }

    FloatingActionButtonMenu(
        expanded = expanded,
        button = {
            ToggleFloatingActionButton(
                checked = expanded,
                onCheckedChange = { expanded = !expanded },
                modifier = Modifier.semantics {
                    // A negative traversal index places the toggle ahead of the menu items in
                    // accessibility traversal.
                    traversalIndex = -1f
                    stateDescription = if (expanded) "Expanded" else "Collapsed"
                    contentDescription = "Toggle menu"
                },
                containerColor = ToggleFloatingActionButtonDefaults.containerColor(
                    ILovePDFColors.current.buttons.primary.background.default,
                    ILovePDFColors.current.buttons.primary.background.default
                ),
                containerCornerRadius = ToggleFloatingActionButtonDefaults.containerCornerRadius(
                    100.dp
                ),
                content = {
                    RotatingFabIcon(
                        expanded = expanded,
                        modifier = with(ToggleFloatingActionButtonDefaults) {
                            // Progress is passed as a lambda, so `animateIcon` reads
                            // `checkedProgress` on demand. The same icon color is given for both
                            // checked and unchecked.
                            Modifier.animateIcon(
                                { checkedProgress },
                                color = ToggleFloatingActionButtonDefaults.iconColor(
                                    ILovePDFColors.current.icon.invert,
                                    ILovePDFColors.current.icon.invert
                                )
                            )
                        },
                        iconRes = mainIconResource
                    )
                }
            )
        },
        modifier = modifier,
        content = {
            items.forEach { item ->
                itemContent(item){ expanded = false }
            }
        }
    )
}

@Composable
private fun RotatingFabIcon(
    expanded: Boolean,
    modifier: Modifier = Modifier,
    @DrawableRes
    iconRes : Int = BeatKitIcon.Plus.resId,
) {
    // The state the icon currently shows. It lags behind `expanded` until the rotation passes
    // halfway.
    var applyExpanded by remember { mutableStateOf(expanded) }
    // The accumulated rotation. Each committed toggle moves it by 180 degrees, so the icon keeps
    // turning the same way rather than spinning back.
    var rotationStartPoint by remember { mutableStateOf(0f) }

    // For example, with a start of 0: opening targets 180. At 90 the swap commits and the start
    // becomes 180, so this branch keeps the target at 180. Closing then targets 0.
    val targetRotation = when {
        applyExpanded == expanded ->
            rotationStartPoint
        expanded ->
            180f + rotationStartPoint
        else ->
            rotationStartPoint - 180f
    }

    val animatedRotation by animateFloatAsState(
        targetValue = targetRotation,
        animationSpec = tween(
            durationMillis = 200,
            easing = FastOutSlowInEasing
        )
    )

    // Runs each time the animated angle changes. The swap commits only while a change is still
    // pending and the angle is at least 90 degrees from the start.
    LaunchedEffect(animatedRotation) {
        // Swap the icon once the rotation has passed its halfway point
        if (
            abs(animatedRotation - rotationStartPoint) >= 90f &&
            applyExpanded != expanded
        ) {
            applyExpanded = expanded
            // Moving the start to the old target keeps `targetRotation` unchanged on the next
            // composition, so the animation is not interrupted.
            rotationStartPoint = targetRotation
        }
    }

    val currentIconRes by remember {
        // Shows the close icon only after the halfway swap has committed, which hides the change
        // mid-turn.
        derivedStateOf { if (applyExpanded) BeatKitIcon.XClose.resId else iconRes }
    }

    // No content description is given, since the toggle's own semantics already describe the
    // button.
    Icon(
        painter = painterResource(id = currentIconRes),
        contentDescription = null,
        modifier = modifier.rotate(animatedRotation)
    )
}
