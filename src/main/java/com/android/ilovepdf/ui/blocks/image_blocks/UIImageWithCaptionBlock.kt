/*
 * Draws a rounded, clickable image box whose height follows the width-to-height ratio in its image
 * properties, then stacks the title and description under it in one column. Coil loads the image
 * URL into the box, cropped to fill it. A tap passes the optional CTA and the current context to
 * CtaClickUtil.
 */
package com.android.ilovepdf.ui.blocks.image_blocks

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UIDescriptionBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UITextProperties
import com.android.ilovepdf.ui.blocks.text_blocks.UITitleBlock
import com.android.ilovepdf.ui.utils.CtaClickUtil

class UIImageWithCaptionBlock(
    private val imageProperties: UIImageProperties,
    private val title: UITextProperties,
    private val description: UITextProperties,
    override val cta: Cta? = null
) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {

        // Width is made a Float so the division keeps its fraction: a 1200 by 600 size gives 2.0,
        // so the box is half as tall as it is wide.
        val aspectRatio =  imageProperties.size.width.toFloat() / imageProperties.size.height
        // Read here, during composition, because the click lambda runs later, outside composition,
        // where LocalContext cannot be read.
        val context = LocalContext.current

        val rounded = RoundedCornerShape(8.dp)

        // The caption's title and description are drawn under the image, as the title and
        // description blocks draw them.
        Column {
            // The caller's modifier goes to this box only. With no CTA, a tap still lands but does
            // nothing.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .background(color = Color.Transparent, shape = rounded)
                    .clickable { cta?.let { CtaClickUtil.onCtaClick(context, it) } },
                contentAlignment = Alignment.TopStart,
            )
            {
                // Built again on each recomposition. Only the light-theme url is requested.
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(imageProperties.url)
                    .crossfade(true)
                    .build()

                // Crop keeps the picture's proportions and trims whatever overflows the box when
                // they differ from the given size.
                SubcomposeAsyncImage(
                    model = request,
                    contentDescription = imageProperties.alt,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )


            }

            // Given a fresh Modifier, so the caller's modifier never reaches the caption.
            UITitleBlock(title).PrintBlock(Modifier)
            UIDescriptionBlock(description).PrintBlock(Modifier)
        }
    }

}
