/*
 * Builds the storage shortcuts for a files landing screen, each a StorageCategory that pairs a
 * string and an icon resource with a folder FileModel read from disk. Both getStorageCategories
 * overloads collect categories in display order and wrap them under the same title. The overload
 * taking a Context reads the disk afresh on each call and adds mounted devices and cloud entries.
 * The no-argument overload returns three models read once. getFileModel does all disk access
 * through java.io.File.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.ui.model.StorageCategories
import com.android.ilovepdf.ui.model.StorageCategory
import java.io.File

object FilesLandingProvider {

  fun getStorageCategories(context: Context): StorageCategories {
    val categories = mutableListOf<StorageCategory>()
    categories.add(StorageCategory(R.string.internal_storage, R.drawable.ic_round_smartphone_24, getFileModel(PathUtils.getRootPath())))
    // Adds one SD-card entry per mounted path, between internal storage and downloads; with no
    // mounted devices, none is added.
    PathUtils.getMountedDevicesPaths(context).forEach { mountedDevicePath ->
      categories.add(StorageCategory(R.string.sd_card, R.drawable.ic_round_sd_card_24, getFileModel(mountedDevicePath)))
    }
    categories.add(StorageCategory(R.string.downloads, R.drawable.ic_round_download_24, getFileModel(PathUtils.getDownloadPath())))
    categories.add(StorageCategory(R.string.i_love_pdf_folder_shortcut, R.drawable.ic_ilovepdf_shortcut, getFileModel(PathUtils.getILovePDFFolderPath())))
    categories.add(StorageCategory(R.string.processed, R.drawable.ic_processed, getFileModel(PathUtils.getOutputPath())))
    // The cloud entries copy the output folder's model and replace only its path with a fixed
    // marker, so name, date, size and child count still describe the output folder.
    categories.add(StorageCategory(R.string.cloud_storage_drive, R.drawable.ic_processed, getFileModel(PathUtils.getOutputPath()).copy(path = "DRIVE")))
    categories.add(StorageCategory(R.string.cloud_storage_dropbox, R.drawable.ic_processed, getFileModel(PathUtils.getOutputPath()).copy(path = "DROPBOX")))
    return StorageCategories(titleRes = R.string.storage_categories, files = categories)
  }

  /**
   * Returns the models cached in the fields below, so their dates and child counts date from the
   * first use of this object, not from this call.
   */
  fun getStorageCategories(): StorageCategories {
    val categories = mutableListOf<StorageCategory>()
    categories.add(StorageCategory(R.string.internal_storage, R.drawable.ic_round_smartphone_24, internalStorage))
    categories.add(StorageCategory(R.string.downloads, R.drawable.ic_round_download_24, downloads))
    categories.add(StorageCategory(R.string.processed, R.drawable.ic_round_download_24, processed))
    return StorageCategories(titleRes = R.string.storage_categories, files = categories)
  }

  private fun getFileModel(path: String): FileModel {
    // For a missing path, lastModified and length return 0 and listFiles returns null, which the
    // elvis turns into a child count of 0.
    val file = File(path)
    val name = file.name
    val extension = file.extension
    val lastModified = file.lastModified()
    val filePath = file.path
    val size = file.length()
    // Counts visible accepted files and all subdirectories
    val childCount = file.listFiles()?.filter { (PathUtils.isAcceptedFile(it.extension) && !it.name.startsWith(".")) || it.isDirectory }?.size ?: 0
    return FileModel(name, FileType.FOLDER, filePath, extension, lastModified, size, childCount, isFavorite = false)
  }

  // Files
  private val internalStorage = getFileModel(PathUtils.getRootPath())
  /**
   * These initializers run in declaration order the first time FilesLandingProvider is used, so
   * even a call to the Context overload triggers these three disk reads.
   */
  private val downloads = getFileModel(PathUtils.getDownloadPath())
  private val processed = getFileModel(PathUtils.getOutputPath())
}
