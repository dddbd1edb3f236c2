/*
 * Holds composable lambdas as properties of a single object: one draws the search icon, and the
 * rest render file manager toolbars filled with preview data. The preview data comes from
 * FileManagerPreviewObjects.files and FileModel.defaultFile. Each lambda is created once with the
 * object and fits any slot that takes a no-argument composable.
 */
package com.android.ilovepdf.ui.components.toolbars

import androidx.compose.runtime.Composable
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.utils.preview_objects.FileManagerPreviewObjects

/**
 * Shared composable lambdas for the file manager toolbar and its previews.
 */
object ComposableSingletonsFileManagerToolbar {
  /**
   * Calls Enabled() on the searchMd icon, so this lambda always draws the icon's enabled state.
   */
  val searchIcon: @Composable () -> Unit = @Composable {
    ILovePDFBeatKitLibrary.icons.searchMd.Enabled()
  }

  val fileSelectionActionBarPreview: @Composable () -> Unit = @Composable {
      FileSelectionActionBar(
        files = FileManagerPreviewObjects.files,
      )
  }

  /**
   * The title comes from a copy of the default file renamed to "Folder name", so it shows that
   * text and not the default file's own name.
   */
  val folderNameToolbarPreview: @Composable () -> Unit = @Composable {
    FileManagerToolbar(
      title = FileModel.defaultFile.copy(name = "Folder name").name,
    )
  }

  /**
   * Turns contextual mode on and passes the preview file list as the selection.
   */
  val contextualToolbarPreview: @Composable () -> Unit = @Composable {
      FileManagerToolbarWithContextualToolbar(
        title = FileModel.defaultFile.name,
        isContextualMode = true,
        selectedFiles = FileManagerPreviewObjects.files
      )
  }

  /**
   * Draws the same toolbar as folderNameToolbarPreview.
   */
  val sameFolderNameToolbarPreview: @Composable () -> Unit = @Composable {
      FileManagerToolbar(
        title = FileModel.defaultFile.copy(name = "Folder name").name,
      )
  }
}
