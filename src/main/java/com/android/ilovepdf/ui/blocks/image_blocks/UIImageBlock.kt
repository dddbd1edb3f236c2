/*
 * Renders a remote image as a UIBlock: an optionally padded full-width box holds an ImageContainer
 * card, sized by the image's aspect ratio, which loads the image through Coil using the URL that
 * suits the current theme.
 */
package com.android.ilovepdf.ui.blocks.image_blocks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.ui.blocks.UIBlock

class UIImageBlock(private val imageProperties: UIImageProperties,
                   override val cta : Cta? = null,
                   private val withMargin : Boolean = true,
                   private val onClick: (() -> Unit)? = null) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(if (withMargin) 16.dp else 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The caller's modifier applies to the outer box only; the container and the image
            // start from a fresh modifier.
            ImageContainer(modifier = Modifier, imageProperties, cta, onClick) {
                val context = LocalContext.current
                // The request is built anew on each recomposition from the current context, and
                // crossfade animates the change from the empty card to the loaded image.
                val request = ImageRequest.Builder(context)
                    .data(getRightUrl(imageProperties))
                    .crossfade(true)
                    .build()

                // Crop fills the card bounds fixed by the aspect ratio and clips whatever part of
                // the image does not match that ratio.
                SubcomposeAsyncImage(
                    model = request,
                    contentDescription = imageProperties.alt ,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

        }
    }
}
