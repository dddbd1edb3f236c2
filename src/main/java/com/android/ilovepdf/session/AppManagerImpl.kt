package com.android.ilovepdf.session

import android.content.Context
import com.android.domain.AppManager
import com.android.ilovepdf.remote_config.RemoteConfigManager

/**
 * App-wide flags and counters, kept in shared preferences; the enabled social logins come from
 * remote config.
 */
class AppManagerImpl(
    private val context: Context,
    private val remoteConfigManager: RemoteConfigManager
) : AppManager {

    private val preferences
        get() = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

    override fun shouldShowDialog(id: String): Boolean = preferences.getBoolean(DIALOG + id, true)

    override fun shouldNotShowDialog(id: String) {
        preferences.edit().putBoolean(DIALOG + id, false).apply()
    }

    override fun shouldShowRateDialog(): Boolean = preferences.getBoolean(RATE_DIALOG, true)

    override fun storeShouldNotShowRateDialog() {
        preferences.edit().putBoolean(RATE_DIALOG, false).apply()
    }

    override fun isFirstTime(): Boolean = preferences.getBoolean(FIRST_TIME, true)

    override fun removeFirstTime() {
        preferences.edit().putBoolean(FIRST_TIME, false).apply()
    }

    override fun getCurrentVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override fun getTimesInApp(): Int = preferences.getInt(TIMES_IN_APP, 0)

    override fun increaseTimesInApp() {
        preferences.edit().putInt(TIMES_IN_APP, getTimesInApp() + 1).apply()
    }

    override fun getEnabledSocialLogins(): List<String> = remoteConfigManager.getEnabledSocialLogins()

    override fun getTimesShowingShowcase(id: String): Int = preferences.getInt(SHOWCASE + id, 0)

    override fun increaseTimesShowingContentEditorShowCase(times: Int) {
        preferences.edit().putInt(CONTENT_EDITOR_SHOWCASE, getTimesShowingContentEditorShowCase() + times).apply()
    }

    override fun increaseTimesShowcaseShown(id: String, increaseValue: Int) {
        preferences.edit().putInt(SHOWCASE + id, getTimesShowingShowcase(id) + increaseValue).apply()
    }

    override fun getTimesShowingContentEditorShowCase(): Int = preferences.getInt(CONTENT_EDITOR_SHOWCASE, 0)

    override fun shouldShowCompanionScanGuideDialog(): Boolean = preferences.getBoolean(COMPANION_SCAN_GUIDE, true)

    override fun storeShouldNotShowCompanionScanGuideDialog() {
        preferences.edit().putBoolean(COMPANION_SCAN_GUIDE, false).apply()
    }

    /**
     * The feedback after creating a PDF is offered once; asking marks it as shown.
     */
    override fun shouldShowPdfCreationFeedback(): Boolean {
        val show = preferences.getBoolean(PDF_CREATION_FEEDBACK, true)
        if (show) preferences.edit().putBoolean(PDF_CREATION_FEEDBACK, false).apply()
        return show
    }

    override fun scannerMigrated(): Boolean = preferences.getBoolean(SCANNER_MIGRATED, false)

    override fun markScannerMigrated() {
        preferences.edit().putBoolean(SCANNER_MIGRATED, true).apply()
    }

    companion object {
        private const val APP_PREFERENCES = "APP_MANAGER_PREFERENCES"
        private const val DIALOG = "DIALOG_"
        private const val SHOWCASE = "SHOWCASE_"
        private const val RATE_DIALOG = "RATE_DIALOG"
        private const val FIRST_TIME = "FIRST_TIME"
        private const val TIMES_IN_APP = "TIMES_IN_APP"
        private const val CONTENT_EDITOR_SHOWCASE = "CONTENT_EDITOR_SHOWCASE"
        private const val COMPANION_SCAN_GUIDE = "COMPANION_SCAN_GUIDE"
        private const val PDF_CREATION_FEEDBACK = "PDF_CREATION_FEEDBACK"
        private const val SCANNER_MIGRATED = "SCANNER_MIGRATED"
    }
}
