/*
 * Holds two composable lambdas for an async avatar image, one for the loading state and one for
 * the error state. Both draw the same profile placeholder with an empty description, so loading
 * and failure look identical.
 */
package com.android.ilovepdf.ui.components.images

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.android.ilovepdf.R

/**
 * As fields of an object, each lambda is created once and shared by every caller.
 */
@Suppress("ObjectPropertyName")
internal object ComposableSingletonsAvatarKt {
    // Placeholder shown while the avatar is loading
    val loadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { state ->
            Image(
                painter = painterResource(R.drawable.ic_user_profile_place_holder),
                contentDescription = ""
            )
        }

    // Placeholder shown when the avatar fails to load
    val errorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        { state ->
            Image(
                painter = painterResource(R.drawable.ic_user_profile_place_holder),
                contentDescription = ""
            )
        }
}
