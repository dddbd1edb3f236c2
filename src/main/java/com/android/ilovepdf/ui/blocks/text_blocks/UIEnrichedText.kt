/*
 * Shows HTML text in a classic TextView hosted in Compose through AndroidView, so that links in
 * the markup render as spans and respond to taps. All setup happens inside the factory, and there
 * is no update lambda, so a later recomposition with different textProperties does not change the
 * view.
 */
package com.android.ilovepdf.ui.blocks.text_blocks

import android.graphics.Color
import android.text.Html
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.method.LinkMovementMethodCompat

import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.utils.ResourceUtils

class UIEnrichedText(
    private val textProperties: UITextProperties,
    override val cta: Cta? = null,
) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        AndroidView(
            factory = { ctx ->
                TextView(ctx).apply {
                    // Legacy mode keeps block elements separated in the result, much as a browser
                    // would show them.
                    text = Html.fromHtml(textProperties.text, Html.FROM_HTML_MODE_LEGACY)
                    setTextColor(Color.parseColor(textProperties.color))
                    // Without a link movement method, the link spans would still be drawn but taps
                    // on them would do nothing.
                    movementMethod = LinkMovementMethodCompat.getInstance()
                    // The textSize setter reads its value as sp, so the 16 taken from 16.sp gives
                    // 16sp text.
                    textSize = 16.sp.value
                    // setPadding takes pixels, so the 16 is converted with ResourceUtils' toPx and
                    // used for all four sides.
                    val px = with(ResourceUtils) { 16.toPx }
                    setPadding(
                        px,
                        px,
                        px,
                        px
                    )
                }
            }
        )
    }
}
