package com.android.ilovepdf.ui.preferences

/**
 * Interface for managing UI preferences, such as theme and language settings.
 * This interface defines methods for toggling between dark and light modes,
 * checking if the dark theme is enabled, and retrieving the current theme setting.
 */
interface UIPreferences {
    /**
     * Gets the currently set language.
     */
    fun getCustomLanguage(): String?

    /**
     * Stores the specified [locale] as the app's language.
     *
     * @param locale The new locale to set.
     */
    fun changeCustomLanguage(locale: String)

    /**
     * Switches the app's theme to dark mode.
     * This will change the appearance of the app to use the dark theme.
     */
    fun setToDarkMode()

    /**
     * Switches the app's theme to light mode.
     * This will revert the app's appearance to use the light theme.
     */
    fun setToLightMode()

    /**
     * Checks whether the dark theme is currently enabled or not.
     *
     * @return `true` if dark mode is enabled, `false` otherwise.
     */
    fun isDarkTheme(): Boolean

    /**
     * Retrieves the current theme ID set by the user or system.
     * This can be used to manage specific themes if required.
     *
     * @return The current theme ID.
     */
    fun getCurrentTheme(): Int

    /**
     * Stores the flag that shouldShowNotConnectedToWiFiAlert later returns.
     */
    fun setAskWhenNotConnectedToWiFi(ask: Boolean)

    /**
     * Returns the flag saved by setAskWhenNotConnectedToWiFi. In UIPreferencesImpl it is true
     * until a value has been saved.
     */
    fun shouldShowNotConnectedToWiFiAlert(): Boolean
}
