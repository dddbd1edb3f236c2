/*
 * Opens the OCR language view model from Koin, waits for the language list, saves a choice and
 * reopens the view model to read the selection back. A second test checks the limits on how many
 * languages may be chosen.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.OCRLanguageViewModel
import com.android.ilovepdf.presentation.viewmodel.OCRLanguageViewModelImpl.OCRLanguageInfo
import com.android.ilovepdf.ui.model.OcrLanguageModel
import com.android.ilovepdf.ui.model.OcrLanguageModel.DownloadState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The OCR languages screen (from Settings) keeps the chosen languages and fetches their missing data files. */
@RunWith(RobolectricTestRunner::class)
class OcrLanguageViewModelTest {
    @After fun tearDown() { stopKoin() }

    private fun openedScreen(): Pair<OCRLanguageViewModel, List<OcrLanguageModel>> {
        val vm = GlobalContext.get().get<OCRLanguageViewModel>()
        vm.init()
        val languages = await("languages") { (vm.ocrLanguagesLiveData.value as? ResultModel.Success)?.data }
        return vm to languages
    }

    @Test
    fun chosenLanguagesAreKeptAndTheirFilesDownloaded() {
        val (vm, languages) = openedScreen()
        // Picks exactly two languages by legacy code.
        val chosen = languages.filter { it.legacyCode in setOf("ita", "pol") }
        vm.saveCodes(chosen)
        assertEquals(true, await("finish") { vm.finishLiveData.value })

        // A freshly opened view model marks as selected only the languages that were saved.
        val reopened = openedScreen().second.filter { it.selected == true }
        assertEquals(setOf("ita", "pol"), reopened.map { it.legacyCode }.toSet())
        // Every selected language is in the DOWNLOADING state, so distinct collapses the list to
        // that one value.
        assertEquals(listOf(DownloadState.DOWNLOADING), reopened.map { it.state }.distinct())
    }

    @Test
    fun oneToThreeLanguagesMayBeChosen() {
        val (vm, languages) = openedScreen()
        // Four languages is one more than the limit of three.
        vm.saveCodes(languages.take(4))
        assertEquals(OCRLanguageInfo.MaxCodesInfo, await("max") { vm.infoLiveData.value })
        vm.saveCodes(emptyList())
        // The LiveData may still hold MaxCodesInfo, so the wait skips that value until
        // MinCodesInfo arrives.
        assertEquals(OCRLanguageInfo.MinCodesInfo, await("min") { vm.infoLiveData.value?.takeIf { it != OCRLanguageInfo.MaxCodesInfo } })
        // Neither rejected save sets finish.
        assertNull(vm.finishLiveData.value)
    }
}
