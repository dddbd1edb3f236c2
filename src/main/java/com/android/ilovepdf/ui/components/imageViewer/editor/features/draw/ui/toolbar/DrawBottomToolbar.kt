/*
 * Renders the draw editor's bottom toolbar as one row of four equal-width slots: a color swatch,
 * then brush, text and eraser buttons. It keeps no state of its own; it reads the selected color
 * and active tool from DrawBottomToolbarUiState and passes each tap to the matching callback in
 * DrawToolSelectionActions. Each slot is wrapped in ToolbarWeightedItem so it gets an equal share
 * of the row. Each control is capped at DrawToolbarItemMaxWidth, so on wide screens it sits
 * centered in its slot instead of stretching. The color label scrolls as a marquee rather than
 * wrapping.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawBottomToolbarUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawToolSelectionActions
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy

/** Bottom action bar showing color and drawing-tool controls for the draw editor. */
@Composable
fun DrawBottomToolbar(
    state: DrawBottomToolbarUiState,
    actions: DrawToolSelectionActions,
    modifier: Modifier = Modifier,
) {
    val adaptiveMode = rememberEditAdaptiveUiMode()
    // Compact single-pane layouts get the smaller sm horizontal inset, and every other adaptive
    // mode gets md, so narrow screens keep more width for the four slots.
    val horizontalPadding =
        if (adaptiveMode == EditAdaptiveUiMode.CompactSinglePane) {
            ILovePDFSpacing.current.sm
        } else {
            ILovePDFSpacing.current.md
        }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = horizontalPadding,
                vertical = ILovePDFSpacing.current.sm,
            ),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm),
        verticalAlignment = Alignment.Top,
    ) {
        // Each slot gets a quarter of the width left after the padding and the three sm gaps.
        // Inside it, widthIn(max) before fillMaxWidth lets a control fill a narrow slot but stop
        // at 64dp in a wider one; a 90dp slot, for example, holds a 64dp control centered by the
        // wrapper's TopCenter alignment.
        ToolbarWeightedItem {
            ColorCircleSelector(
                color = state.selectedColor,
                onClick = actions.onColorClicked,
                modifier = Modifier
                    .widthIn(max = DrawToolbarItemMaxWidth)
                    .fillMaxWidth(),
            )
        }
        ToolbarWeightedItem {
            // activeTool holds a single DrawTool, so at most one of the three tool buttons is
            // shown as active at a time.
            DrawToolActionButton(
                title = stringResource(R.string.img_viewer_draw_brush),
                icon = ILovePDFBeatKitLibrary.icons.brush01,
                isActive = state.activeTool == DrawTool.BRUSH,
                onClick = actions.onBrushClicked,
                modifier = Modifier
                    .widthIn(max = DrawToolbarItemMaxWidth)
                    .fillMaxWidth(),
            )
        }
        ToolbarWeightedItem {
            DrawToolActionButton(
                title = stringResource(R.string.img_viewer_draw_text),
                icon = ILovePDFBeatKitLibrary.icons.type01,
                isActive = state.activeTool == DrawTool.TEXT,
                onClick = actions.onTextClicked,
                modifier = Modifier
                    .widthIn(max = DrawToolbarItemMaxWidth)
                    .fillMaxWidth(),
            )
        }
        ToolbarWeightedItem {
            // Only the eraser passes onLongClick; the brush and text buttons keep the null
            // default.
            DrawToolActionButton(
                title = stringResource(R.string.img_viewer_draw_eraser),
                icon = ILovePDFBeatKitLibrary.icons.eraser,
                isActive = state.activeTool == DrawTool.ERASER,
                onClick = actions.onEraserClicked,
                onLongClick = actions.onEraserLongClick,
                modifier = Modifier
                    .widthIn(max = DrawToolbarItemMaxWidth)
                    .fillMaxWidth(),
            )
        }
    }
}

@Composable
private fun RowScope.ToolbarWeightedItem(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // weight is only available inside RowScope, which is why this helper is a RowScope extension.
    // It is added to the caller's modifier, so callers cannot drop it. TopCenter lines up controls
    // of different heights along their top edge.
    Box(
        modifier = modifier.weight(1f),
        contentAlignment = Alignment.TopCenter,
    ) {
        content()
    }
}

/** Circle color preview + label. */
@Composable
fun ColorCircleSelector(
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = ILovePDFColors.current
    val typography = ILovePDFTypography.current

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The outer 40dp circle paints surface.tertiary behind a 3dp white ring. clickable comes
        // after clip, so the ripple stays inside the circle. The inner box is inset by 3dp, the
        // same as the border width, so the chosen color fills a 34dp disc (40 − 2 × 3) inside the
        // ring.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(ILovePDFColors.current.surface.tertiary)
                .border(3.dp, Color.White, CircleShape)
                .clickable(
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Inner colored circle
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(3.dp)
                    .clip(CircleShape)
                    .background(color),
            )
        }

        DrawToolbarMarqueeLabel(
            text = stringResource(R.string.img_viewer_draw_color),
            color = colors.text.primary,
            style = typography.label.small.regular,
        )
    }
}

@Composable
private fun DrawToolbarMarqueeLabel(
    text: String,
    color: Color,
    style: TextStyle,
) {
    // softWrap false and maxLines 1 keep the label on one line, so basicMarquee can scroll it when
    // it is wider than its 64dp-capped box. With Int.MAX_VALUE iterations the scroll keeps
    // repeating: it waits 500ms before the first pass and 1000ms between passes.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(max = DrawToolbarItemMaxWidth)
            .basicMarquee(
                iterations = Int.MAX_VALUE,
                repeatDelayMillis = DrawToolbarMarqueeRepeatDelayMillis,
                initialDelayMillis = DrawToolbarMarqueeInitialDelayMillis,
            ),
        color = color,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        style = style,
    )
}

/** Reusable toolbar action button used for brush, text and eraser modes. */
@Composable
private fun DrawToolActionButton(
    title: String,
    icon: IconEntryProxy,
    isActive: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
) {
    // The active tool is drawn with the Pressed state, so the current mode looks held down. Every
    // other button uses Default.
    ILovePDFBeatKitLibrary.SpecificButton(
        title = title,
        icon = icon,
        state = if (isActive) {
            ILovePDFBeatKitLibrary.SpecificButtonState.Pressed
        } else {
            ILovePDFBeatKitLibrary.SpecificButtonState.Default
        },
        modifier = modifier,
        onLongClick = onLongClick,
        onClick = onClick,
    )
}

/**
 * Shared by the toolbar slots and the marquee label, so a control and its label stop growing at
 * the same width.
 */
private val DrawToolbarItemMaxWidth = 64.dp
/**
 * Both delays are in milliseconds and are passed straight to basicMarquee.
 */
private const val DrawToolbarMarqueeInitialDelayMillis = 500
private const val DrawToolbarMarqueeRepeatDelayMillis = 1_000
