/*
 * Draws a full-width, rounded button whose face is a linear gradient built from the buttonColor
 * strings, with a centred label whose colour is parsed from textColor. Tapping it passes the
 * block's cta to CtaClickUtil, and does nothing when cta is null.
 */
package com.android.ilovepdf.ui.blocks.button_blocks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.extensions.createLinearGradientBrush
import com.android.ilovepdf.extensions.parse
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.utils.CtaClickUtil

/**
 * The colours stay as strings here and are only turned into a brush and a Color when the block is
 * composed.
 */
class UIButtonBlock(
     val text: String,
     val textColor: String,
     val buttonColor: List<String>,
     override val cta: Cta? = null
) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        // The context is read during composition because the click lambda runs outside composition
        // and cannot read LocalContext itself.
        val context = LocalContext.current
        Box(
            modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The container is transparent and the content padding is zero, so the inner gradient
            // Box reaches the button's rounded edges and forms its visible face.
            Button(
                onClick = {
                    cta?.let { CtaClickUtil.onCtaClick(context, it) }
                },
                modifier = modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // The background is set before the padding, so the gradient also covers the 24 dp
                // and 16 dp padding around the label.
                Box(
                    modifier = modifier
                        .background(createLinearGradientBrush(buttonColor))
                        .padding(
                            start = 24.dp,
                            top = 16.dp,
                            end = 24.dp,
                            bottom = 16.dp
                        )
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text,
                        color = Color.parse(textColor)
                    )
                }
            }
        }
    }
}
