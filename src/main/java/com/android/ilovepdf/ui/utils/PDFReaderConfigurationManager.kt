/*
 * Turns saved reader preferences into a PSPDFKit activity configuration and keeps them as one JSON
 * string in private shared preferences. storeUserSettings serialises a PDFReaderSettings with
 * Gson; getStoredUserSettings and getStoredReaderSettings parse it back. getConfiguration copies a
 * base configuration into a builder and overrides scroll mode, layout, scroll direction, theme and
 * grayscale from the settings. Both readers catch any exception and fall back to the base
 * configuration or default settings.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.model.PDFReaderSettings
import com.google.gson.Gson
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.page.PageLayoutMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.configuration.page.PageScrollMode
import com.pspdfkit.configuration.theming.ThemeMode
import com.pspdfkit.document.PageBinding

object PDFReaderConfigurationManager {

    /**
     * Preference file name and the single key under which the whole settings object is stored.
     */
    private const val SETTINGS_PREF = "I_LOVE_PDF_READER_PREFS"
    private const val SETTINGS = "SETTINGS"

    /**
     * Builder starts as a copy of configuration, so options not set below keep the caller's
     * values.
     */
    fun getConfiguration(
        userConfig: PDFReaderSettings,
        configuration: PdfActivityConfiguration
    ): PdfActivityConfiguration {
        val builder = PdfActivityConfiguration.Builder(configuration)

        // Each settings field is force-unwrapped: a null field throws NullPointerException here,
        // which getStoredUserSettings catches but direct callers must handle.
        setupPageTransition(userConfig.transition!!, builder)
        setupPageLayout(userConfig.pageLayout!!, builder)
        setupScrollDirection(userConfig.scrollDirection!!, builder)
        setupTheme(userConfig.theme!!, builder)
        setupGrayScale(userConfig.grayScale!!, builder)

        return builder.build()
    }

    /**
     * Like the setup methods below, maps each reader enum constant one-to-one onto the library
     * constant of the same name or meaning, here JUMP to PER_PAGE.
     */
    private fun setupPageTransition(
        transition: PDFReaderSettings.Transition,
        builder: PdfActivityConfiguration.Builder
    ) {
        when (transition) {
            PDFReaderSettings.Transition.JUMP -> {
                builder.scrollMode(PageScrollMode.PER_PAGE)
            }

            PDFReaderSettings.Transition.CONTINUOUS -> {
                builder.scrollMode(PageScrollMode.CONTINUOUS)
            }
        }
    }

    private fun setupPageLayout(
        pageLayout: PDFReaderSettings.PageLayout,
        builder: PdfActivityConfiguration.Builder
    ) {
        when (pageLayout) {

            PDFReaderSettings.PageLayout.AUTOMATIC -> {
                builder.layoutMode(PageLayoutMode.AUTO)
            }

            PDFReaderSettings.PageLayout.SINGLE -> {
                builder.layoutMode(PageLayoutMode.SINGLE)
            }

            PDFReaderSettings.PageLayout.DOUBLE -> {
                builder.layoutMode(PageLayoutMode.DOUBLE)
            }
        }
    }

    private fun setupScrollDirection(
        scrollDirection: PDFReaderSettings.ScrollDirection,
        builder: PdfActivityConfiguration.Builder
    ) {
        when (scrollDirection) {

            PDFReaderSettings.ScrollDirection.HORIZONTAL -> {
                builder.scrollDirection(PageScrollDirection.HORIZONTAL)
            }

            PDFReaderSettings.ScrollDirection.VERTICAL -> {
                builder.scrollDirection(PageScrollDirection.VERTICAL)
            }
        }
    }

    private fun setupTheme(
        theme: PDFReaderSettings.Theme,
        builder: PdfActivityConfiguration.Builder
    ) {
        when (theme) {

            PDFReaderSettings.Theme.DEFAULT -> {
                builder.themeMode(ThemeMode.DEFAULT)
            }

            PDFReaderSettings.Theme.NIGHT -> {
                builder.themeMode(ThemeMode.NIGHT)
            }
        }
    }

    private fun setupGrayScale(
        grayScale: Boolean,
        builder: PdfActivityConfiguration.Builder
    ) {
        builder.toGrayscale(grayScale)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this sees the new JSON.
     */
    fun storeUserSettings(context: Context, settings: PDFReaderSettings) {
        safeExecution {
            val gson = Gson()
            val jsonString = gson.toJson(settings)
            context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
                .edit().putString(SETTINGS, jsonString).apply()
        }
    }

    /**
     * Applies the stored settings on top of configuration; a missing, unparsable or
     * null-containing entry ends in the catch and returns configuration unchanged.
     */
    fun getStoredUserSettings(
        context: Context, configuration: PdfActivityConfiguration
    ): PdfActivityConfiguration {
        return try {
            val config = Gson().fromJson(
                context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
                    .getString(SETTINGS, ""),
                PDFReaderSettings::class.java
            )

            getConfiguration(
                userConfig = config!!,
                configuration = configuration
            )
        } catch (e: Exception) {
            configuration
        }
    }

    /**
     * Returns the stored settings, or a fresh PDFReaderSettings() when parsing fails or yields
     * null.
     */
    fun getStoredReaderSettings(context: Context): PDFReaderSettings {
        return try {
            val config = Gson().fromJson(
                context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
                    .getString(SETTINGS, ""),
                PDFReaderSettings::class.java
            )
            config!!
        } catch (e: Exception) {
            PDFReaderSettings()
        }
    }

    /**
     * Reads preferences anew on every call; pageBinding must be non-null in whatever settings come
     * back, else the !! throws out of this method uncaught.
     */
    fun getPageBinding(context: Context): PageBinding {
        return when (getStoredReaderSettings(context).pageBinding!!) {
            PDFReaderSettings.PageBinding.LEFT_EDGE -> {
                PageBinding.LEFT_EDGE
            }

            PDFReaderSettings.PageBinding.RIGHT_EDGE -> {
                PageBinding.RIGHT_EDGE
            }
        }
    }
}
