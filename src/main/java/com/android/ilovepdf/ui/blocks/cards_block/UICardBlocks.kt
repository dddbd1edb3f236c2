/*
 * Renders a UIBulletItem as one full-width padded row. A small picture loaded from a URL sits at
 * the start, and the item's text fills the rest of the row. Coil builds the image request from the
 * item's URL with a crossfade. The color string is turned into a Compose color by parseTextColor,
 * and the text is styled with body1 typography.
 */
package com.android.ilovepdf.ui.blocks.cards_block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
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
import com.android.ilovepdf.extensions.parseTextColor
import com.android.ilovepdf.ui.jetTheme.AppTypography

@Composable
fun BulletItem(modifier: Modifier = Modifier, item: UIBulletItem){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The image loads asynchronously, so the row lays out at once around a fixed 20 dp square
        // that the cropped picture fills when it arrives.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(item.image.url).crossfade(true).build(),
            contentDescription = item.image.alt,
            modifier = Modifier.width(20.dp).height(20.dp),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives the text whatever width is left after the 20 dp image, the 12 dp gap and
        // the 16 dp side paddings, so long text wraps instead of overflowing.
        Text(
            modifier = Modifier.weight(1f),
            text = item.text.text,
            color = Color.parseTextColor(item.text.color),
            style = AppTypography.body1()
        )
    }
}
