/*
 * Reports the user guide only after two checks pass in order: the stored expiration must not have
 * passed, then the guide PDF must exist on disk. If both pass, its path is wrapped as a FileItem;
 * otherwise the result is null.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.common.file_manager.FileItem
import com.android.domain.WelcomeFileProvider
import java.io.File

// returns the user guide from the app folder while the welcome expiration stored in shared preferences has not passed
class WelcomeFileProviderImpl(
    private val context: Context,
) : WelcomeFileProvider {
    /**
     * The preference check runs first, so an expired entry returns null without any disk lookup.
     */
    override suspend fun getWelcomeFile(): FileItem? {
        if (!shouldShowWelcomeFile()) return null
        val storedWelcomeFile = getStoredWelcomeFile() ?: return null
        return FileItem.fromPath(storedWelcomeFile.path)
    }

    private fun getStoredWelcomeFile(): File? {
        // The guide must sit directly in the iLovePDF folder under the root path.
        val filePath = PathUtils.getRootPath(context) + File.separator + "iLovePDF" + File.separator + "User guide.pdf"
        val file = File(filePath)
        return file.takeIf { it.exists() }
    }

    private fun shouldShowWelcomeFile(): Boolean {
        // A missing preference reads as 0L, and that value goes to ExpirationUtils.isExpired
        // unchanged.
        val timestamp =
            context
                .getSharedPreferences(APP_MANAGER_PREFERENCES, Context.MODE_PRIVATE)
                .getLong(WELCOME_FILE_EXPIRATION, 0L)
        return !ExpirationUtils.isExpired(timestamp)
    }

    companion object {
        private const val WELCOME_FILE_EXPIRATION = "WELCOME_FILE_EXPIRATION"
        private const val APP_MANAGER_PREFERENCES = "APP_MANAGER_PREFERENCES"
    }
}
