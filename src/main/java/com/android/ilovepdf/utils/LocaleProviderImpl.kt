/*
 * This reports the app's language as a lowercase tag. On Android 13 and above it reads the default
 * Locale. Below that it reads the saved custom language, with "en" as the fallback. Chinese script
 * tags starting with "zh-Hans" or "zh-Hant" become "zh-cn" or "zh-tw".
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.data.LocaleProvider
import com.android.domain.VersionUtils
import com.android.ilovepdf.ui.preferences.UIPreferences
import java.util.Locale

class LocaleProviderImpl(
    private val context: Context,
    private val uiPreferences: UIPreferences,
    private val versionUtils: VersionUtils
) : LocaleProvider {
    override fun getLocale(): String {
        val lang = if (versionUtils.isAndroid13OrAbove()) {
            Locale.getDefault().toLanguageTag()
        } else {
            uiPreferences.getCustomLanguage() ?: "en"
        }
        if (lang.startsWith("zh-Hans")) {
            return "zh-cn"
        }
        if (lang.startsWith("zh-Hant")) {
            return "zh-tw"
        }
        // On Android 13 and above only the language part is returned, so "pt-BR" gives "pt". Older
        // versions return the whole stored tag in lowercase.
        if (versionUtils.isAndroid13OrAbove()) {
            return Locale.getDefault().language.lowercase()
        }
        return lang.lowercase()
    }
}
