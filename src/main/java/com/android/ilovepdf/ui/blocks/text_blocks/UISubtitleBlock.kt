/*
 * Draws a subtitle as a full-width Compose Text with 16dp padding, using the blockSubtitle
 * typography. It matches the description block except for the style. The caller's modifier is
 * applied before the fill and padding. A nullable color string is resolved by parseTextColor.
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

class UISubtitleBlock(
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
            style = AppTypography.blockSubtitle()
        )
    }
}
