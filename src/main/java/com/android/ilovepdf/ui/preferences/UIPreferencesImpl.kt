package com.android.ilovepdf.ui.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

/**
 * Implementation of the [UIPreferences] interface that manages UI preferences such as theme and language.
 * This class handles saving and retrieving preferences related to dark mode and custom language settings
 * using shared preferences.
 */
class UIPreferencesImpl(
    private val context: Context
) : UIPreferences {
    companion object {
        /**
         * Every setting lives in this one preferences file. Renaming the file or any key below
         * orphans values already saved on devices.
         */
        private const val UI_PREFERENCES = "UI_PREFERENCES"
        private const val LANGUAGE = "LANGUAGE"
        private const val IS_DARK_MODE = "DARK_MODE"
        private const val ASK_WHEN_NO_WIFI = "ASK_WHEN_NO_WIFI"
    }

    /**
     * Retrieves the currently set language.
     * @return The language as a [String], or `null` if not set.
     */
    override fun getCustomLanguage(): String? {
        // Null means no custom language was ever stored.
        return context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
            .getString(LANGUAGE, null)
    }

    /**
     * Stores the specified [locale] as the app's language.
     *
     * @param locale The new locale to set.
     */
    override fun changeCustomLanguage(locale: String) {
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new value.
        context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString(LANGUAGE, locale)
            .apply()
    }

    /**
     * Switches the app's theme to dark mode.
     * This will change the appearance of the app to use the dark theme.
     */
    override fun setToDarkMode() {
        context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(IS_DARK_MODE, true)
            .apply()
        // The stored flag only persists the choice. This call is what switches the running app to
        // dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    /**
     * Switches the app's theme to light mode.
     * This will revert the app's appearance to use the light theme.
     */
    override fun setToLightMode() {
        context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(IS_DARK_MODE, false)
            .apply()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Determines if the app is currently using dark mode.
     *
     * It first checks if the user has set a preference for dark mode using shared preferences.
     * If no preference is set, it falls back to the system's default theme.
     *
     * @return `true` if dark mode is enabled, `false` otherwise.
     */
    override fun isDarkTheme(): Boolean {
        val sharedPreferences = context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
        // contains() separates "never chosen" from "chose light", which getBoolean's default alone
        // cannot do.
        return if (sharedPreferences.contains(IS_DARK_MODE)) {
            isDarkModeFromPreferences(sharedPreferences)
        } else {
            isDarkThemeFromSystem()
        }
    }

    /**
     * Returns the current theme ID based on user preference or system settings.
     *
     * @return The theme ID: [AppCompatDelegate.MODE_NIGHT_YES] for dark mode,
     * [AppCompatDelegate.MODE_NIGHT_NO] for light mode, or [AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM]
     * if no preference is available.
     */
    override fun getCurrentTheme(): Int {
        val sharedPreferences = context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
        return if (sharedPreferences.contains(IS_DARK_MODE)) {
            getThemeFromPreferences(sharedPreferences)
        } else {
            // With no stored choice, the theme follows the system, which matches the fallback in
            // isDarkTheme.
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    /**
     * Retrieves the theme preference from shared preferences.
     *
     * @param preferences The shared preferences instance.
     * @return [AppCompatDelegate.MODE_NIGHT_YES] if dark mode is enabled,
     * otherwise [AppCompatDelegate.MODE_NIGHT_NO].
     */
    private fun getThemeFromPreferences(preferences: SharedPreferences): Int {
        // The false default is never reached, because callers check contains first.
        val isDarkMode = preferences.getBoolean(IS_DARK_MODE, false)
        return if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    }

    /**
     * Retrieves whether dark mode is enabled from shared preferences.
     *
     * @param preferences The shared preferences instance.
     * @return `true` if dark mode is enabled, `false` otherwise.
     */
    private fun isDarkModeFromPreferences(preferences: SharedPreferences): Boolean {
        return preferences.getBoolean(IS_DARK_MODE, false)
    }

    /**
     * Determines if dark mode is enabled by checking the system's configuration.
     *
     * This method checks the system's night mode configuration and returns `true` if dark mode is active.
     *
     * @return `true` if dark mode is enabled, `false` otherwise.
     */
    private fun isDarkThemeFromSystem(): Boolean {
        val systemConfiguration = context.resources.configuration
        // uiMode packs the device type and night mode into one value. The mask keeps only the
        // night bits, so the comparison ignores the device type.
        val uiMode = systemConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return uiMode == Configuration.UI_MODE_NIGHT_YES
    }

    override fun setAskWhenNotConnectedToWiFi(ask: Boolean) {
        context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(ASK_WHEN_NO_WIFI, ask)
            .apply()
    }

    override fun shouldShowNotConnectedToWiFiAlert(): Boolean {
        // Defaults to true, so the alert keeps showing until the user turns it off.
        return context.getSharedPreferences(UI_PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean(ASK_WHEN_NO_WIFI, true)
    }
}
