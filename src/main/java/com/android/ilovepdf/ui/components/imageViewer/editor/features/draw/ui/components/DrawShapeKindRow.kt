/*
 * Shows a full-width row of tappable chips, one per DrawShapeKind entry, each drawing its shape in
 * the given preview color and fill mode. The row marks the chip whose kind equals selectedKind and
 * reports taps through onKindSelected. It keeps no selection state, so the highlight moves only
 * when the caller passes the new kind back in.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.DrawShapeGlyph
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.label

/**
 * Every chip uses this fixed height, while its width comes from the row's equal weights.
 */
private val ShapeChipHeight = 52.dp
private val ShapeGlyphSize = 26.dp
private val ShapeGlyphStrokeWidth = 2.dp

@Composable
fun DrawShapeKindRow(
    selectedKind: DrawShapeKind,
    previewColor: Color,
    hasFill: Boolean,
    onKindSelected: (DrawShapeKind) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
        verticalAlignment = Alignment.Top,
    ) {
        // Chips follow enum declaration order, and each takes weight 1f of the width left after
        // the 2xs gaps. Adding a constant adds a chip and narrows all the others.
        DrawShapeKind.entries.forEach { shape ->
            DrawShapeKindChip(
                kind = shape,
                previewColor = previewColor,
                hasFill = hasFill,
                isSelected = shape == selectedKind,
                onClick = { onKindSelected(shape) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun DrawShapeKindChip(
    kind: DrawShapeKind,
    previewColor: Color,
    hasFill: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val surface = ILovePDFColors.current.surface
    // The chip shows no text, so this label serves only as its accessibility description.
    val label = kind.label()

    // Remembered so the same interaction source outlives recomposition and the ripple state stays
    // tied to this chip.
    val interactionSource = remember { MutableInteractionSource() }

    // Clip comes before background and clickable, so the color and white ripple stay inside the
    // rounded corners. Padding comes after clickable, so the whole chip stays tappable while the
    // glyph is inset.
    Box(
        modifier = modifier.height(ShapeChipHeight)
            .clip(RoundedCornerShape(ILovePDFRadius.current.xs))
            .background(
                if (isSelected) surface.tertiary else surface.secondary
            ).clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true, color = Color.White),
                onClick = onClick,
            ).padding(ILovePDFSpacing.current._2xs)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The glyph gets the same color and fill on every chip, so only its shape tells the chips
        // apart.
        DrawShapeGlyph(
            kind = kind,
            color = previewColor,
            hasFill = hasFill,
            glyphSize = ShapeGlyphSize,
            strokeWidth = ShapeGlyphStrokeWidth,
        )
    }
}
