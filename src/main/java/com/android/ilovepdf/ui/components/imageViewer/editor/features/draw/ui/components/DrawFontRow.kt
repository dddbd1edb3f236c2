/*
 * Renders one tappable row in a font list, showing the font's display name drawn in that same
 * font. The caller owns the selection: it passes isSelected to pick the highlight and gets each
 * tap back through onClick, so the row keeps no state beyond its ripple interaction.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawFont

@Composable
fun DrawFontRow(
    font: DrawFont,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The selected row gets the tertiary surface fill; the others stay transparent so the parent's
    // background shows through.
    val backgroundColor = if (isSelected)
        ILovePDFColors.current.surface.tertiary else Color.Transparent

    // Remembered so the same interaction source survives recomposition and the ripple state is not
    // reset.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(
        bounded = true,
        color = Color.White
    )

    // Clip comes before background and clickable, so both the fill and the bounded white ripple
    // stay inside the rounded corners. Padding comes after clickable, so the padded area still
    // responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ILovePDFRadius.current.xs))
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = onClick
            )
            .padding(horizontal = ILovePDFSpacing.current.xs, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start// Aligns children to the start
    ) {
        // Adds a fixed indent on top of the row's horizontal padding.
        Spacer(
            modifier = Modifier
                .width(ILovePDFSpacing.current.sm)
        )
        // weight(1f) gives the text all the remaining width, so a long name is cut to one
        // ellipsized line. The explicit fontSize and fontFamily override those values from
        // bodyLarge.
        Text(
            text = font.displayName,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 18.sp,
            fontFamily = font.fontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
