/*
 * Supplies composable lambdas for ToolbarWithContextualOptions: a back arrow icon and two previews
 * that differ in mode. Both previews show the default file's name with 4 selected items. The
 * contextual one also passes one Select All option, built from a drawable ID and a string resource
 * ID.
 */
package com.android.ilovepdf.ui.components.toolbars

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.UIContextualOption

/**
 * Shared composable lambdas for the toolbar with contextual options and its previews.
 */
object ComposableSingletonsToolbarWithContextualOptions {
  /**
   * Passes 4 selected items but keeps contextual mode off.
   */
  val titleToolbarPreview: @Composable () -> Unit = @Composable {
    ToolbarWithContextualOptions(
      title = FileModel.defaultFile.name,
      selectedItems = 4,
      isContextualMode = false
    )
  }

  /**
   * The auto-mirrored arrow flips in right-to-left layouts. The null content description leaves it
   * without a spoken label, and the tint comes from the current theme colors.
   */
  val backIcon: @Composable () -> Unit = @Composable {
    Icon(
      Icons.AutoMirrored.Outlined.ArrowBack,
      contentDescription = null,
      tint = ILovePDFColors.current.icon.primary
    )
  }

  val selectAllToolbarPreview: @Composable () -> Unit = @Composable {
    ToolbarWithContextualOptions(
      title = FileModel.defaultFile.name,
      selectedItems = 4,
      isContextualMode = true,
      contextualOptions = listOf(
        UIContextualOption(
          action = ContextualAction.SelectAll,
          icon = R.drawable.ic_select_all,
          text = R.string.select_all
        )
      )
    )
  }
}
