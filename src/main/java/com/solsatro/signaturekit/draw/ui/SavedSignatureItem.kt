/*
 * Draws one saved signature as a tappable row, with a radio button on the left and a preview of
 * its strokes filling the rest. Selection is not held here: the caller supplies selected and
 * onClick, and the row and the radio button both call that same onClick. Colors, spacing and
 * corner radius come from SignatureTheme.
 */
package com.solsatro.signaturekit.draw.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solsatro.signaturekit.core.model.Signature
import com.solsatro.signaturekit.core.ui.theme.SignatureTheme

/**
 * Border thickness stays the same whether or not the row is selected; only the border color
 * changes.
 */
private val BORDER_WIDTH = 1.dp

@Composable
public fun SavedSignatureItem(
    signature: Signature,
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SignatureTheme.colors
    val spacing = SignatureTheme.spacing
    val shape = RoundedCornerShape(SignatureTheme.radius.s)
    val border = colors.border

    // Order matters here: clip comes before background so the fill takes the rounded shape, and
    // clickable comes before padding so the padded area also responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.surface.secondary)
            .border(
                width = BORDER_WIDTH,
                color = if (selected) border.hover else border.default,
                shape = shape,
            )
            .clickable(onClick = onClick)
            .padding(spacing.lg),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = colors.accent.default,
                unselectedColor = colors.border.default,
            ),
        )

        // weight(1f) gives the preview the width the radio button leaves. Its height is fixed by
        // the theme's _4xl spacing, and its stroke color comes from the color parameter rather
        // than the theme.
        SignaturePreview(
            strokes = signature.strokes,
            color = color,
            modifier = Modifier
                .weight(1f)
                .height(spacing._4xl)
                .padding(horizontal = spacing.sm, vertical = 0.dp),
        )
    }
}
