/*
 * Shows a user's avatar in Compose as an outlined round button holding an image loaded by Coil.
 * Premium status, read from the optional model, sets the border color and adds a badge in the
 * top-right corner. Clicks go to `onClick` only when a model is present.
 */
package com.android.ilovepdf.ui.components.images

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.placeholder
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.components.home.getUri

@Composable
fun UserCircularImageView(
    modifier: Modifier = Modifier,
    model: UserModel? = null,
    size: Dp = 32.dp,
    onClick: (UserModel) -> Unit = {},
) {
    // A null model, or a `premium` flag that is not true, counts as not premium.
    val isPremium = model?.premium == true

    Box(
        modifier = modifier.size(size), contentAlignment = Alignment.TopStart
    ) {
        OutlinedButton(
            onClick = { model?.let(onClick) },
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(64.dp),
            border = BorderStroke(1.5.dp, colorResource(if (isPremium) R.color.premium else R.color.primary)),
            contentPadding = PaddingValues(0.dp)
        ) {
            // The same placeholder drawable is set on the request and in the loading and error
            // slots, so the avatar area is never blank while loading or after a failure.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(getUri(model?.avatar)).crossfade(false)
                    .placeholder(R.drawable.ic_user_profile_place_holder).build(),
                contentDescription = stringResource(R.string.pictures),
                modifier = Modifier.fillMaxSize(),
                loading = {
                    Image(
                        painter = painterResource(R.drawable.ic_user_profile_place_holder),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                },
                error = {
                    Image(
                        painter = painterResource(R.drawable.ic_user_profile_place_holder),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                },
                contentScale = ContentScale.Crop,
            )
        }

        if (isPremium) {
            // The overlay is as large as the avatar and shifted 4dp right and 4dp up. For size
            // 32dp this places a 16dp badge in the top-right corner, reaching 4dp past the
            // avatar's edge.
            Box(
                modifier = Modifier
                    .size(size)
                    .offset(4.dp, (-4).dp),
                contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_premium_round_yellow),
                    contentDescription = null,
                    modifier = Modifier.size(size / 2f),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
