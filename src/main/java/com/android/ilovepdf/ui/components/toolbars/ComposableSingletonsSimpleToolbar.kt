/*
 * Provides fixed composable lambdas for the simple toolbar's slots: an empty placeholder, the app
 * logo, a back icon and an overflow menu icon. Drawables, strings and colors are read from app
 * resources while the lambda is composed.
 */
package com.android.ilovepdf.ui.components.toolbars

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R

/**
 * Shared composable lambdas for the simple toolbar.
 */
object ComposableSingletonsSimpleToolbar {
  /**
   * Composes nothing, for a slot that needs a composable but should show no content.
   */
  val emptyContent: @Composable () -> Unit = @Composable { }

  val logoImage: @Composable () -> Unit = @Composable {
    androidx.compose.foundation.Image(
      painterResource(R.drawable.ic_ilovepdf),
      stringResource(R.string.logo),
    )
  }

  /**
   * Sized to 24 dp and tinted with the toolbar icon color, while menuIcon is tinted with the
   * toolbar title color.
   */
  val backIcon: @Composable () -> Unit = @Composable {
    Icon(
      painterResource(R.drawable.ic_back),
      "Back button",
      modifier = Modifier.size(24.dp),
      tint = colorResource(R.color.toolbar_icon_color)
    )
  }

  val menuIcon: @Composable () -> Unit = @Composable {
    Icon(
      Icons.Default.MoreVert,
      contentDescription = "Menu",
      tint = colorResource(R.color.toolbar_title_color)
    )
  }
}
