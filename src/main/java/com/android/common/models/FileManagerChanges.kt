/*
 * Models one file-list change: removal by FileId, or an upsert carrying the whole FileItem.
 */
package com.android.common.models

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem

sealed class FileManagerChanges {
  data class Removed(val id: FileId) : FileManagerChanges()

  data class Upsert(val item: FileItem) : FileManagerChanges()
}
