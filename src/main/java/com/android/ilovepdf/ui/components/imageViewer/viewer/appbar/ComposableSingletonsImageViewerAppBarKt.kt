/*
 * Holds two icon lambdas, a back arrow and an info icon, that the image viewer app bar can reuse
 * as slot content. Each one draws an outlined Material vector tinted white, with its height set to
 * the 2xl spacing read from ILovePDFSpacing during composition.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing

/**
 * Cached `@Composable` icon lambdas used by the image viewer app bar.
 */
object `ComposableSingletons$ImageViewerAppBarKt` {
  /**
   * As a val in an object, this lambda is created once and shared by every caller, and the
   * AutoMirrored arrow flips in right-to-left layouts.
   */
  internal val backIcon: @Composable () -> Unit = {
    Image(
      imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
      contentDescription = "Go back",
      modifier = Modifier.height(ILovePDFSpacing.current._2xl),
      colorFilter = ColorFilter.tint(Color.White)
    )
  }
  /**
   * Uses the same height and white tint as backIcon, so the two icons match in size and colour.
   */
  internal val infoIcon: @Composable () -> Unit = {
    Image(
      imageVector = Icons.Outlined.Info,
      contentDescription = "info",
      modifier = Modifier.height(ILovePDFSpacing.current._2xl),
      colorFilter = ColorFilter.tint(Color.White)
    )
  }
}
