/*
 * Takes tool-configuration view models from the Koin graph that Robolectric's Application starts,
 * drives them through their public events and reads results with await, passing a check wherever
 * an earlier value may still be current. tearDown stops Koin after each test so the next
 * Application can start it again. The OCR-PDF test depends on state outliving one view model: the
 * choice saved on OnPause is read back by a second view model from the same graph.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.app.DownloadManager
import android.os.Looper
import androidx.lifecycle.LiveData
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.viewmodel.OCRLanguageViewModelImpl.OCRLanguageInfo
import com.android.ilovepdf.presentation.viewmodel.split.SplitBySizeViewModel
import com.android.ilovepdf.presentation.utils.OcrLanguageManager
import com.android.ilovepdf.ui.model.OcrLanguageModel
import com.android.ilovepdf.presentation.models.ResultModel
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Tool configuration screens' view models from the Application's Koin: resize image (with ImageSizeManagerImpl
 * reading the real image), split by size, OCR-PDF languages (OcrPdfManagerImpl) and OCR language packs
 * (OcrLanguageManagerImpl with Android's DownloadManager).
 */
@RunWith(RobolectricTestRunner::class)
class ToolConfigViewModelsTest {
    @get:Rule val temp = TemporaryFolder()

    @After fun tearDown() { stopKoin() }

    /**
     * Reified, so the type comes from the call site, as in get<ResizeImageViewModel>(); each call
     * asks the global Koin context again.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test
    fun oneImageKeepsItsAspectRatio_andTypedSizesAreCapped() {
        // A real 400 x 200 PNG, so the image size manager reads actual dimensions and a 2:1 ratio.
        val png = temp.newFile("wide.png").also { ImageIO.write(BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
        val vm = get<ResizeImageViewModel>()
        vm.init(listOf(FileModel(name = "wide.png", type = FileType.DOC, path = png.path, extension = "png", creationDate = 0L,
            size = png.length(), totalFiles = 0, isFavorite = false, nameWithoutExtension = "wide")))
        val first = vm.resizedImagesLiveData.await().single()
        assertEquals(400 to 200, first.originalSize.width to first.originalSize.height)

        vm.onWidth(100)
        // Width 100 on a 400 x 200 image gives height 100 * 200 / 400 = 50; the check skips the
        // earlier value that still holds the original size.
        assertEquals(100 to 50, vm.realSizesLiveData.await { it.first == 100 })
        // The typed height is held to 10 000, and the width is twice that by the 2:1 ratio, giving
        // 20 000.
        vm.onHeight(20_000)
        // 10000 pixels at most; the width follows the ratio
        assertEquals(20_000 to 10_000, vm.realSizesLiveData.await { it.second == 10_000 })
    }

    @Test
    fun splitSizeConvertsBetweenUnitsWithinTheFileSize() {
        val vm = get<SplitBySizeViewModel>()
        // Non-numeric text leaves canSplit false.
        vm.onInputTextChanged("abc")
        assertFalse(vm.uiState.value.canSplit)
        vm.onUnitSelected("MB", originalSizeInKb = 2000)
        // Changing the unit clears the unusable input.
        assertEquals("", vm.uiState.value.inputValue)
        vm.onInputTextChanged("3")
        // 3 MB of a 2000 KB file comes back to KB as the whole file
        vm.onUnitSelected("KB", originalSizeInKb = 2000)
        // 3 MB is more than the 2000 KB file, so the value becomes the file size.
        assertEquals("2000", vm.uiState.value.inputValue)
        assertTrue(vm.uiState.value.canSplit)
        vm.onUnitSelected("MB", originalSizeInKb = 2000)
        // 2000 / 1024 = 1.953..., shown with two decimals as "1.95".
        assertEquals("1.95", vm.uiState.value.inputValue)
        // a fraction of a MB is a size too
        assertTrue(vm.uiState.value.canSplit)
    }

    @Test
    fun atMostThreeOcrLanguages_andTheChoiceIsKeptWhenTheScreenPauses() {
        val vm = get<OCRPDFViewModel>()
        vm.onEvent(OCRPDFViewModel.Event.Init)
        var state = vm.stateLiveData.await()
        // nothing stored: the device language (English) is preselected
        assertEquals(listOf("eng"), vm.selectedLanguagesCodes)
        // With English preselected, Spanish and French make three; each click waits for its own
        // selection so the next click uses the fresh state.
        for (code in listOf("spa", "fra")) {
            vm.onEvent(OCRPDFViewModel.Event.LanguageClicked(state.languages.first { it.languageKey == code }))
            state = vm.stateLiveData.await { s -> s.languages.first { it.languageKey == code }.selected == true }
        }
        // At three languages the rest are disabled.
        assertFalse(state.languages.first { it.languageKey == "deu" }.isEnabled)
        vm.onEvent(OCRPDFViewModel.Event.OnChipCloseClicked(state.languages.first { it.languageKey == "eng" }))
        state = vm.stateLiveData.await { s -> s.languages.first { it.languageKey == "eng" }.selected == false }
        // Closing the English chip leaves two, which enables the others again.
        assertTrue(state.languages.first { it.languageKey == "deu" }.isEnabled)
        vm.onEvent(OCRPDFViewModel.Event.OnPause)
        val stored = get<com.android.ilovepdf.ui.fragment.tools.ocr_pdf.OcrPdfManager>()
        // Saving finishes asynchronously; this polls up to 100 x 25 ms, about 2.5 s, until the
        // manager returns stored languages.
        repeat(100) { if (kotlinx.coroutines.runBlocking { stored.getStoredLanguages() }.isEmpty()) Thread.sleep(25) }

        val next = get<OCRPDFViewModel>()
        next.onEvent(OCRPDFViewModel.Event.Init)
        next.stateLiveData.await()
        // restored in the list's order
        assertEquals(listOf("fra", "spa"), next.selectedLanguagesCodes)
    }

    @Test
    fun onAGermanDeviceGermanIsPreselected() {
        // Locale.getDefault is JVM-wide, so the device's default is kept here and restored in
        // finally for the other tests.
        val device = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val vm = get<OCRPDFViewModel>()
            vm.onEvent(OCRPDFViewModel.Event.Init)
            vm.stateLiveData.await()
            assertEquals(listOf("deu"), vm.selectedLanguagesCodes)
        } finally {
            Locale.setDefault(device)
        }
    }

    @Test
    fun aLanguagePackIsFetchedWithTheDownloadManager_andOneToThreeLanguagesCanBeSaved() {
        val vm = get<OCRLanguageViewModel>()
        vm.init()
        // The cast requires the first result to be a Success.
        val languages = (vm.ocrLanguagesLiveData.await() as ResultModel.Success).data
        val catalan = languages.first { it.code == "ca" }
        assertEquals(OcrLanguageModel.DownloadState.NOT_DOWNLOADED, catalan.state)

        vm.saveCodes(emptyList())
        // Saving no codes reports the minimum rule.
        assertEquals(OCRLanguageInfo.MinCodesInfo, vm.infoLiveData.await())
        vm.saveCodes(languages.take(4))
        // Four codes break the maximum of three; the check skips the earlier MinCodesInfo value.
        assertEquals(OCRLanguageInfo.MaxCodesInfo, vm.infoLiveData.await { it == OCRLanguageInfo.MaxCodesInfo })

        vm.downloadLanguage(catalan)
        // Robolectric's DownloadManager shadow records enqueued requests instead of downloading.
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        val tracked = get<OcrLanguageManager>()
        // Polls up to about 2.5 s until the manager tracks a download.
        repeat(100) { if (tracked.getDownloadingCodes().isEmpty()) Thread.sleep(25) }
        // Each tracked pair is a language code with its download id, which finds the recorded
        // request.
        val request = shadowOf(downloads.getRequest(tracked.getDownloadingCodes().single { it.first == "ca" }.second))
        assertEquals(catalan.downloadLink, request.uri.toString())

        // A fresh view model shows Catalan as still downloading, since the tracked download
        // persists.
        val again = get<OCRLanguageViewModel>()
        again.init()
        val listed = (again.ocrLanguagesLiveData.await() as ResultModel.Success).data
        assertEquals(OcrLanguageModel.DownloadState.DOWNLOADING, listed.first { it.code == "ca" }.state)
    }
}
