/*
 * Drives the OCR tool end to end on Robolectric: it deep-links to the Tools tab and scrolls the
 * Compose list until the tool appears, then picks files in Downloads/ocr and presses Next.
 * ToolExecutionService is created by hand. Its binder is registered for bindService and
 * onStartCommand is fed the intent the app started, standing in for the system. The extracted text
 * file is then read back. Every uncaught error except Fresco's native library failures is kept in
 * crash and fails the test in tearDown.
 */
package com.android.ilovepdf.ui.fragment.tools

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.android.domain.PathsProvider
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.service.ToolExecutionService
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.OcrLanguageActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.utils.LanguageUtils
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Extract text (OCR) as a person runs it: the Tools tab's OCR tool, files picked in Downloads, the job on
 * ToolExecutionService (its binder given to the screen as the system would) and the text file it writes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExtractTextToolTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    /**
     * The last uncaught error seen; the device handler overwrites it on each error.
     */
    private var crash: Throwable? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Fresco's native memory library isn't built for this host: the picker's thumbnails fail on Fresco's threads
        AppTestSupport.device { if ("imagepipeline" !in it.message.orEmpty()) crash = it }
        AppTestSupport.sharedStorage()
    }

    @After
    fun tearDown() {
        // Koin is stopped before the assertion so a failing crash check still leaves the next test
        // free to start Koin.
        stopKoin()
        assertNull(crash)
    }

    /** A PDF with one page per word, printed in large letters. */
    private fun textPdf(file: File, vararg words: String) = file.also {
        // Each word gets its own page, so the page order matches the word order.
        PDDocument().use { doc ->
            words.forEach { word ->
                val page = PDPage().also(doc::addPage)
                PDPageContentStream(doc, page).use { cs ->
                    cs.beginText(); cs.setFont(PDType1Font.HELVETICA_BOLD, 60f); cs.newLineAtOffset(60f, 600f); cs.showText(word); cs.endText()
                }
            }
            doc.save(file)
        }
    }

    /** The OCR tool opened from the Tools tab, with [names] picked in Downloads/ocr. */
    private fun pick(vararg names: String): ToolsExecutionActivity {
        // The deep link opens the launcher activity on its Tools tab.
        val main = Screens.start<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse("ilovepdfapp://www.docsapp.example/tools")))
        var index = 0  // the list scrolled down to the tool
        // Each round idles 100 ms, lays out the window and searches the Compose nodes for the OCR
        // label. On a miss, null.also returns null so await polls again, after every ScrollToIndex
        // action has been invoked with ++index / 5. With one scrollable list, rounds 1 to 4 scroll
        // to 0, rounds 5 to 9 to 1, and so on, for up to 20 s.
        await("the OCR tool", 20_000) {
            Screens.idle(100); Screens.layOut(main.window.decorView)
            Screens.nodes(main.window.decorView).firstOrNull { app.getString(R.string.ocr) in it.texts() }
                ?: null.also { Screens.nodes(main.window.decorView).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) }.forEach { it.action?.invoke(++index / 5) } }
        }.click()
        // The tool screen is the activity the launcher started, started here in Robolectric.
        val tool = Screens.start<ToolsExecutionActivity>(await("the tool") { shadowOf(main).nextStartedActivity })
        // The picker is walked by visible labels: Downloads, then the ocr folder, then each name,
        // then Next.
        Screens.clickView(tool, app.getString(R.string.downloads))
        Screens.clickView(tool, "ocr")
        names.forEach { Screens.clickView(tool, it) }
        Screens.clickView(tool, app.getString(R.string.next))
        return tool
    }

    @Test
    fun extractsTheWordsOfATwoPagePdfAndAnImage_andADamagedPdfIsRefused() {
        Screens.pastPdfSdkLicence()
        // Downloads/ocr is resolved through the Koin PathsProvider, the same root the picker
        // lists.
        val downloads = File(GlobalContext.get().get<PathsProvider>().getDownloadsPath(), "ocr").apply { mkdirs() }
        // PDFBox-Android's resources are loaded before textPdf uses its fonts.
        PDFBoxResourceLoader.init(app)
        textPdf(File(downloads, "letter.pdf"), "INVOICE", "RECEIPT")
        LocalToolFixtures.png(File(downloads, "photo.png"), LocalToolFixtures.wordImage("PAPER"))
        File(downloads, "broken.pdf").writeText("not a pdf")

        // English only: Spanish unchosen on the OCR languages screen
        val languages = Screens.start<OcrLanguageActivity>(Intent(app, OcrLanguageActivity::class.java))
        Screens.idle(3000)
        // Unticking es-ES leaves English as the only chosen OCR language.
        languages.onSelectionChanged(LanguageUtils.getOcrLanguageItems().single { it.code == "es-ES" }, false)
        languages.onBackRequested()

        // the service the screen starts and binds, as the system runs it
        val service = Robolectric.buildService(ToolExecutionService::class.java).create().get()
        // bindService for ToolExecutionService now returns this instance's binder, so the screen
        // talks to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ToolExecutionService::class.java), service.onBind(Intent()))
        val tool = pick("letter.pdf", "photo.png")
        // Polls the started-service queue until an intent for ToolExecutionService appears, then
        // runs it with flags 0 and start id 1.
        service.onStartCommand(await("the job") { shadowOf(app).nextStartedService?.takeIf { it.component?.className == ToolExecutionService::class.java.name } }, 0, 1)
        // Waits up to 120 s for the status text to equal the finished string.
        await("the job's end", 120_000) { tool.findViewById<TextView>(R.id.statusText)?.text?.toString()?.takeIf { it == app.getString(R.string.task_finished) } }
        // Lines are trimmed and blank ones dropped, so only the recognised words are compared, in
        // order: both PDF pages, then the image.
        val text = File(GlobalContext.get().get<PathsProvider>().getProcessedFilesPath(), "multiple_extracted_text.txt").readLines().map { it.trim() }.filter { it.isNotEmpty() }
        assertEquals(listOf("INVOICE", "RECEIPT", "PAPER"), text)

        // a file named .pdf that is no PDF: the picker says so and starts no job
        shadowOf(app).clearStartedServices()
        val refused = pick("broken.pdf")
        val message = await("a message") { refused.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text }
        assertEquals(app.getString(R.string.generic_error), message.toString())
        // generateSequence drains the started-service queue until it returns null, and none of
        // those intents may target ToolExecutionService.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.component?.className == ToolExecutionService::class.java.name })
    }
}

