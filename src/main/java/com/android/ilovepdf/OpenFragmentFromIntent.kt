/*
 * Waits 300 ms, then on the main thread opens the activity's files, tools, settings or scanner
 * screen by name, and only tools also receives the intent.
 */
package com.android.ilovepdf

import android.content.Intent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun openFragmentFromIntent(
    activity: MainActivity,
    fragmentToOpen: String?,
    intent: Intent
) {

    withContext(Dispatchers.IO) {
        delay(300)
    }

    withContext(Dispatchers.Main) {

        // A null, empty or unknown name does nothing.
        if (!fragmentToOpen.isNullOrEmpty()) {

            when (fragmentToOpen) {
                "files" -> activity.openFilesFromIntent()
                "tools" -> activity.openToolsFromIntent(intent)
                "settings" -> activity.openSettingsFromIntent()
                "scanner" -> activity.openScannerFromIntent()
                else -> Unit
            }
        }
    }
}
