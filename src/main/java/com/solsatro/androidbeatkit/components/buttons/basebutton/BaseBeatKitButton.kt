/*
 * Renders the kit's internal button as a Material 3 Surface in either a circular icon-only form or
 * a pill form holding an icon and/or text. BaseBeatKitButton folds enabled, loading, press and
 * focus into one visual state. resolveTokens maps that state and the variant to theme colors and
 * an optional border. The result then drives one of two content layouts. In both layouts, loading
 * fades the content to zero alpha rather than removing it, and a spinner sits on top.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy
import com.solsatro.androidbeatkit.theme.BeatKitTheme
import com.solsatro.androidbeatkit.theme.BeatKitTypography
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing

/**
 * RoundedCornerShape clamps each corner to half the shorter side, so this oversized radius gives
 * fully rounded ends at any button width.
 */
private val CirclePillShape = RoundedCornerShape(999.dp)

@Composable
internal fun BaseBeatKitButton(
    onClick: () -> Unit,
    variant: BeatKitButtonVariant,
    size: BeatKitButtonSize,
    contentMode: BeatKitButtonContent,
    modifier: Modifier = Modifier,
    text: String? = null,
    icon: IconEntryProxy? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    focused: Boolean = false,
    contentDescription: String? = null,
) {
    val spacing = LocalBeatKitSpacing.current
    // remember keeps one source across recompositions; Surface reports presses into it, and the
    // next line turns them into state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Order sets priority: with enabled = false and loading = true the state is Disabled, and a
    // pressed button that is also focused shows Pressed.
    val visualState = when {
        !enabled -> BeatKitButtonVisualState.Disabled
        loading -> BeatKitButtonVisualState.Loading
        isPressed -> BeatKitButtonVisualState.Pressed
        focused -> BeatKitButtonVisualState.Focused
        else -> BeatKitButtonVisualState.Default
    }

    val resolved = resolveTokens(variant, visualState)
    // Sm takes its height from the spacing scale; every other size is fixed at 56.dp.
    val height = if (size == BeatKitButtonSize.Sm) spacing._2xl else 56.dp
    val shape: Shape = if (contentMode == BeatKitButtonContent.Only) CircleShape else CirclePillShape

    // The border is drawn inside the clipped shape, then padding of the same width insets the
    // Surface so the ring does not overlap it. When the token has no ring color, the border is
    // transparent but the inset still applies.
    val stateModifier = if (visualState == BeatKitButtonVisualState.Focused) {
        modifier
            .clip(shape)
            .border(width = spacing._4xs, color = resolved.focusRingColor ?: Color.Transparent, shape = shape)
            .let { currentModifier ->
                currentModifier.padding(spacing._4xs)
            }
    } else {
        modifier
    }

    Surface(
        onClick = onClick,
        modifier = stateModifier
            .then(
                if (contentMode == BeatKitButtonContent.Only) {
                    // Forcing width equal to height makes CircleShape a true circle; pill mode
                    // fixes only height and lets width follow content.
                    Modifier.size(height)
                } else {
                    Modifier.height(height)
                },
            )
            .defaultMinSize(minHeight = height)
            .semantics {
                role = Role.Button
                // Falls back from the explicit description to the label, then to a generic word.
                // An empty label is not null, so it is used as is.
                this.contentDescription = contentDescription ?: text ?: "Button"
                if (loading) {
                    stateDescription = "Loading"
                }
            },
        enabled = enabled && !loading,
        shape = shape,
        color = resolved.containerColor,
        contentColor = resolved.contentColor,
        border = resolved.borderStroke,
        interactionSource = interactionSource,
    ) {
        if (contentMode == BeatKitButtonContent.Only) {
            OnlyContentLayout(
                loading = loading,
                icon = icon,
                resolved = resolved,
            )
        } else {
            PillContentLayout(
                loading = loading,
                text = text,
                icon = icon,
                resolved = resolved,
            )
        }
    }
}

@Composable
private fun OnlyContentLayout(
    loading: Boolean,
    icon: IconEntryProxy?,
    resolved: BeatKitButtonResolvedTokens,
) {
    // Fading to 0 instead of dropping the icon keeps its slot in the layout, so the button does
    // not change size while the spinner shows.
    val iconAlpha by animateFloatAsState(
        targetValue = if (loading) 0f else 1f,
        label = "ContentAlphaAnimation",
    )

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Icon-only mode has no fallback content and throws IllegalArgumentException when no icon
        // is given.
        requireNotNull(icon) { "BeatKitButtonContent.Only requiere icon != null" }
        Box(
            modifier = Modifier.alpha(iconAlpha),
            contentAlignment = Alignment.TopStart,
        ) {
            icon.Enabled(
                size = 22.dp,
                style = BeatKitIconStyle.Fixed(color = resolved.iconTint),
            )
        }

        // Here the spinner fades in and out, while the pill layout shows and hides it at once.
        AnimatedVisibility(
            visible = loading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            BeatKitButtonSpinner(color = resolved.spinnerColor)
        }
    }
}

@Composable
private fun PillContentLayout(
    loading: Boolean,
    text: String?,
    icon: IconEntryProxy?,
    resolved: BeatKitButtonResolvedTokens,
) {
    val spacing = LocalBeatKitSpacing.current
    val contentAlpha by animateFloatAsState(
        targetValue = if (loading) 0f else 1f,
        label = "ContentAlphaAnimation",
    )

    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = spacing.sm),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.alpha(contentAlpha),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing._2xs, Alignment.CenterHorizontally),
        ) {
            // Both children are optional; spacedBy puts the gap only between children that are
            // actually emitted.
            icon?.Enabled(
                size = 22.dp,
                style = BeatKitIconStyle.Fixed(color = resolved.iconTint),
            )
            // Skipping an empty label avoids an empty Text that would still take a gap next to the
            // icon; long labels stay on one line with an ellipsis.
            if (!text.isNullOrEmpty()) {
                Text(
                    text = text,
                    color = resolved.contentColor,
                    style = BeatKitTypography.current.label.large.emphasized,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // The spinner is a sibling of the faded Row in the centered Box, so it overlays the
        // content instead of adding width.
        if (loading) {
            BeatKitButtonSpinner(color = resolved.spinnerColor)
        }
    }
}

@Composable
private fun resolveTokens(
    variant: BeatKitButtonVariant,
    state: BeatKitButtonVisualState,
): BeatKitButtonResolvedTokens {
    val colors = BeatKitTheme.colors
    val spacing = LocalBeatKitSpacing.current
    // Used as an expression, this when must be exhaustive, so adding a variant will not compile
    // until it gets a token branch here.
    val variantTokens = when (variant) {
        BeatKitButtonVariant.Primary -> colors.buttons.primary
        BeatKitButtonVariant.Secondary -> colors.buttons.secondary
        BeatKitButtonVariant.Neutral -> colors.buttons.neutral
        BeatKitButtonVariant.TextPrimary -> colors.buttons.textPrimary
        BeatKitButtonVariant.TextNeutral -> colors.buttons.textNeutral
        BeatKitButtonVariant.Magic -> colors.buttons.magic
        BeatKitButtonVariant.Premium -> colors.buttons.premium
    }

    // Only Pressed and Disabled have their own colors; Focused, Loading and Default all use the
    // default background, and the same holds for text and border below.
    val bg = when (state) {
        BeatKitButtonVisualState.Pressed -> variantTokens.background.highlight
        BeatKitButtonVisualState.Disabled -> variantTokens.background.disabled
        else -> variantTokens.background.default
    }

    val fg = when (state) {
        BeatKitButtonVisualState.Pressed -> variantTokens.text.highlight
        BeatKitButtonVisualState.Disabled -> variantTokens.text.disabled
        else -> variantTokens.text.default
    }

    // A border is drawn only when the variant both asks for one and supplies its colors; a null
    // stroke means the Surface draws no border.
    val stroke = if (variantTokens.hasBorder && variantTokens.border != null) {
        val strokeColor = when (state) {
            BeatKitButtonVisualState.Pressed -> variantTokens.border.highlight
            BeatKitButtonVisualState.Disabled -> variantTokens.border.disabled
            else -> variantTokens.border.default
        }
        BorderStroke(width = spacing._4xs, color = strokeColor)
    } else {
        null
    }

    // The one foreground color tints the text, icon and spinner alike. focusRingColor is left
    // null, so the focus border falls back to transparent.
    return BeatKitButtonResolvedTokens(
        containerColor = bg,
        contentColor = fg,
        iconTint = fg,
        spinnerColor = fg,
        borderStroke = stroke,
        focusRingColor = null,
    )
}
