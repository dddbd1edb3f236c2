/*
 * Shows a floating pill-shaped chip that names an adjustment filter and its current value, fading
 * and scaling in and out together with a visibility flag. ViewportAdjustmentDragIndicator owns the
 * animation and fills the row slot of ViewportValueIndicatorChip with two texts.
 * ViewportValueIndicatorChip is a translucent dark surface that lays out any row content with
 * fixed padding and spacing.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import kotlin.math.roundToInt

@Composable
fun ViewportAdjustmentDragIndicator(
    adjustment: Pair<AdjustmentFilter, Float>?,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // The chip shows only when the flag is true and an adjustment is present, so a null adjustment
    // hides it even while visible is true.
    AnimatedVisibility(
        visible = visible && adjustment != null,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(120)) + scaleIn(initialScale = 0.92f),
        exit = fadeOut(animationSpec = tween(120)) + scaleOut(targetScale = 0.92f),
    ) {
        // If the adjustment becomes null, this block draws nothing, so the chip empties at once
        // rather than fading with its contents.
        adjustment?.let { (filter, value) ->
            ViewportValueIndicatorChip(
                modifier = Modifier.widthIn(min = 148.dp, max = 240.dp),
            ) {
                // The weight gives the name whatever width the value leaves, so a long name is
                // ellipsized while the value always shows in full.
                Text(
                    text = filter.name.asString(),
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ILovePDFTypography.current.body.medium.emphasized,
                )
                Text(
                    text = value.toSignedValueLabel(),
                    maxLines = 1,
                    style = ILovePDFTypography.current.body.medium.emphasized,
                )
            }
        }
    }
}

@Composable
fun ViewportValueIndicatorChip(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(999.dp),
        color = Color.Black.copy(alpha = 0.72f),
        contentColor = Color.White,
        shadowElevation = 6.dp,
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.14f)),
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = ILovePDFSpacing.current.md,
                vertical = ILovePDFSpacing.current.xs,
            ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

/**
 * Rounds to the nearest integer and adds a plus sign only above zero: 2.4f gives "+2", 0.3f gives
 * "0" and -3.6f gives "-4". roundToInt throws on NaN.
 */
private fun Float.toSignedValueLabel(): String {
    val rounded = roundToInt()
    return if (rounded > 0) "+$rounded" else rounded.toString()
}
