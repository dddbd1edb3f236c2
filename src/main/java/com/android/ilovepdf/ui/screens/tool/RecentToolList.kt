/*
 * Renders a vertical stack of tappable cards, one for each tool, showing the tool's icon, its
 * single-line title and a chevron that points toward the end edge. RecentToolList reads the layout
 * direction once and passes it, the shared container color and the click callback to each
 * ToolItem. Each card passes its own model back through that callback. Items are emitted with
 * forEach inside a Column, so every item is composed at once rather than lazily.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.model.ToolUIModel
import com.solsatro.androidbeatkit.icons.BeatKitIcons

@Composable
fun RecentToolList(
    modifier: Modifier = Modifier,
    tools: List<ToolUIModel>,
    itemContainerColor: Color = ILovePDFColors.current.surface.primary,
    onClick: (ToolUIModel) -> Unit,
) {
    // This is read once for the whole list instead of once for each item. It is true only for
    // right-to-left layouts, and ToolItem uses it to choose the chevron.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
    ) {
        // An empty list gives an empty Column. Cards appear in list order, and the Column's
        // spacedBy places the gap only between cards.
        tools.forEach { tool ->
            ToolItem(
                model = tool,
                isRtl = isRtl,
                containerColor = itemContainerColor,
                onClick = onClick,
            )
        }
    }
}

@Composable
private fun ToolItem(
    model: ToolUIModel,
    isRtl: Boolean,
    containerColor: Color = ILovePDFColors.current.surface.primary,
    onClick: (ToolUIModel) -> Unit,
) {
    // Elevation is forced to zero, so only the supplied container color sets the card apart from
    // what lies behind it.
    Card(
        onClick = { onClick(model) },
        modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.sm, vertical = 0.dp),
        shape = RoundedCornerShape(ILovePDFRadius.current.m),
        colors = CardDefaults.cardColors().copy(
            containerColor = containerColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ILovePDFSpacing.current.sm,
                    vertical = ILovePDFSpacing.current.xs,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title is resolved once and used for both the image's content description and the
            // visible text, so accessibility services read the same title the user sees.
            val toolTitle = stringResource(model.title)
            // The weight gives this row all the width the chevron leaves free, which keeps the
            // chevron at the end edge. A long title is cut to one line instead of pushing the
            // chevron out.
            Row(
                modifier = Modifier
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(model.icon),
                    contentDescription = toolTitle,
                    modifier = Modifier.size(32.dp),
                )

                Spacer(
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = toolTitle,
                    color = ILovePDFColors.current.text.primary,
                    style = ILovePDFTypography.current.body.large.regular,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                )
            }

            // Row already reverses child order in right-to-left layouts, which moves the chevron
            // to the left side. The left-pointing icon keeps it facing the end edge there.
            if (isRtl) {
                BeatKitIcons.chevronLeft.Enabled()
            } else {
                BeatKitIcons.chevronRight.Enabled()
            }
        }
    }
}
