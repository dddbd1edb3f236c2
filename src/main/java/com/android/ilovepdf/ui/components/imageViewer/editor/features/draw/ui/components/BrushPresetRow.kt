/*
 * Draws one selectable row of a brush preset list: a preview stroke, the preset's localized name
 * and, for one preset, a tappable edit box. The caller owns selection and the emoji choice. The
 * row only reads isSelected, previewColor, sliderValue and selectedCustomEmoji, and reports taps
 * through onClick and onEditCustomEmojiClick. The only state it remembers across recompositions is
 * the two interaction sources.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset

@Composable
fun BrushPresetRow(
    preset: BrushPreset,
    previewColor: Color,
    sliderValue: Int,
    selectedCustomEmoji: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    onEditCustomEmojiClick: (() -> Unit)? = null
) {
    val colors = ILovePDFColors.current
    // The preset is matched by its id string, so any other preset never shows the edit box, even
    // when onEditCustomEmojiClick is passed.
    val isCustomEmojiPreset = preset.id == "custom_emoji_trail"

    // Clip comes before background and clickable so the highlight and ripple stay inside the
    // rounded corners. Padding comes last, so the padded area is tinted and clickable too.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(ILovePDFRadius.current.xs))
            .background(if (isSelected) colors.surface.tertiary else Color.Transparent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Color.White),
                onClick = onClick
            )
            .padding(horizontal = ILovePDFSpacing.current.xs, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 112 by 36 dp size keeps previews the same width in every row. sliderValue and
        // the emoji are passed through unchanged.
        BrushPreviewStroke(
            preset = preset,
            previewColor = previewColor,
            sliderValue = sliderValue,
            customEmoji = selectedCustomEmoji,
            modifier = Modifier.size(width = 112.dp, height = 36.dp)
        )

        Spacer(modifier = Modifier.width(ILovePDFSpacing.current.sm))

        // weight(1f) gives the name the width left after the preview and optional edit box. A long
        // name is cut to one ellipsized line instead of pushing the box out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(preset.nameResId),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // Edit button is only offered for the custom emoji preset
        if (isCustomEmojiPreset && onEditCustomEmojiClick != null) {
            Spacer(modifier = Modifier.width(ILovePDFSpacing.current.xs))
            // The box has its own clickable, so a tap on it calls onEditCustomEmojiClick instead
            // of the row's onClick.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(colors.surface.secondary)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = Color.White),
                        onClick = onEditCustomEmojiClick
                    )
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                // A blank selection, including whitespace only, shows a fixed fallback glyph so
                // the box is never empty.
                Text(
                    text = if (selectedCustomEmoji.isBlank()) "\uD83D\uDE42" else selectedCustomEmoji,
                    color = Color.White,
                    fontSize = 24.sp
                )
            }
        }
    }
}
