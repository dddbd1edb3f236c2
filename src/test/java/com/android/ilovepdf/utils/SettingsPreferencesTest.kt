/*
 * Each test stops any Koin left over from an earlier test, then starts Koin with the session
 * module and a UIPreferencesImpl over the test Application. Writes go through the Koin-provided
 * instances; reads go through instances built directly, so a value shows only if it was actually
 * persisted. The tests cover night mode, the custom language and its mapping to Locale,
 * LocaleProviderImpl below Android 13, the mobile-data prompt, the file and tool list formats and
 * order, section expansion and the server list.
 */
package com.android.ilovepdf.utils

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.android.common.utils.FileFilter
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.domain.VersionUtils
import com.android.ilovepdf.di.getSessionModule
import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.preferences.UIPreferencesImpl
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The settings the app keeps on the device, through UIPreferences (built as PresentationModule's
 * provideUIPreferences builds it) and SettingsManager (from getSessionModule). Each value is read back by a fresh
 * instance, as the next screen or the next start reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsPreferencesTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startKoin() {
        stopKoin()  // another test's Application may have left its Koin running
        startKoin {
            androidContext(context)
            // UIPreferences is bound to a UIPreferencesImpl built over the Koin Android context,
            // which is the same Application that reopened() uses.
            modules(getSessionModule(), module { single<UIPreferences> { UIPreferencesImpl(get()) } })
        }
    }

    @After
    fun stop() = stopKoin()

    /**
     * These are getters, so every use resolves from whichever Koin is currently running.
     */
    private val preferences get() = GlobalContext.get().get<UIPreferences>()
    private val settings get() = GlobalContext.get().get<SettingsManager>()
    /**
     * Built without Koin, so it knows only what the earlier instance stored.
     */
    private fun reopened(): UIPreferences = UIPreferencesImpl(context)

    @Test
    fun darkModeIsStoredAndApplied() {
        // When nothing is stored, the theme follows the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, preferences.getCurrentTheme())
        preferences.setToDarkMode()
        // setToDarkMode both stores the choice and applies it process-wide through
        // AppCompatDelegate.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(reopened().isDarkTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, reopened().getCurrentTheme())

        preferences.setToLightMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertFalse(reopened().isDarkTheme())
    }

    /**
     * The night qualifier makes the system configuration dark, so with no stored choice
     * isDarkTheme reports dark.
     */
    @Test
    @Config(qualifiers = "night")
    fun withoutAStoredChoiceTheThemeFollowsTheSystem() {
        assertTrue(preferences.isDarkTheme())
        // Once a light choice is explicitly stored, it wins over the system's night setting.
        preferences.setToLightMode()
        assertFalse(reopened().isDarkTheme())
    }

    @Test
    fun chosenLanguageIsStoredAndShownAsSelected() {
        assertNull(preferences.getCustomLanguage())
        // SetupLanguage hands the picked item's id to ChangePreferencesTransitionActivity, which stores it
        preferences.changeCustomLanguage("zh-TW")

        // The language comes back as the same string that was stored.
        val stored = reopened().getCustomLanguage()!!
        // SettingsScreen marks the stored language in the list; BaseActivity turns it into the app's locale
        assertEquals("zh-TW", LanguageUtils.getLocaleList(Locale(stored)).single { it.selected == true }.id)
        // parseLocale maps the stored tag to Locale.TRADITIONAL_CHINESE, which is zh_TW.
        assertEquals(Locale.TRADITIONAL_CHINESE, LanguageUtils.parseLocale(stored))
    }

    @Test
    fun belowAndroid13TheContentIsAskedForInTheChosenLanguage() {
        preferences.changeCustomLanguage("de")
        // A VersionUtils that reports a version below Android 13 and matches every version range.
        val beforeAndroid13 = object : VersionUtils {
            override fun isAndroid13OrAbove() = false
            override fun isInVersionRange(targetStartVersion: String, targetEndVersion: String?) = true
        }
        // Below Android 13, LocaleProviderImpl gives the stored custom language, read through a
        // freshly built UIPreferences.
        assertEquals("de", LocaleProviderImpl(context, reopened(), beforeAndroid13).getLocale())
    }

    @Test
    fun askBeforeMobileDataIsOnUntilTurnedOff() {
        // The prompt is on by default.
        assertTrue(preferences.shouldShowNotConnectedToWiFiAlert())
        preferences.setAskWhenNotConnectedToWiFi(false)
        assertFalse(reopened().shouldShowNotConnectedToWiFiAlert())
    }

    /**
     * runBlocking lets the test call the flows' suspending first().
     */
    @Test
    fun listFormatAndOrderAreStoredForTheFileLists() = runBlocking {
        settings.setListFormat(FileListFormat.GridFormat)
        settings.setFileManagerFilter(FileManagerFilter(OrderCriteria.OrderBySizeBigger, listOf(FileFilter.PDF)))
        settings.setToolListFormat(FileListFormat.ListFormat)

        // A fresh SettingsManagerImpl reads only what was persisted.
        val reopened = SettingsManagerImpl(context)
        assertEquals(FileListFormat.GridFormat, reopened.getFilesListFormat())
        assertEquals(OrderCriteria.OrderBySizeBigger, reopened.getFileManagerFilter().orderCriteria)
        // fileListFormatFlow emits one map holding both the stored format, under FORMAT, and the
        // stored order, under ORDER.
        assertEquals(
            mapOf(SettingsManager.FORMAT to FileListFormat.GridFormat, SettingsManager.ORDER to OrderCriteria.OrderBySizeBigger),
            reopened.fileListFormatFlow().first()
        )
        // the tools list keeps its own format
        assertEquals(FileListFormat.ListFormat, reopened.toolsListFormatFlow().first())
        // This write goes through the Koin instance, while the read comes from the instance built
        // earlier.
        settings.setToolListFormat(FileListFormat.GridFormat)
        // The earlier instance's tools flow reflects the new write, so it reads the stored value
        // rather than a copy taken when it was built.
        assertEquals(FileListFormat.GridFormat, reopened.toolsListFormatFlow().first())
        // Changing the tools format leaves the files format as it was, so the two are stored
        // separately.
        assertEquals(FileListFormat.GridFormat, reopened.getFilesListFormat())
    }

    @Test
    fun sectionStatusAndServerListAreStored() = runBlocking {
        // A section with nothing stored reads as Expanded, and the server list starts with a
        // single entry marked true.
        assertEquals(ExpandableSectionStatus.Expanded, settings.getExpandableSectionStatus("favorites_section"))
        assertEquals(listOf(BaseUrlModel("https://mobile.service.example/v1/", true)), settings.getMobileServerUrl())

        settings.setExpandableSectionStatus("favorites_section", ExpandableSectionStatus.Collapsed)
        // The list is stored with b first and a second.
        settings.setMobileServerUrl(listOf(BaseUrlModel("https://b.example/", false), BaseUrlModel("https://a.example/", true)))

        val reopened = SettingsManagerImpl(context)
        assertEquals(ExpandableSectionStatus.Collapsed, reopened.getExpandableSectionStatus("favorites_section"))
        // A different section key is still unset, so it reads as Expanded.
        assertEquals(ExpandableSectionStatus.Expanded, reopened.getExpandableSectionStatus("all_grid_section"))
        // Read back, a comes first, ahead of b, so the stored order is not returned as written;
        // the test pins that order.
        assertEquals(
            listOf(BaseUrlModel("https://a.example/", true), BaseUrlModel("https://b.example/", false)),
            reopened.getMobileServerUrl()
        )
    }
}
