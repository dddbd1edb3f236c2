/*
 * Declares synchronous app-level flags and counters as pairs of query and update methods, such as
 * a dialog check by id with its matching opt-out call, plus show counts for showcases.
 */
package com.android.domain

interface AppManager {

    fun shouldShowDialog(id: String): Boolean
    fun shouldNotShowDialog(id: String)

    fun shouldShowRateDialog(): Boolean
    fun storeShouldNotShowRateDialog()

    fun isFirstTime(): Boolean
    fun removeFirstTime()
    fun getCurrentVersion(): String

    fun getTimesInApp(): Int
    fun increaseTimesInApp()

    fun getEnabledSocialLogins(): List<String>

    fun getTimesShowingShowcase(id: String): Int
    /**
     * Takes an explicit amount as its parameter, whereas increaseTimesInApp takes none.
     */
    fun increaseTimesShowingContentEditorShowCase(times: Int)

    fun increaseTimesShowcaseShown(id: String, increaseValue: Int)
    fun getTimesShowingContentEditorShowCase(): Int

    fun shouldShowCompanionScanGuideDialog(): Boolean
    fun storeShouldNotShowCompanionScanGuideDialog()

    fun shouldShowPdfCreationFeedback(): Boolean

    fun scannerMigrated(): Boolean
    fun markScannerMigrated()
}
