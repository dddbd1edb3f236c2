/*
 * Renders one tool as a clickable card with a small icon, the tool's title and, if asked, its
 * description with a "see more" action. The caller supplies the ToolUIModel and callbacks: tapping
 * the card hands the same model back through onClick, and the description action hands it to
 * onShowMore. Flags only change the look. isDropTarget adds a border, draggingMode shows a drag
 * icon instead of the new-tool badge, and showDescription adds the description block. Colors,
 * spacing and typography come from the ILovePDF theme objects.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.badge.NewBadge
import com.android.ilovepdf.ui.components.texts.ActionEllipsisText
import com.android.ilovepdf.ui.model.ToolUIModel

/**
 * A default argument is evaluated on every call, so without a caller-supplied source each
 * recomposition gets a fresh MutableInteractionSource. Pass a remembered one to observe the card's
 * interactions from outside.
 */
@Composable
fun ToolItem(
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = MutableInteractionSource(),
    model: ToolUIModel,
    onClick: (ToolUIModel) -> Unit,
    isDropTarget: Boolean = false,
    showDescription: Boolean = false,
    onShowMore: (ToolUIModel) -> Unit = {},
    minLinesForName: Int = 2,
    elevation: Dp = 0.dp,
    draggingMode: Boolean = false,
    isPremiumUser: Boolean = false
) {
    // Both values are string resource ids, resolved later with stringResource, not ready-made
    // text.
    val title = model.title
    val toolDescription = model.description
    // The border is null unless isDropTarget is true, so the card has no outline by default.
    // Elevation defaults to 0 dp, so the card is flat unless the caller raises it.
    Card(
        onClick = { onClick(model) },
        modifier = modifier,
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        colors = CardDefaults.cardColors().copy(
            containerColor = ILovePDFColors.current.surface.primary
        ),
        border = if (isDropTarget) BorderStroke(
            width = 2.dp,
            color = ILovePDFColors.current.border.default
        ) else null,
        interactionSource = source
    ) {
        Box {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(ILovePDFSpacing.current.xs),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is resolved once and used both as the icon's contentDescription and as
                // the visible text, so both always show the same string.
                val label = stringResource(title)
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) lets the icon box take all spare width in the row, which pushes
                    // the badge or drag icon to the trailing edge.
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        Image(
                            painter = painterResource(model.tinyIcon),
                            modifier = Modifier.size(ILovePDFSpacing.current.lg),
                            contentDescription = label
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs)
                    ) {
                        // At most one indicator is shown, and dragging mode wins: a new tool shows
                        // the drag icon instead of its badge while draggingMode is true. If
                        // neither case matches, the row stays empty.
                        when {
                            draggingMode ->
                                ILovePDFBeatKitLibrary.icons.dragAndDrop.Enabled()

                            model.tool.isNewTool -> {
                                NewBadge()
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.size(ILovePDFSpacing.current.xs))
                // Long titles are cut with an ellipsis in the middle. minLines reserves
                // minLinesForName lines (2 by default), so a one-line title still takes two lines
                // of height.
                Text(
                    text = label,
                    color = ILovePDFColors.current.text.primary,
                    overflow = TextOverflow.MiddleEllipsis,
                    textAlign = TextAlign.Start,
                    softWrap = false,
                    maxLines = 2,
                    minLines = minLinesForName,
                    style = ILovePDFTypography.body.medium.regular
                )
                Spacer(modifier = Modifier.size(ILovePDFSpacing.current.xs))
                // The description only renders when showDescription is true. Its action passes the
                // model to onShowMore, which does nothing by default.
                if (showDescription) {
                    ActionEllipsisText(
                        text = stringResource(toolDescription),
                        textStyle = ILovePDFTypography.body.small.regular,
                        actionText = stringResource(R.string.see_more),
                        minLines = 3,
                        onActionClick = { onShowMore(model) }
                    )
                }
            }
        }
    }
}
