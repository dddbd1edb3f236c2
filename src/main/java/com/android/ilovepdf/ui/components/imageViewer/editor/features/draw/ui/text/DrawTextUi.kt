/*
 * Turns a DrawText model into Compose text styles and into pixel geometry for placing it over a
 * canvas. rememberDrawTextAnchor builds the base style with toBaseTextStyle and measures the text
 * with it. It then clamps the item's fractional position with clampToTextBounds against the
 * measured size and the container, scales the result to pixels, and widens the box by spacing
 * insets while the item is active. toRenderTextStyle reuses the same base style and adds a
 * size-scaled drop shadow only for inactive items. rememberDrawSnapConfig converts fixed dp snap
 * distances into pixels for the current density.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DRAW_TEXT_SHADOW_ALPHA
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DRAW_TEXT_SHADOW_OFFSET_FACTOR
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DRAW_TEXT_SHADOW_RADIUS_FACTOR
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawTextAlignment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.clampToTextBounds
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFontCatalog

@Composable
fun rememberDrawTextAnchor(
    item: DrawText,
    containerSize: Size,
    isActive: Boolean
): DrawTextAnchor {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Empty content still needs a string to measure: the placeholder while editing, otherwise a
    // single space, so the layout still gets a line of height.
    val displayText = if (item.content.isNotEmpty()) {
        item.content
    } else if (isActive) {
        stringResource(R.string.img_viewer_draw_text_placeholder)
    } else {
        " "
    }
    // Keyed on every field that toBaseTextStyle reads, so the style is rebuilt only when one of
    // them changes; content and position are left out because the style does not use them.
    val baseStyle = remember(
        item.size,
        item.color,
        item.isBold,
        item.isItalic,
        item.isUnderlined,
        item.alignment,
        item.fontId
    ) {
        item.toBaseTextStyle()
    }
    // Text is remeasured only when the displayed string or the style changes, not on every
    // recomposition caused by moving the item.
    val textLayout = remember(displayText, baseStyle) {
        measurer.measure(
            text = AnnotatedString(displayText),
            style = baseStyle
        )
    }
    val textWidth = textLayout.size.width.toFloat()
    val textHeight = textLayout.size.height.toFloat()
    // Padding around the text only applies while the item is active
    val contentHorizontalInset = if (isActive) {
        density.run { ILovePDFSpacing.current.xs.toPx() }
    } else {
        0f
    }
    val contentVerticalInset = if (isActive) {
        density.run { ILovePDFSpacing.current._2xs.toPx() }
    } else {
        0f
    }
    val safeCenter = item.position.clampToTextBounds(
        textSizePx = Size(width = textWidth, height = textHeight),
        canvasSize = containerSize
    )
    // The clamped position is a fraction of the container, so an x of 0.5 on a 1080 px wide
    // container gives 540 px.
    val centerX = safeCenter.x * containerSize.width
    val centerY = safeCenter.y * containerSize.height

    return DrawTextAnchor(
        displayX = centerX - contentHorizontalInset,
        displayY = centerY - contentVerticalInset,
        textWidth = textWidth,
        textHeight = textHeight,
        displayWidth = textWidth + contentHorizontalInset * 2f,
        displayHeight = textHeight + contentVerticalInset * 2f
    )
}

@Composable
fun rememberDrawSnapConfig(): DrawSnapConfig {
    val density = LocalDensity.current;
    // Keyed on density, so the pixel values follow density changes; at density 2, 16 dp gives a 32
    // px threshold and 10 dp a 20 px margin.
    return remember(density) {
        DrawSnapConfig(
            thresholdPx = density.run { 16.dp.toPx() },
            marginPx = density.run { 10.dp.toPx() }
        )
    }
}

/**
 * Both measuring and rendering use this style, so the anchor is sized with the same font, weight,
 * decoration and alignment as the drawn text.
 */
fun DrawText.toBaseTextStyle(): TextStyle {
    return TextStyle(
        color = color,
        fontSize = size.sp,
        fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
        fontStyle = if (isItalic) FontStyle.Italic else FontStyle.Normal,
        fontFamily = DrawFontCatalog.familyFor(fontId),
        textDecoration = if (isUnderlined) TextDecoration.Underline else TextDecoration.None,
        textAlign = alignment.toComposeTextAlign()
    )
}

/**
 * The shadow's offset and blur are products of textSizePx and fixed factors, so the shadow keeps
 * the same proportion at any text size.
 */
fun DrawText.toRenderTextStyle(
    isActive: Boolean,
    textSizePx: Float
): TextStyle {
    val baseStyle = toBaseTextStyle();

    return if (isActive) {
        baseStyle
    } else {
        baseStyle.copy(
            shadow = Shadow(
                color = Color.Black.copy(alpha = DRAW_TEXT_SHADOW_ALPHA),
                offset = Offset(textSizePx * DRAW_TEXT_SHADOW_OFFSET_FACTOR, textSizePx * DRAW_TEXT_SHADOW_OFFSET_FACTOR),
                blurRadius = textSizePx * DRAW_TEXT_SHADOW_RADIUS_FACTOR
            )
        )
    }
}

/**
 * TextAlign.Left and Right are absolute, so they are not mirrored in right-to-left layouts.
 */
fun DrawTextAlignment.toComposeTextAlign(): TextAlign = when (this) {
    DrawTextAlignment.LEFT -> TextAlign.Left
    DrawTextAlignment.CENTER -> TextAlign.Center
    DrawTextAlignment.RIGHT -> TextAlign.Right
}
