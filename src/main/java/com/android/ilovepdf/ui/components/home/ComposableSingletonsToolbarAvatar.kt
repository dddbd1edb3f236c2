/*
 * Holds the placeholder lambdas that a Coil subcompose avatar image shows while it loads or after
 * it fails.
 */
package com.android.ilovepdf.ui.components.home

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.android.ilovepdf.R

internal object ComposableSingletonsToolbarAvatar {
  /**
   * Ignores the error state it receives, so every failure shows the same user placeholder.
   */
  val errorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
      Image(
          painter = painterResource(id = R.drawable.ic_user_placeholder),
          contentDescription = ""
      )
  }

  /**
   * Uses the same drawable as the error case, so the avatar looks the same while loading and after
   * a failure.
   */
  val loadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit  = {
    Image(
        painter = painterResource(id = R.drawable.ic_user_placeholder),
        contentDescription = ""
    )
  }
}
