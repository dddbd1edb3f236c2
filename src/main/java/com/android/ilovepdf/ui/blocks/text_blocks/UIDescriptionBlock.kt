/*
 * Draws a description as a full-width Compose Text with 16dp padding on every side, using the
 * subhead1 typography. The caller's modifier comes first in the chain, so its size and offset
 * rules apply before the fill and padding added here. The color string, which may be null, is
 * turned into a Color by parseTextColor.
 */
package com.android.ilovepdf.ui.blocks.text_blocks

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.extensions.parseTextColor
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.jetTheme.AppTypography

class UIDescriptionBlock(
    private val textProperties: UITextProperties,
    override val cta: Cta? = null,
) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        Text(
            text = textProperties.text,
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = Color.parseTextColor(textProperties.color),
            style = AppTypography.subhead1()
        )
    }
}
