/*
 * Supplies extra files to show among recent files. The list holds at most the user guide PDF under
 * the root path's iLovePDF folder. That file is added only while the welcome expiration stored in
 * private shared preferences has not passed and the file exists on disk; otherwise the list is
 * empty.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.data.ExtraFilesManager
import java.io.File

internal class ExtraFilesManagerImpl(
  private val context: Context,
): ExtraFilesManager{
  override fun getExtraFilesForRecentFiles(): List<File> {
    val files = mutableListOf<File>()
    // Preferences are checked first, so the file system is not touched once the welcome period has
    // expired.
    if (shouldShowWelcomeFile()) {
      getWelcomeFile()?.let { files.add(it) }
    }
    return files
  }

  private fun getWelcomeFile(): File? {
    val filePath =
      PathUtils.getRootPath(context) + File.separator + "iLovePDF" + File.separator + "User guide.pdf"
    val file = File(filePath)
    return if (file.exists()) file else null
  }

  private fun shouldShowWelcomeFile(): Boolean {
    val preferences =
      context.getSharedPreferences(APP_MANAGER_PREFERENCES, Context.MODE_PRIVATE)

    // A missing key reads as 0, and ExpirationUtils.isExpired decides how that value is treated.
    val expiration = preferences.getLong(WELCOME_FILE_EXPIRATION, 0)
    val isExpired = ExpirationUtils.isExpired(expiration)
    return !isExpired
  }

  companion object {
    private const val WELCOME_FILE_EXPIRATION = "WELCOME_FILE_EXPIRATION"
    private const val APP_MANAGER_PREFERENCES = "APP_MANAGER_PREFERENCES"

  }
}
