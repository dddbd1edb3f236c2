package com.android.ilovepdf.ui.activity

import android.app.DownloadManager
import android.content.Intent
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.utils.OcrLanguageManager
import com.android.ilovepdf.presentation.utils.OcrLanguageManagerImpl
import com.android.ilovepdf.presentation.utils.OcrManager
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.TessdataServer
import com.android.ilovepdf.ui.model.OcrLanguageModel.DownloadState
import com.android.ilovepdf.utils.LanguageUtils
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * OCR language packs: choosing a language on OcrLanguageActivity downloads its traineddata through Android's
 * DownloadManager from the host that ilovepdf.tessdata.url names (TessdataServer over Debian's tesseract data); the
 * DownloadManager's own part (fetching into the destination) is done here, as the device would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrLanguageDownloadTest {
    private var crash: Throwable? = null
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = TessdataServer(File("/usr/share/tesseract-ocr/5/tessdata")).start()

    @Before
    fun setUp() {
        AppTestSupport.device { crash = it }
        System.setProperty(OcrLanguageManagerImpl.TESSDATA_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.close()
        System.clearProperty(OcrLanguageManagerImpl.TESSDATA_URL_PROPERTY)
        assertNull(crash)
    }

    @Test
    fun choosingALanguageDownloadsIt_marksItDownloaded_andOcrReadsWithIt() {
        val intent = Intent(app, OcrLanguageActivity::class.java)
        val screen = Screens.start<OcrLanguageActivity>(intent)
        Screens.idle(3000)  // the list comes from Dispatchers.IO
        // what a tap on the French row (English and Spanish come with the app) and the back arrow call
        screen.onSelectionChanged(LanguageUtils.getOcrLanguageItems().single { it.code == "fr-FR" }, true)
        screen.onBackRequested()  // leaving the screen keeps the choice and fetches what is missing

        val languages = GlobalContext.get().get<OcrLanguageManager>()
        val id = await("the download") { languages.getDownloadingCodes().firstOrNull { it.first == "fr-FR" }?.let { (it.second as Number).toLong() } }
        val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id))
        assertEquals("${server.baseUrl}fra.traineddata", request.uri.toString())
        File(request.destination.path!!).writeBytes(URL(request.uri.toString()).readBytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL

        Screens.start<OcrLanguageActivity>(intent)  // the screen asks the DownloadManager how its downloads went
        waitFor("the language marked downloaded") { languages.getDownloadingCodes().none { it.first == "fr-FR" } }
        assertEquals(DownloadState.DOWNLOADED, languages.getOcrLanguages().single { it.code == "fr-FR" }.state)

        // the chosen language is read from the downloaded file (tesseract stops the JVM on a missing one)
        val image = LocalToolFixtures.png(File(LocalToolFixtures.dir("ocr-fr"), "word.png"), LocalToolFixtures.wordImage("BONJOUR"))
        val text = runBlocking { GlobalContext.get().get<OcrManager>().recognizeText(image.path, {}, { throw it }) }
        assertEquals("BONJOUR", text.trim())
    }
}
