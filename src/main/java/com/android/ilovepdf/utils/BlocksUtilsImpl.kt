/*
 * Shares a store link to the app, then records the share through the analytics sender and the file
 * logger.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.ilovepdf.analytics.AnalyticsSender
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes

class BlocksUtilsImpl(
    private val context: Context,
    private val settingsManager: SettingsManager,
    private val analyticsSender: AnalyticsSender
    ) : BlocksUtils {

    companion object {
        private const val HUAWEI_APP_LINK = "https://appgallery.huawei.com/app/C100525295"
        private const val PLAY_STORE_APP_LINK = "https://play.google.com/store/apps/details?id=com.solsatro.www"
    }

    override fun shareApp() {
        // Only an AppGallery installer gets the AppGallery link; every other installer value falls
        // back to the Play Store link.
        val url = if (settingsManager.getAppStoreInstaller() == AppStoreInstaller.AppGallery) {
            HUAWEI_APP_LINK
        } else {
            PLAY_STORE_APP_LINK
        }
        ShareUtils.sendLink(context, url)
        // Both records are made after sendLink returns, so an exception thrown by sendLink would
        // skip them.
        analyticsSender.sendHomeSharePressed()
        ILovePDFFileLogger.postLog(LogTypes.Landing, "Share clicked")
    }
}
