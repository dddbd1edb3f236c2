/*
 * Draws one tappable tool entry, an icon with its name under or beside it, in one of two
 * arrangements chosen by ToolItemLayout. Both branches share ToolItemIcon, white label text and
 * the same bounceClick-then-clickable chain that calls the caller's onClick. They differ in width,
 * font size and how the label wraps. Spacing values come from ILovePDFSpacing.current.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.utils.bounceClick

/**
 * Callers that omit layoutStyle get the stacked IconTop form. The iconRes value must be a drawable
 * resource id that painterResource can load.
 */
@Composable
fun ToolItem(
    toolName: String,
    iconRes: Int,
    color: Color,
    onClick: () -> Unit,
    layoutStyle: ToolItemLayout = ToolItemLayout.IconTop
) {
    // The when is exhaustive over ToolItemLayout, so a new enum value will not compile until it
    // has a branch here.
    when (layoutStyle) {
        ToolItemLayout.IconTop -> {
            // The fixed 80dp width gives every stacked item the same footprint. Padding comes
            // after clickable in the chain, so the padded edge is part of the touch area.
            Column(
                modifier = Modifier
                    .width(80.dp)
                    .bounceClick()
                    .clickable(onClick = onClick)
                    .padding(horizontal = ILovePDFSpacing.current._2xs),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ToolItemIcon(toolName, iconRes)

                // With fillMaxWidth, the centred alignment works across the whole column width.
                // Long names stop at two 14sp-high lines and end in an ellipsis.
                BasicText(
                    text = toolName,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    style = LocalTextStyle.current.copy(
                        color = Color.White,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 14.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }

        ToolItemLayout.ListRow -> {
            // The row spans its parent's width and keeps a gap of spacing md between icon and
            // label. Its label sets no maxLines, so a long name wraps instead of being cut.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .bounceClick()
                    .clickable(onClick = onClick)
                    .padding(vertical = ILovePDFSpacing.current.sm),
                horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.md),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ToolItemIcon(toolName, iconRes)

                BasicText(
                    text = toolName,
                    style = LocalTextStyle.current.copy(
                        color = Color.White,
                        fontSize = 14.sp
                    )
                )
            }
        }
    }
}

/**
 * The image is sized to spacing lg inside 4dp of padding. Its content description is the tool
 * name, so accessibility services read the name.
 */
@Composable
private fun ToolItemIcon(toolName: String, iconRes: Int) {
    Box(
        modifier = Modifier.padding(4.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = toolName,
            modifier = Modifier.size(ILovePDFSpacing.current.lg)
        )
    }
}
