/*
 * Runs the extract-text mode of OCRToolManagerImpl with real page rendering and recognition. The
 * inputs are one PDF made from a word image and one PNG. The result flow must finish with a single
 * downloaded text file, and the recognised text of each page is also passed to a recording
 * StoreOCRUseCase fake. The PDF-generating collaborator throws, so extract mode must not call it.
 * A protected PDF must end in PasswordNeeded with the same params and leave nothing stored.
 */
package com.android.ilovepdf.presentation.tools.ocr

import android.app.Application
import com.android.data.utils.FileNameUtilImpl
import com.android.domain.usecases.StoreOCRUseCase
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.android.ilovepdf.presentation.utils.OcrManagerImpl
import com.android.ilovepdf.presentation.utils.OcrPreferencesImpl
import com.android.ilovepdf.utils.PathsProviderImpl
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Extract text (OCR): OCRToolManagerImpl EXTRACT_TEXT -> ExtractTextTaskImpl -> PDFToImageForTextExtractionTaskImpl
 * (page render) -> OcrManagerImpl (tesseract with the app's bundled language data) -> a .txt file and the stored text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OCRToolManagerImplTest {

    private val context = LocalToolFixtures.context
    /**
     * Store calls may come from worker threads, so the fake appends under synchronized.
     */
    private val stored = mutableListOf<Pair<String, String>>()
    private val storeOcr = object : StoreOCRUseCase {
        override suspend fun execute(path: String, text: String) {
            synchronized(stored) { stored += path to text }
        }
    }
    private val generatePdf = object : GeneratePDFWithOCRTask {
        override suspend fun generatePDFsWithOCR(paths: List<String>, languages: List<String>, downloadPath: String?, merge: Boolean, outputFileName: String?) =
            error("extracting text makes no PDF")
    }
    /**
     * The chain is real except for the store and PDF-generation fakes: text extraction renders PDF
     * pages to images and passes them to OcrManagerImpl.
     */
    private val manager = OCRToolManagerImpl(
        ExtractTextTaskImpl(OcrManagerImpl(context, OcrPreferencesImpl(context)), PDFToImageForTextExtractionTaskImpl(context)),
        generatePdf,
        storeOcr,
        FileNameUtilImpl(),
        PathsProviderImpl(context)
    )

    /**
     * Builds EXTRACT_TEXT params for English only. The language tag "en-US" also names the data
     * file checked below.
     */
    private fun extract(vararg paths: String) =
        OCRToolInternalParams(OCRToolInternalParams.OCRMode.EXTRACT_TEXT, languages = listOf("en-US"), filePaths = paths.toList())

    @Test
    fun readsTheWordsOfAPdfPageAndOfAnImage_intoATextFile() {
        val dir = LocalToolFixtures.dir("ocr")
        val pdf = LocalToolFixtures.pdfOfImage(File(dir, "letter.pdf"), LocalToolFixtures.wordImage("HELLO"))
        val image = LocalToolFixtures.png(File(dir, "photo.png"), LocalToolFixtures.wordImage("PAPER"))

        val results = collect { manager.performOCR(extract(pdf.path, image.path)) }

        assertTrue(results.toString(), results.last() is TaskResult.TaskFinished)
        val textFile = File(results.downloadedPaths().single())
        // With more than one input, the text file is named for multiple inputs, not after either
        // file.
        assertEquals("multiple_extracted_text.txt", textFile.name)
        // Blank lines and surrounding spaces from recognition are dropped. The remaining lines
        // follow the input order, PDF first.
        val lines = textFile.readLines().filter { it.isNotBlank() }.map { it.trim() }
        assertEquals(listOf("HELLO", "PAPER"), lines)
        // each page's text is stored against the image it was read from; the app's English data was set up for it
        assertEquals(setOf("HELLO", "PAPER"), stored.map { it.second.trim() }.toSet())
        // The PNG's text is stored against its own path. The PDF's text goes against the image
        // rendered from its page, so only the image path is checked.
        assertTrue(stored.any { it.first == image.path })
        assertTrue(File(context.getExternalFilesDir(null), "tessdata/en-US.traineddata").isFile)
    }

    @Test
    fun protectedPdfAsksForItsPassword() {
        val locked = LocalToolFixtures.pdf(File(LocalToolFixtures.dir("ocr-locked"), "locked.pdf"), 300f to 300f, password = "pw")
        val params = extract(locked.path)

        val results = collect { manager.performOCR(params) }

        assertEquals(results.toString(), TaskResult.PasswordNeeded(params), results.last())
        // stored is fresh for each test instance, so an empty list means the locked file produced
        // no stored text.
        assertTrue(stored.isEmpty())
    }
}
