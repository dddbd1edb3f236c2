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
 * Launching, gating and running a tool (D3-D6): ToolManagerImpl with the params store, the default params, the local and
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

    @get:Rule
    val temp = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: PdfApiServer

    @Before
    fun setUp() {
        FirebaseApp.initializeApp(context)
        System.setProperty(ILovePdfApplication.SDK_PROJECT_ID_PROPERTY, PROJECT)
        server = PdfApiServer(PROJECT, temp.newFolder("server"), context).start()
        server.trustItsCertificate()
        KoinManager.init(context, ILovePdfApplication.sdkProjectId, server.baseUrl)
        loadKoinModules(listOf(getLocalToolModule(), module {
            single { PdfSdkInitializer(androidApplication()) }
            single<OcrManager> { OcrManagerImpl(get(), OcrPreferencesImpl(get())) }
            single<DeleteFilesUseCase> { DeleteFilesUseCaseImpl(get()) }
            single<CopySelectionUseCase> { CopySelectionImpl(get()) }
            single<ILovePdfSDK> { ILovePDFImpl() }
            single<StoreToolsParamsInterface> { ToolsParamsDataStoreManager(getParamsDataStore(get())) }
            single<ToolsDefaultParams> { ToolsDefaultParamsImpl(get()) }
            single<ToolManager> { ToolManagerImpl(get(), get(), get(), get(), get(), get()) }
        }))
    }

    @After
    fun tearDown() {
        server.close()
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword", ILovePdfApplication.SDK_PROJECT_ID_PROPERTY)
            .forEach { System.clearProperty(it) }
    }

    @Test
    fun d3_savedParamsComeBackForNewFiles_untilTheyAreRestored() = runBlocking {
        val tools = get<ToolManager>()
        val file = model(pdf("a", 1))
        assertEquals(Compression.RECOMMENDED, (tools.getDefaultParams(Tools.Compress, listOf(file)) as CompressParams).compressionLevel)

        // what ToolManagerImpl stores for Compress on a run
        get<StoreToolsParamsInterface>().storeToolManagerParams(Tools.Compress, CompressParams(filePaths = listOf("old.pdf")).apply { compressionLevel = Compression.EXTREME })
        val restored = tools.getDefaultParams(Tools.Compress, listOf(file)) as CompressParams
        assertEquals(Compression.EXTREME, restored.compressionLevel)
        assertEquals(listOf(file.path), restored.files!!.map { it.path })

        tools.deleteToolParams(Tools.Compress)
        assertEquals(Compression.RECOMMENDED, (tools.getDefaultParams(Tools.Compress, listOf(file)) as CompressParams).compressionLevel)
    }

    @Test
    fun d4_aGuestRunsAToolWithinItsLimits_untilTheFreeUsesAreSpent() {
        val two = listOf(model(pdf("b", 1)), model(pdf("c", 1)))
        assertEquals(ToolLimitsResult.CanExecute, limits(Tools.Merge, two))
        // the guest's limit on the REST API stand-in is 5 files per task
        assertEquals(ToolLimitsResult.CantExecute, limits(Tools.Merge, List(6) { two[0] }))

        runBlocking { repeat(5) { get<IncrementToolUsesUseCase>().execute() } }
        assertEquals(ToolLimitsResult.ShowPremium, limits(Tools.Merge, two))
    }

    @Test
    fun d5_withTheLicenceRefusedNoToolRuns_andBehindItARemoteToolLeavesItsOutputInTheProcessedFolder() = runBlocking {
        val params = get<ToolManager>().getDefaultParams(Tools.Watermark, listOf(model(pdf("d", 1)))) as WatermarkParams
        params.text = "DRAFT"
        val refused = collect { get<ToolManager>().executeTool(Tools.Watermark, params) }
        assertTrue("$refused", (refused.single() as TaskResult.Error).exception is InvalidPSPDFKitLicenseException)
        assertNull(get<StoreToolsParamsInterface>().getToolParams(Tools.Watermark))

        // the remote branch's call, with the params the tool screen gets
        val compress = get<ToolManager>().getDefaultParams(Tools.Compress, listOf(model(pdf("e", 2))))
        val results = collect { get<ILovePdfSDK>().compress(compress as CompressParams) }
        assertEquals("$results", TaskResult.TaskFinished, results.last())
        val output = File(results.filterIsInstance<TaskResult.DownloadedPath>().single().path)
        assertEquals(File(get<PathsProvider>().getProcessedFilesPath()), output.parentFile)
        assertEquals(2, LocalToolFixtures.load(output).use { it.numberOfPages })
    }

    @Test
    fun d6_aLockedInputAsksForItsPassword_andRunsAgainWithIt() = runBlocking {
        val locked = LocalToolFixtures.pdf(temp.newFile("locked.pdf"), 300f to 300f, password = "pw")
        val params = get<ToolManager>().getDefaultParams(Tools.Unlock, listOf(model(locked)))
        val asked = collect { get<ILovePdfSDK>().unlockPdf(params as BasicParams) }.filterIsInstance<TaskResult.PasswordNeeded>().single()

        val screen = executionViewModel()
        screen.onPasswordNeeded(asked.params)
        assertEquals(Actions.ShowPasswordDialog(asked.params), screen.actionsLiveData.await())
        screen.onPasswordsGotten(mapOf(locked.path to "pw"))
        val again = (screen.actionsLiveData.await { it is Actions.ExecuteTool } as Actions.ExecuteTool).params

        val results = collect { get<ILovePdfSDK>().unlockPdf(again as BasicParams) }
        assertEquals("$results", TaskResult.TaskFinished, results.last())
        val output = File(results.filterIsInstance<TaskResult.DownloadedPath>().single().path)
        LocalToolFixtures.load(output).use { assertFalse(it.isEncrypted) }
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun executionViewModel() =
        ToolExecutionViewModelImpl(get(), get(), ProcessBadgeManagerImpl(context), ToolProcessedToolProviderImpl(context))

    private fun limits(tool: Tools, files: List<FileModel>): ToolLimitsResult =
        executionViewModel().run { checkToolLimits(tool, files); limitCheckerLiveData.await() }

    private fun <T> LiveData<T>.await(accept: (T) -> Boolean = { true }): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.takeIf(accept)?.let { return it }
            Thread.sleep(50)
        }
        error("no value came")
    }

    private fun pdf(name: String, pages: Int): File =
        LocalToolFixtures.pdf(File(temp.root, "$name.pdf"), *Array(pages) { 300f to 300f })

    private fun model(file: File) = FileModel(
        name = file.name, type = FileType.DOC, path = file.path, extension = file.extension, creationDate = file.lastModified(),
        size = file.length(), totalFiles = 0, isFavorite = false, nameWithoutExtension = file.nameWithoutExtension
    )

    private companion object {
        const val PROJECT = "project-key"
    }
}
