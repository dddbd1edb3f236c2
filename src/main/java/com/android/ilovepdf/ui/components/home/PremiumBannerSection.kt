/*
 * Shows the first banner of a section as one tappable, elevated card whose shape follows that
 * banner's image proportions. The image URL and size come from BannerUtils using the current
 * context. The card loads the URL asynchronously with a crossfade and crops it to fill. An empty
 * list draws nothing.
 */
package com.android.ilovepdf.ui.components.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.android.ilovepdf.presentation.utils.BannerUtils
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.SectionUIModel

@Composable
fun PremiumBannerSection(
    modifier: Modifier = Modifier,
    section: SectionUIModel,
    onClick: (BannerWithImageModel) -> Unit = {}
) {
    // Returns from the composable before emitting any layout when the list is empty, and any
    // banners after the first are ignored.
    val firstBanner =
        (section.list as List<BannerWithImageModel>).firstOrNull() ?: return
    val context = LocalContext.current
    val imageUrl = BannerUtils.getImageUrl(context, firstBanner)
    val imageSize = BannerUtils.getImageSize(context, firstBanner)
    val imageWidth = imageSize.first
    val imageHeight = imageSize.second
    // Width divided by height as floats. For example, 1080 by 540 gives 2.0, so the card is half
    // as tall as it is wide.
    val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 28.dp, end = 16.dp, bottom = 28.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A click reports the same first banner that supplied the URL and size.
        Card(
            onClick = { onClick(firstBanner) },
            modifier = modifier.aspectRatio(aspectRatio),
            shape = RoundedCornerShape(12.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 8.dp
            ),
        ) {
            val context = LocalContext.current
            val imageRequest = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build()
            // Crop scaling fills the card bounds, cutting off whatever overflows the aspect ratio.
            SubcomposeAsyncImage(
                model = imageRequest,
                contentDescription = "File image",
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }

}
