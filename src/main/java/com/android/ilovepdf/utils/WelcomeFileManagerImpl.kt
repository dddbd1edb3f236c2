/*
 * Copies the bundled "User guide.pdf" from the guide assets folder into an iLovePDF directory
 * under the app's root path, creating that directory if needed. It then records an expiration time
 * for the file in SharedPreferences.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.text.format.DateUtils
import java.io.File

class WelcomeFileManagerImpl(private val context: Context) : WelcomeFileManager {

    override fun createWelcomeFileManager() {
        try {
            val root = File(PathUtils.getRootPath(context) + File.separator + "iLovePDF")
            if (!root.exists()) {
                root.mkdirs()
            }
            AssetsUtils.copyAssets(context,
                "guide",
                "User guide.pdf",
                root.path)
            // This runs only if the copy returns without throwing; any exception skips it and is
            // only printed.
            storeExpirationDate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Store the expiration date for this file.
     */
    private fun storeExpirationDate() {
        // The span passed is 7 × 86,400,000 = 604,800,000 ms, which is seven days.
        context.getSharedPreferences(APP_MANAGER_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putLong(WELCOME_FILE_EXPIRATION, ExpirationUtils.getExpiration(7 * DateUtils.DAY_IN_MILLIS))
            .apply()
    }

    companion object {
        private const val APP_MANAGER_PREFERENCES = "APP_MANAGER_PREFERENCES"
        private const val WELCOME_FILE_EXPIRATION = "WELCOME_FILE_EXPIRATION"
    }
}
