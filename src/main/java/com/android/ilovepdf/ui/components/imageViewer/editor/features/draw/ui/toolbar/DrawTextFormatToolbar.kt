/*
 * Draws a floating formatting toolbar for the text object being edited. It turns the text's
 * display anchor into a left, top, right, bottom viewport rectangle and hands it to
 * DrawObjectToolbarContainer, which supplies the modifier for the card. The card shows a row of
 * chips whose highlight states come from the DrawText flags and whose clicks go to
 * DrawTextFormatActions or onDeleteClicked. Below the chips is a size slider. The size value is
 * clamped to 0..100 before it reaches the card, and the card only forwards slider values that
 * differ from the one it was given.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextFormatActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawTextAlignment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToTextSizeSp
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.ThicknessControl
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.text.rememberDrawTextAnchor
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.DrawViewportProjection
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.ViewportRect
import kotlin.math.roundToInt

/**
 * Gap between neighbouring chips in the style row.
 */
private val ToolbarChipSpacing = 4.dp
/**
 * Inner padding of the card, applied after the background so the padding area is filled with the
 * surface colour.
 */
private val ToolbarHorizontalPadding = 16.dp
private val ToolbarVerticalPadding = 8.dp

/**
 * Passed to DrawObjectToolbarContainer as fallbackSize alongside the measured text rectangle.
 */
private val FallbackToolbarSize = DpSize(232.dp, 140.dp)

@Composable
fun ActiveTextFormatToolbar(
    item: DrawText,
    projection: DrawViewportProjection,
    sizeSliderValue: Int,
    actions: DrawTextFormatActions,
    onDeleteClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The anchor is requested with isActive = true, and its display coordinates are relative to
    // the projection's image container size.
    val anchor = rememberDrawTextAnchor(
        item = item,
        containerSize = projection.imageContainerSize,
        isActive = true,
    )

    // localRect adds the anchor size to its origin, so displayX 10 with displayWidth 50 gives left
    // 10 and right 60. The size value is clamped to 0..100 before the card sees it, so 130 arrives
    // as 100 and -5 as 0. Keying on item.id ties the container to this particular text object.
    DrawObjectToolbarContainer(
        objectKey = item.id,
        localRect = ViewportRect(
            anchor.displayX,
            anchor.displayY,
            anchor.displayX + anchor.displayWidth,
            anchor.displayY + anchor.displayHeight,
        ),
        projection = projection,
        fallbackSize = FallbackToolbarSize,
        modifier = modifier,
    ) { containerModifier ->
        DrawTextFormatToolbarCard(
            item = item,
            sizeSliderValue = sizeSliderValue.coerceIn(0, 100),
            actions = actions,
            onDeleteClicked = onDeleteClicked,
            modifier = containerModifier,
        )
    }
}

/**
 * Only the label uses this rounded figure; the slider still reports raw slider values. roundToInt
 * rounds halves up, so 17.5 sp shows as 18.
 */
private fun sliderToTextSizeLabel(value: Int): Int = sliderToTextSizeSp(value).roundToInt()

@Composable
private fun DrawTextFormatToolbarCard(
    item: DrawText,
    sizeSliderValue: Int,
    actions: DrawTextFormatActions,
    onDeleteClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Minimum intrinsic width keeps the card no wider than its content needs. Clipping comes
    // before the background so the fill follows the rounded corners.
    Column(
        modifier = modifier
            .width(IntrinsicSize.Min)
            .clip(RoundedCornerShape(DrawObjectToolbarCornerRadius))
            .background(ILovePDFColors.current.surface.primary)
            .padding(
                horizontal = ToolbarHorizontalPadding,
                vertical = ToolbarVerticalPadding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ToolbarChipSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The normal-style chip is highlighted only when the text is not bold, italic or
            // underlined. If any one of those flags is set, it is shown as inactive.
            DrawObjectToolbarChip(
                onClick = actions.onNormalStyleClicked,
                content = {
                    DrawObjectToolbarChipIcon(
                        isActive = !item.isBold && !item.isItalic && !item.isUnderlined,
                        icon = ComposableSingletonsDrawTextFormatToolbar.strikeIcon,
                    )
                },
            )
            DrawObjectToolbarChip(
                onClick = actions.onUnderlineClicked,
                content = {
                    DrawObjectToolbarChipIcon(
                        isActive = item.isUnderlined,
                        icon = ComposableSingletonsDrawTextFormatToolbar.underlineIcon,
                    )
                },
            )
            DrawObjectToolbarChip(
                onClick = actions.onBoldClicked,
                content = {
                    DrawObjectToolbarChipIcon(
                        isActive = item.isBold,
                        icon = ComposableSingletonsDrawTextFormatToolbar.boldIcon,
                    )
                },
            )
            DrawObjectToolbarChip(
                onClick = actions.onItalicClicked,
                content = {
                    DrawObjectToolbarChipIcon(
                        isActive = item.isItalic,
                        icon = ComposableSingletonsDrawTextFormatToolbar.italicIcon,
                    )
                },
            )
            // The alignment chip is never highlighted. Its icon changes to show the item's current
            // alignment instead.
            DrawObjectToolbarChip(
                onClick = actions.onAlignmentClicked,
                content = {
                    DrawObjectToolbarChipIcon(
                        isActive = false,
                        icon = { AlignmentIcon(item.alignment) },
                    )
                },
            )
            // Delete goes through the separate onDeleteClicked callback rather than through
            // DrawTextFormatActions, and this chip has no active state.
            DrawObjectToolbarChip(
                onClick = onDeleteClicked,
                content = ComposableSingletonsDrawTextFormatToolbar.trashChipIcon,
            )
        }

        // Vertical gap between the chip row and the size control.
        Spacer(modifier = Modifier.height(ILovePDFSpacing.current.xs))

        // The slider starts from the clamped value. The end-of-drag callback is forwarded
        // unfiltered, so it fires even when no change was reported during the drag.
        ThicknessControl(
            title = stringResource(R.string.size),
            sliderValue = sizeSliderValue,
            // Only report slider values that differ from the current one
            onSliderValueChanged = { value ->
                if (value != sizeSliderValue) actions.onTextSizeChanged(value)
            },
            toDisplayValue = ::sliderToTextSizeLabel,
            unitSuffix = "sp",
            onSliderChangeFinished = actions.onTextSizeChangeFinished,
        )
    }
}

@Composable
private fun AlignmentIcon(alignment: DrawTextAlignment) {
    // Picks the enabled library icon that matches each of the three alignments.
    when (alignment) {
        DrawTextAlignment.LEFT -> ILovePDFBeatKitLibrary.icons.alignLeft.Enabled()
        DrawTextAlignment.CENTER -> ILovePDFBeatKitLibrary.icons.alignCenter.Enabled()
        DrawTextAlignment.RIGHT -> ILovePDFBeatKitLibrary.icons.alignRight.Enabled()
    }
}
