/*
 * Holds reusable composable lambdas for a cloud storage category item: three text labels from
 * string resources and a vertical dots icon. Callers pass them as content slots, and each lambda
 * resolves its strings or colors only when composed, so locale and theme changes apply.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

internal object ComposableSingletonsCloudStorageCategoryItem {
  @JvmField internal var storageCapacityLabel: @Composable () -> Unit =
    @Composable {
      Text(text = stringResource(id = R.string.storage_capacity))
    }

  @JvmField internal var dotsVerticalIcon: @Composable () -> Unit =
    @Composable {
      ILovePDFBeatKitLibrary.icons.dotsVertical.Enabled()
    }

  /**
   * The RowScope receiver means this label can only be placed in a Row-like slot, such as a button
   * body.
   */
  @JvmField internal var addCloudAccountLabel: @Composable RowScope.() -> Unit =
    @Composable {
      Text(
        text = stringResource(id = R.string.add_cloud_account),
        color = ILovePDFColors.current.buttons.textPrimary.text.default,
        style = ILovePDFTypography.label.large.emphasized
      )
    }

  @JvmField internal var removeAccountLabel: @Composable () -> Unit =
    @Composable {
      Text(text = stringResource(id = R.string.remove_account))
    }
}
