/*
 * Draws a rounded, dash-bordered drop target that grows slightly and changes its fill color while
 * the caller reports a hover. The hovered flag drives two separate animations: a 180 ms scale
 * tween between 1.0 and 1.05, and a 200 ms color transition between two theme-dependent fill
 * colors. Inside, an add icon button sits above a centered label. The composable keeps no hover
 * state of its own, so the caller must recompose it with a new hovered value to start either
 * animation.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.compose_extensions.dashedBorder

@Composable
fun FavoriteDropContainer(
    modifier: Modifier = Modifier,
    hovered: Boolean = false,
    onAddClick: () -> Unit,
) {
    // Both fill colors follow the system dark-mode setting, so they switch whenever that setting
    // changes.
    val isDarkMode = isSystemInDarkTheme()
    val selectedBackground =
        if (isDarkMode) ILovePDFColors.currentPalette.ilovepdf10
        else ILovePDFColors.currentPalette.ilovepdf4

    val unselectedBackground =
        if (isDarkMode) ILovePDFColors.currentPalette.ilovepdf12
        else ILovePDFColors.currentPalette.ilovepdf2

    // Only the color animation reads from this transition. Scale uses its own animateFloatAsState,
    // so the two animations run independently with different durations.
    val transition = updateTransition(hovered, label = "HoverTransition")

    // When hovered goes from false to true, the scale tweens from 1.0 to 1.05 over 180 ms. If the
    // flag flips back partway through, the tween restarts from the current value instead of
    // jumping.
    val scale = animateFloatAsState(
        targetValue = if (hovered) 1.05f else 1.0f,
        animationSpec = tween(
            durationMillis = 180,
            easing = FastOutSlowInEasing
        ),
        label = "grid_item_scale"
    )

    // Delegating with by makes the composable read the animated color, so each animation frame
    // updates the fill.
    val backgroundColor by transition.animateColor(
        label = "ColorAnimation",
        transitionSpec = { tween(200) }
    ) { hoverState ->
        if (hoverState) selectedBackground
        else unselectedBackground
    }

    // Scale is applied after the outer padding and only affects drawing. The box grows around its
    // center without changing layout, so when hovered it can overlap its neighbours.
    Box(
        modifier = modifier
            .padding(
                horizontal = ILovePDFSpacing.current.sm,
                vertical = ILovePDFSpacing.current.xs
            )
            .scale(scale.value),
        contentAlignment = Alignment.TopStart,

        ) {
        // The fill and the dashed border share radius m so their corners line up. The inner
        // padding keeps the content clear of the border.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(ILovePDFRadius.current.m)
                )
                .dashedBorder(
                    1.5.dp,
                    ILovePDFColors.current.border.hover,
                    ILovePDFRadius.current.m,
                    dashLength = 8.dp,
                    gapLength = 6.dp
                )
                .padding(ILovePDFSpacing.current.sm),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center, // Centrado vertical
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only this button calls onAddClick; taps on the label or the filled area do
                // nothing.
                IconButton(
                    onClick = onAddClick,
                ) {
                    Icon(
                        painterResource(R.drawable.ic_add_square),
                        contentDescription = "Icon",
                    )
                }
                Spacer(Modifier.size(ILovePDFSpacing.current._2xs))
                Text(
                    stringResource(R.string.favorite_drop_container),
                    color = ILovePDFColors.current.text.primary,
                    textAlign = TextAlign.Center,
                    style = ILovePDFTypography.body.large.regular
                )
            }
        }
    }

}
