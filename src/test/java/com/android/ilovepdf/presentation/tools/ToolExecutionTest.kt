package com.android.ilovepdf.presentation.tools

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.android.domain.PathsProvider
import com.android.domain.usecases.AppStoresRule
import com.android.domain.usecases.CopySelectionImpl
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.DeleteFilesUseCaseImpl
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.ilovepdf.ILovePdfApplication
import com.android.ilovepdf.di.getLocalToolModule
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.utils.OcrManager
import com.android.ilovepdf.presentation.utils.OcrManagerImpl
import com.android.ilovepdf.presentation.utils.OcrPreferencesImpl
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModel.Actions
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.ToolLimitsResult
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.ProcessBadgeManagerImpl
import com.android.ilovepdf.utils.StoreToolsParamsInterface
import com.android.ilovepdf.utils.ToolProcessedToolProviderImpl
import com.android.ilovepdf.utils.ToolsParamsDataStoreManager
import com.android.ilovepdf.utils.getParamsDataStore
import com.google.firebase.FirebaseApp
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.Compression
import com.solsatro.ilovepdfsdk.params.CompressParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.WatermarkParams
import com.solsatro.ilovepdfsdk.sdk.ILovePDFImpl
import com.solsatro.ilovepdfsdk.sdk.ILovePdfSDK
import com.solsatro.ilovepdfsdk.sdk.di.KoinManager
import com.solsatro.ilovepdfsdk.stubs.server.PdfApiServer
import java.io.File
import com.android.data.utils.FileNameUtilImpl
import com.android.ilovepdf.presentation.tools.ocr.GeneratePDFWithOCRTask
import com.android.ilovepdf.presentation.tools.ocr.GeneratePDFWithOCRTaskImpl
import com.solsatro.ilovepdfsdk.params.PdfAConformance
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.PdfToPdfAParams
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.text.PDFTextStripper
import kotlinx.coroutines.flow.toList
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * Launching, gating and running a tool: ToolManagerImpl with the params store, the default params, the local and
 * OCR managers and the processing SDK built as PresentationModule, getLocalToolModule and the Application build them,
 * the SDK pointed at the stand-in PDF-processing API, and ToolExecutionViewModelImpl on the app's stores (AppStoresRule).
 * The PDF SDK's licence refuses every key, so ToolManagerImpl runs no tool; what lies behind that check is run from there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ToolExecutionTest {
    @get:Rule
    val app = AppStoresRule()

    /**
     * A new folder per test holds the server's files and every input PDF; JUnit deletes it after
     * the test.
     */
    @get:Rule
    val temp = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp before each test and closed in tearDown.
     */
    private lateinit var server: PdfApiServer

    @Before
    fun setUp() {
        FirebaseApp.initializeApp(context)
        // Set before the server and KoinManager.init, which receive PROJECT and
        // ILovePdfApplication.sdkProjectId respectively; tearDown clears it again.
        System.setProperty(ILovePdfApplication.SDK_PROJECT_ID_PROPERTY, PROJECT)
        server = PdfApiServer(PROJECT, temp.newFolder("server"), context).start()
        // tearDown clears the javax.net.ssl trust-store properties afterwards, so one test's trust
        // settings don't reach the next.
        server.trustItsCertificate()
        KoinManager.init(context, ILovePdfApplication.sdkProjectId, server.baseUrl)
        // Adds the local-tool module and this module to the running global context; each
        // definition is a single, so every get<T>() within one test returns the same instance.
        loadKoinModules(listOf(getLocalToolModule(), module {
            single { PdfSdkInitializer(androidApplication()) }
            single<OcrManager> { OcrManagerImpl(get(), OcrPreferencesImpl(get())) }
            single<DeleteFilesUseCase> { DeleteFilesUseCaseImpl(get()) }
            single<CopySelectionUseCase> { CopySelectionImpl(get()) }
            single<ILovePdfSDK> { ILovePDFImpl() }
            single<StoreToolsParamsInterface> { ToolsParamsDataStoreManager(getParamsDataStore(get())) }
            single<ToolsDefaultParams> { ToolsDefaultParamsImpl(get()) }
            // The six constructor dependencies are resolved by type from the definitions above and
            // the modules already loaded.
            single<ToolManager> { ToolManagerImpl(get(), get(), get(), get(), get(), get()) }
        }))
    }

    @After
    fun tearDown() {
        // The server goes first, then the properties set in setUp and by trustItsCertificate, so
        // the next setUp starts from the JVM defaults.
        server.close()
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword", ILovePdfApplication.SDK_PROJECT_ID_PROPERTY)
            .forEach { System.clearProperty(it) }
    }

    @Test
    fun savedParamsComeBackForNewFiles_untilTheyAreRestored() = runBlocking {
        val tools = get<ToolManager>()
        val file = model(pdf("a", 1))
        assertEquals(Compression.RECOMMENDED, (tools.getDefaultParams(Tools.Compress, listOf(file)) as CompressParams).compressionLevel)

        // what ToolManagerImpl stores for Compress on a run
        get<StoreToolsParamsInterface>().storeToolManagerParams(Tools.Compress, CompressParams(filePaths = listOf("old.pdf")).apply { compressionLevel = Compression.EXTREME })
        // The stored params named "old.pdf", yet the restored ones carry only the file passed in
        // now, so saved settings never bring back old inputs.
        val restored = tools.getDefaultParams(Tools.Compress, listOf(file)) as CompressParams
        assertEquals(Compression.EXTREME, restored.compressionLevel)
        assertEquals(listOf(file.path), restored.files!!.map { it.path })

        tools.deleteToolParams(Tools.Compress)
        assertEquals(Compression.RECOMMENDED, (tools.getDefaultParams(Tools.Compress, listOf(file)) as CompressParams).compressionLevel)
    }

    @Test
    fun aGuestRunsAToolWithinItsLimits_untilTheFreeUsesAreSpent() {
        // Two one-page PDFs, within the guest's per-task file limit.
        val two = listOf(model(pdf("b", 1)), model(pdf("c", 1)))
        assertEquals(ToolLimitsResult.CanExecute, limits(Tools.Merge, two))
        // the guest's limit on the REST API stand-in is 5 files per task
        assertEquals(ToolLimitsResult.CantExecute, limits(Tools.Merge, List(6) { two[0] }))

        // Five recorded uses spend the guest's free uses, so even the two-file merge that passed
        // above now yields ShowPremium.
        runBlocking { repeat(5) { get<IncrementToolUsesUseCase>().execute() } }
        assertEquals(ToolLimitsResult.ShowPremium, limits(Tools.Merge, two))
    }

    @Test
    fun withTheLicenceRefusedNoToolRuns_andBehindItARemoteToolLeavesItsOutputInTheProcessedFolder() = runBlocking {
        // The default Watermark params for one page, with only the text set, as the tool screen
        // would send them.
        val params = get<ToolManager>().getDefaultParams(Tools.Watermark, listOf(model(pdf("d", 1)))) as WatermarkParams
        params.text = "DRAFT"
        // The licence check refuses the run: the flow emits one Error wrapping
        // InvalidPSPDFKitLicenseException, and no Watermark params are stored afterwards.
        val refused = collect { get<ToolManager>().executeTool(Tools.Watermark, params) }
        assertTrue("$refused", (refused.single() as TaskResult.Error).exception is InvalidPSPDFKitLicenseException)
        assertNull(get<StoreToolsParamsInterface>().getToolParams(Tools.Watermark))

        // the remote branch's call, with the params the tool screen gets
        val compress = get<ToolManager>().getDefaultParams(Tools.Compress, listOf(model(pdf("e", 2))))
        // Calling the SDK directly skips the licence check; the run must end with TaskFinished and
        // exactly one DownloadedPath.
        val results = collect { get<ILovePdfSDK>().compress(compress as CompressParams) }
        assertEquals("$results", TaskResult.TaskFinished, results.last())
        val output = File(results.filterIsInstance<TaskResult.DownloadedPath>().single().path)
        // The output lands in the processed-files folder and keeps both input pages.
        assertEquals(File(get<PathsProvider>().getProcessedFilesPath()), output.parentFile)
        assertEquals(2, LocalToolFixtures.load(output).use { it.numberOfPages })
    }

    @Test
    fun aLockedInputAsksForItsPassword_andRunsAgainWithIt() = runBlocking {
        // A one-page 300 × 300 PDF encrypted with the password "pw".
        val locked = LocalToolFixtures.pdf(temp.newFile("locked.pdf"), 300f to 300f, password = "pw")
        val params = get<ToolManager>().getDefaultParams(Tools.Unlock, listOf(model(locked)))
        // The first unlock run stops at PasswordNeeded, whose params are what the screen must
        // resubmit.
        val asked = collect { get<ILovePdfSDK>().unlockPdf(params as BasicParams) }.filterIsInstance<TaskResult.PasswordNeeded>().single()

        val screen = executionViewModel()
        // The view model turns that event into ShowPasswordDialog carrying the same params.
        screen.onPasswordNeeded(asked.params)
        assertEquals(Actions.ShowPasswordDialog(asked.params), screen.actionsLiveData.await())
        // Passwords are keyed by file path; the filter skips the dialog action still held as the
        // LiveData value until ExecuteTool replaces it.
        screen.onPasswordsGotten(mapOf(locked.path to "pw"))
        val again = (screen.actionsLiveData.await { it is Actions.ExecuteTool } as Actions.ExecuteTool).params

        // The resubmitted params carry the password, so this run finishes and its output is no
        // longer encrypted.
        val results = collect { get<ILovePdfSDK>().unlockPdf(again as BasicParams) }
        assertEquals("$results", TaskResult.TaskFinished, results.last())
        val output = File(results.filterIsInstance<TaskResult.DownloadedPath>().single().path)
        LocalToolFixtures.load(output).use { assertFalse(it.isEncrypted) }
    }

    @Test
    fun pdfToWordExcelAndPowerPoint_andTheOfficeFilesBackToPdf() = runBlocking {
        // Page 1 has two lines and page 2 one, so a conversion's line order shows whether the
        // pages were kept in sequence.
        val pdf = model(textPdf("report", listOf("Quarterly report", "Apples"), listOf("Second page")))
        // Builds the tool's default params, sets onetab (left null for Word and PowerPoint), runs
        // pdfToOffice and returns the downloaded file.
        suspend fun office(tool: Tools, onetab: Int? = null) = downloaded(get<ILovePdfSDK>().pdfToOffice(
            (get<ToolManager>().getDefaultParams(tool, listOf(pdf)) as PdfToOfficeParams).apply { this.onetab = onetab }))
        val word = office(Tools.PdfToWord)
        // The output keeps the input's base name with the Office extension.
        assertEquals("report.docx", word.name)
        // Each PDF line becomes a paragraph, across both pages in order.
        XWPFDocument(word.inputStream()).use { doc -> assertEquals(listOf("Quarterly report", "Apples", "Second page"), doc.paragraphs.map { it.text }) }
        // PdfToExcelFragment's layout choice: one table (onetab = 1) or a sheet per page
        XSSFWorkbook(office(Tools.PdfToExcel, onetab = 1).inputStream()).use { assertEquals(1, it.numberOfSheets); assertEquals("Second page", it.getSheetAt(0).getRow(2).getCell(0).stringCellValue) }
        // In the single table above, page 2's line lands in row index 2, after page 1's two rows;
        // with onetab = 0 each page gets its own sheet, so 2 here.
        val excel = office(Tools.PdfToExcel, onetab = 0)
        XSSFWorkbook(excel.inputStream()).use { assertEquals(2, it.numberOfSheets) }
        val slides = office(Tools.PdfToPowerpoint)
        // One slide per PDF page.
        XMLSlideShow(slides.inputStream()).use { assertEquals(2, it.slides.size) }

        // Word, Excel and PowerPoint to PDF, then a file that only has an Office name
        val broken = File(temp.root, "broken.docx").apply { writeText("not a document") }
        // All three Office formats go back through the WordToPdf defaults and officeToPdf; the
        // last file has a .docx name but plain-text content.
        listOf(word, excel, slides, broken).forEach { file ->
            val results = collect { get<ILovePdfSDK>().officeToPdf(get<ToolManager>().getDefaultParams(Tools.WordToPdf, listOf(model(file))) as BasicParams) }
            // For the broken file, the run must end in Error, and return@forEach skips the text
            // check meant for real documents.
            if (file == broken) return@forEach assertTrue("$results", results.last() is TaskResult.Error)
            LocalToolFixtures.load(downloaded(results)).use { doc ->
                val text = PDFTextStripper().getText(doc)
                assertTrue(text, "Quarterly report" in text && "Second page" in text)
            }
        }
    }

    @Test
    fun pdfToPdfA_writesTheChosenConformanceAndAnOutputIntent() = runBlocking {
        // A blank two-page PDF and a one-page text PDF, so each output's page count tells the two
        // apart.
        val two = listOf(model(pdf("plain", 2)), model(textPdf("notes", listOf("Notes"))))
        // Conformance PDF/A-1b, which the XMP checks below read back as part 1, conformance B.
        val params = PdfToPdfAParams(filePaths = two.map { it.path }).apply { conformance = PdfAConformance.PDF_A_1B }
        val out = downloaded(get<ILovePdfSDK>().pdfToPdfA(params))  // the folder the zip of two is extracted into
        // Each expected name maps to its page count; [2, 1] shows each file kept its own pages
        // through the zip.
        assertEquals(listOf(2, 1), listOf("plain.pdf", "notes.pdf").map { name ->
            LocalToolFixtures.load(File(out, name)).use { doc ->
                val xmp = doc.documentCatalog.metadata.exportXMPMetadata().readBytes().decodeToString()
                assertTrue(xmp, "<pdfaid:part>1</pdfaid:part>" in xmp && "<pdfaid:conformance>B</pdfaid:conformance>" in xmp)
                // PDF/A-1 outputs are written as PDF 1.4.
                assertEquals(1.4f, doc.version)
                // Exactly one output intent, naming the sRGB profile.
                assertEquals("sRGB IEC61966-2.1", doc.documentCatalog.outputIntents.single().outputConditionIdentifier)
                doc.numberOfPages
            }
        })
        // Text content under a .pdf name; conversion must end in Error rather than produce a file.
        val damaged = File(temp.root, "damaged.pdf").apply { writeText("not a pdf") }
        assertTrue(collect { get<ILovePdfSDK>().pdfToPdfA(PdfToPdfAParams(filePaths = listOf(damaged.path))) }.last() is TaskResult.Error)
    }

    /**
     * Native graphics mode lets the word images drawn by LocalToolFixtures.wordImage hold real
     * pixels for OCR to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ocrPdf_getsATextLayerOfTheWordsOnItsPages_inTheLanguagesTheMachineHas() = runBlocking {
        val scans = listOf("INVOICE", "RECIBO").map { LocalToolFixtures.pdfOfImage(File(temp.root, "$it.pdf"), LocalToolFixtures.wordImage(it)) }
        // The OCR task is built directly, with the Koin-resolved dependency in the middle.
        val task = GeneratePDFWithOCRTaskImpl(context, get(), FileNameUtilImpl())
        // Two scans in English and Spanish must produce exactly one Completed event.
        val done = task.generatePDFsWithOCR(scans.map { it.path }, listOf("en-US", "es-ES"), null, false, null).toList()
            .filterIsInstance<GeneratePDFWithOCRTask.Event.Completed>().single()
        // two files come back as the folder their zip is extracted into
        assertEquals(listOf("INVOICE", "RECIBO"), File(done.downloadPath).listFiles()!!.sorted().map { file ->
            LocalToolFixtures.load(file).use { doc -> assertEquals(1, doc.numberOfPages); PDFTextStripper().getText(doc).trim() }
        })
        // Japanese data is not installed here
        val refused = task.generatePDFsWithOCR(listOf(scans[0].path), listOf("ja-JP"), null, false, null).toList()
        // A language whose data is missing ends the flow with OnError.
        assertTrue("$refused", refused.last() is GeneratePDFWithOCRTask.Event.OnError)
        // a scanner's upper-case extension is a PDF too
        val upper = LocalToolFixtures.pdfOfImage(File(temp.root, "SCAN.PDF"), LocalToolFixtures.wordImage("INVOICE"))
        // The file is named SCAN.PDF; a Completed event shows the upper-case extension is
        // accepted.
        val read = task.generatePDFsWithOCR(listOf(upper.path), listOf("en-US"), null, false, null).toList()
        assertTrue("$read", read.any { it is GeneratePDFWithOCRTask.Event.Completed })
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * A new view model per call, with badge and processed-tool helpers built on the context, so no
     * state carries over between checks.
     */
    private fun executionViewModel() =
        ToolExecutionViewModelImpl(get(), get(), ProcessBadgeManagerImpl(context), ToolProcessedToolProviderImpl(context))

    /**
     * Starts the limit check and waits for its first posted result, for example CanExecute for two
     * small files.
     */
    private fun limits(tool: Tools, files: List<FileModel>): ToolLimitsResult =
        executionViewModel().run { checkToolLimits(tool, files); limitCheckerLiveData.await() }

    /**
     * Polls up to 600 times, idling the main looper and sleeping 50 ms each time (about 30 s), and
     * returns the first value accepted by the filter.
     */
    private fun <T> LiveData<T>.await(accept: (T) -> Boolean = { true }): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.takeIf(accept)?.let { return it }
            Thread.sleep(50)
        }
        error("no value came")
    }

    /**
     * The message lists every result, so a failed run shows its Error; there must be exactly one
     * DownloadedPath.
     */
    private fun downloaded(results: List<TaskResult>): File {
        assertEquals("$results", TaskResult.TaskFinished, results.last())
        return File(results.filterIsInstance<TaskResult.DownloadedPath>().single().path)
    }

    /**
     * Collects the whole flow on the calling thread before checking it.
     */
    private fun downloaded(flow: kotlinx.coroutines.flow.Flow<TaskResult>): File = downloaded(runBlocking { flow.toList() })

    /** A PDF with one page per list, each showing its lines. */
    private fun textPdf(name: String, vararg pages: List<String>): File = File(temp.root, "$name.pdf").also { file ->
        PDDocument().use { doc ->
            pages.forEach { lines ->
                val page = PDPage(PDRectangle.A4).also { doc.addPage(it) }
                // Text starts at (50, 780) on an A4 page in 12 pt Helvetica; with 16 pt leading,
                // each newLine moves down one line.
                PDPageContentStream(doc, page).use { cs ->
                    cs.beginText(); cs.setFont(PDType1Font.HELVETICA, 12f); cs.setLeading(16f); cs.newLineAtOffset(50f, 780f)
                    lines.forEach { cs.showText(it); cs.newLine() }
                    cs.endText()
                }
            }
            // Saved as name.pdf in the test folder, replacing any earlier file with that name.
            doc.save(file)
        }
    }

    /**
     * One 300 × 300 point page per requested page.
     */
    private fun pdf(name: String, pages: Int): File =
        LocalToolFixtures.pdf(File(temp.root, "$name.pdf"), *Array(pages) { 300f to 300f })

    /**
     * Every file is typed DOC whatever its extension, with totalFiles 0.
     */
    private fun model(file: File) = FileModel(
        name = file.name, type = FileType.DOC, path = file.path, extension = file.extension, creationDate = file.lastModified(),
        size = file.length(), totalFiles = 0, isFavorite = false, nameWithoutExtension = file.nameWithoutExtension
    )

    private companion object {
        const val PROJECT = "project-key"
    }
}
