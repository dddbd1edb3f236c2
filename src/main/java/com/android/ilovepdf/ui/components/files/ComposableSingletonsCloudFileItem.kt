/*
 * Keeps one reusable composable lambda that draws a tinted "more" icon for callers to pass as a
 * slot.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.android.ilovepdf.R

internal object ComposableSingletonsCloudFileItem {
  @JvmField internal var moreIcon: @Composable () -> Unit =
    @Composable {
      Icon(
        painter = painterResource(id = R.drawable.ic_more),
        contentDescription = "More",
        tint = colorResource(id = R.color.toolbar_icon_color),
      )
    }
}
