/*
 * Exercises the scanner's landing, page-enhancement, document-detail and document-list view
 * models, plus the landing fragment's pager, all resolved from the Application's Koin over the
 * real Room store. Scans are built as folders of page files and registered through
 * SavePagesOnDocumentUseCase. Flow actions are gathered by record() on an IO scope, and LiveData
 * actions by an observer added after the main looper is idled. Each test then polls state or
 * actions through waitFor, which rethrows any error the default handler captured. tearDown stops
 * Koin, cancels the collectors and asserts that no error was captured.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.os.Looper
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import org.koin.core.error.ClosedScopeException
import com.android.common.utils.OrderCriteria
import com.android.domain.models.Badge
import com.android.domain.PathsProvider
import com.android.domain.usecases.CreateBadgeUseCase
import com.android.domain.usecases.GetBadgesByTypeUseCase
import com.android.domain.usecases.scanner.GetDocumentWithPagesUseCase
import com.android.domain.usecases.scanner.SavePagesOnDocumentUseCase
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.ScannerFromCamera
import com.android.ilovepdf.ui.screens.scanner_landing.ScannerLandingTabs
import com.android.ilovepdf.utils.SettingsManager
import android.graphics.Bitmap
import android.graphics.Color
import com.android.domain.usecases.GetScannerUsesLimitUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCase
import com.android.domain.usecases.GetToolUsesLimitUseCase
import com.android.domain.usecases.GetToolsLimitsUseCase
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.utils.NewScannerUtils
import androidx.fragment.app.FragmentActivity
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.ui.activity.PremiumCategoriesActivity
import com.android.ilovepdf.ui.activity.PurchasesActivity
import com.android.ilovepdf.ui.fragment.new_scanner.ScannerDocumentListFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.fragment.new_scanner.ScannerLandingFragment
import java.time.Duration
import java.io.File
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertTrue
import org.robolectric.annotation.GraphicsMode
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import com.android.ilovepdf.stubs.server.ProgramServers
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The new scanner's landing, page enhancement and save and document detail view models from Koin, on the real Room store. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewScannerViewModelsTest {
    /**
     * Runs once, before any test of the class and so before Koin resolves the use cases that
     * request these limits.
     */
    companion object { @BeforeClass @JvmStatic fun servers() = ProgramServers.start() } // free scanner uses: REST API limits

    /**
     * Last background error caught by the handler, other than ClosedScopeException. waitFor
     * rethrows it and tearDown asserts it is null.
     */
    private var failure: Throwable? = null
    /**
     * Scope for the collectors that record() launches. tearDown cancels it so no collector
     * outlives its test.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * A getter rather than a stored value, because every test runs against a new Koin context
     * after the previous stopKoin.
     */
    private val koin get() = GlobalContext.get()

    @Before fun catchBackgroundFailures() = Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException) failure = e }

    /**
     * Koin is stopped, then the collectors are cancelled, then failures are checked, so a captured
     * error still fails the test after cleanup.
     */
    @After fun tearDown() { stopKoin(); scope.cancel(); assertNull(failure) }

    /**
     * Returns the list at once while a background collector keeps appending to it. The list is
     * synchronized because an IO thread writes it while the test thread reads it.
     */
    private fun <T> Flow<T>.record(): List<T> =
        Collections.synchronizedList(mutableListOf<T>()).also { list -> scope.launch { collect { list.add(it) } } }

    /**
     * Polls for up to 10 000 ms and throws a recorded background failure on the next try.
     */
    private fun waitFor(what: String, condition: () -> Boolean) =
        AppTestSupport.waitFor(what, 10_000) { failure?.let { throw it }; condition() }

    /** A scan saved as the scanner leaves it: a folder of `<stamp>_original.jpg` / `<stamp>_final.jpg` pages. */
    private fun saveScan(id: String, vararg stamps: String) = runBlocking(Dispatchers.IO) {
        // The id is used both as the folder name under scans/ and as the document id.
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "scans/$id").apply { mkdirs() }
        // Each stamp gives one page as an original and final pair, holding only the stamp text.
        // The detail test expects these stamps back as page ids.
        stamps.forEach { File(dir, "${it}_original.jpg").writeText(it); File(dir, "${it}_final.jpg").writeText(it) }
        // Registers the folder's pages under document id `id` with the name "Scan <id>", blocking
        // on Dispatchers.IO.
        koin.get<SavePagesOnDocumentUseCase>().execute(id, "Scan $id", dir.path)
    }

    @Test
    fun landingCountsBadgesPersistsTheOrderAndOpensTheCameraFromTheTabs() {
        saveScan("a", "1")
        runBlocking(Dispatchers.IO) { koin.get<CreateBadgeUseCase>().execute("a", Badge.Type.SCANNER) }
        // Counts the stored badges of one type, blocking on Dispatchers.IO.
        val badges = { type: Badge.Type -> runBlocking(Dispatchers.IO) { koin.get<GetBadgesByTypeUseCase>().execute(type).size } }
        // Baseline counts taken before the landing starts, so the later assertions hold whatever
        // badges already exist.
        val (scanner, pdf) = badges(Badge.Type.SCANNER) to badges(Badge.Type.PDF_FROM_SCANNER)
        val vm = koin.get<ScannerLandingViewModel>()
        val actions = vm.actionFlow.record()

        vm.onEvent(ScannerLandingViewModel.Event.Init)
        waitFor("badge count") { vm.stateFlow.value.scannerBadgeNumber == scanner }
        // a badge added while the landing is shown is counted on top
        runBlocking(Dispatchers.IO) { koin.get<CreateBadgeUseCase>().execute("b", Badge.Type.PDF_FROM_SCANNER) }
        // The PDF count must rise by exactly one after Init, which shows the landing keeps
        // observing badge changes rather than reading them once.
        waitFor("badge event") { vm.stateFlow.value.pdfDocumentBadgeNumber == pdf + 1 }

        vm.onEvent(ScannerLandingViewModel.Event.OnOrderCriteriaSelected(OrderCriteria.OrderByNameZA))
        waitFor("order saved") { vm.stateFlow.value.selectedOrderCriteria == OrderCriteria.OrderByNameZA }
        // Read back from SettingsManager, which shows the chosen order is persisted and not only
        // held in view state.
        assertEquals(OrderCriteria.OrderByNameZA, runBlocking { koin.get<SettingsManager>().getFileManagerFilter().orderCriteria })

        // The starting navigation is set before the FAB option is chosen.
        vm.addStartNavigation(ScannerLandingTabs)
        vm.onEvent(ScannerLandingViewModel.Event.OnFabOptionSelected(ScannerFromCamera))
        waitFor("camera") { actions.isNotEmpty() }
        // Choosing the camera option emits exactly one action, AddNewDocumentFromCamera.
        assertEquals(listOf(ScannerLandingViewModel.Action.AddNewDocumentFromCamera), actions)
    }

    @Test
    fun detailReordersByDragAndDeletesTheSelectedPage() {
        // Three pages with ids 1, 2 and 3, in that order.
        saveScan("doc-drag", "1", "2", "3")
        val vm = koin.get<ScannerDocumentDetailViewModel>()
        vm.onEvent(ScannerDocumentDetailViewModel.Event.Init("doc-drag"))
        waitFor("pages") { vm.stateFlow.value.pages.size == 3 }

        // With pages 1, 2, 3, dragging from position 0 to 2 is expected to store 3, 2, 1, which is
        // the first and last pages exchanging places.
        vm.onEvent(ScannerDocumentDetailViewModel.Event.OnDragging(0, 2))
        vm.onEvent(ScannerDocumentDetailViewModel.Event.OnDragFinished)
        // Page ids are read from the store rather than the view state, so the check proves the new
        // order was saved.
        val stored = { runBlocking(Dispatchers.IO) { koin.get<GetDocumentWithPagesUseCase>().execute("doc-drag").pages.map { it.pageId } } }
        waitFor("order saved") { stored() == listOf("3", "2", "1") }

        // After the reorder, pages[1] is page 2, so deleting the selection should leave 3 and 1.
        vm.onEvent(ScannerDocumentDetailViewModel.Event.OnLongClickPressed(vm.stateFlow.value.pages[1]))
        waitFor("selection") { vm.stateFlow.value.selectedItemsCount == 1 }
        vm.onEvent(ScannerDocumentDetailViewModel.Event.OnConfirmPagesDeletion)
        // Waits on both the store and the view state, so deletion must reach both.
        waitFor("page deleted") { stored() == listOf("3", "1") && vm.stateFlow.value.pages.size == 2 }
    }

    @Test
    fun convertingWithOcrSendsAFreeUserToPremium_andPlainConversionRunsImageToPdf() {
        saveScan("doc-convert", "1", "2")
        val vm = koin.get<ScannerDocumentDetailViewModel>()
        val actions = vm.actionFlow.record()
        vm.onEvent(ScannerDocumentDetailViewModel.Event.Init("doc-convert"))
        waitFor("pages") { vm.stateFlow.value.pages.size == 2 }

        // Only the document id matters for this request. The other fields are left blank or zero.
        vm.onEvent(ScannerDocumentDetailViewModel.Event.OnConvertDocumentToPDFPressed(
            ScannerDocumentModel("doc-convert", "Scan doc-convert", 0L, "", previewPath = "")
        ))
        // Pressing convert opens the ConvertToPDF dialog. Conversion starts only when the
        // acceptance event below arrives.
        waitFor("dialog") { vm.stateFlow.value.dialog is ScannerDocumentDetailViewModel.Dialog.ConvertToPDF }
        vm.onEvent(ScannerDocumentDetailViewModel.Event.OnConvertToPDFAccepted("Mine", withOCR = true))
        waitFor("premium") { actions.isNotEmpty() }
        // For a free user, accepting with OCR yields OpenPremiumScreen for ImageToPdf instead of a
        // conversion task.
        assertEquals(ScannerDocumentDetailViewModel.Action.OpenPremiumScreen(Tools.ImageToPdf), actions[0])

        // A blank name is accepted. The expected outputFilename below is the document's own name,
        // and numberOfFiles is its two pages.
        vm.onEvent(ScannerDocumentDetailViewModel.Event.OnConvertToPDFAccepted("", withOCR = false))
        waitFor("task") { actions.size == 2 }
        val task = actions[1] as ScannerDocumentDetailViewModel.Action.ProcessTask
        assertEquals(Tools.ImageToPdf to 2, task.tool to task.numberOfFiles)
        assertEquals("Scan doc-convert", task.params.outputFilename)
    }

    /** A page as the camera leaves it: a new temporary document with its photo and processed image. */
    private fun capturedPage(): ScannerPage = koin.get<NewScannerUtils>().createNewTempDocument().also { page ->
        // the free-use limits come from the REST API at the splash screen
        runBlocking(Dispatchers.IO) { koin.get<GetToolUsesLimitUseCase>().execute().collect {}; koin.get<GetToolsLimitsUseCase>().execute().collect {} }
        // An 80×60 grey bitmap is saved as JPEG at quality 90 to both the photo path and the
        // processed path. This gives the filters a decodable image, which needs the NATIVE
        // graphics mode set on the class.
        val photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        listOf(page.path, page.finalPath!!).forEach { path -> File(path).outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }

    /**
     * The main looper is drained before observing. The synchronized list is read by the test while
     * LiveData deliveries append to it.
     */
    private fun ScannerPageEnhancementViewModel.actions() =
        Collections.synchronizedList(mutableListOf<ScannerPageEnhancementViewModel.Action>()).also { list ->
            shadowOf(Looper.getMainLooper()).idle()
            actionsLiveData.observeForever { list.add(it) }
        }

    @Test
    fun enhancedPageIsSavedAsANamedDocumentAndCounted_pastTheFreeLimitFinishingSendsToPremium() {
        val page = capturedPage()
        // Reads the scanner use counter from the first emission of the limit flow.
        val uses = { runBlocking(Dispatchers.IO) { koin.get<GetScannerUsesLimitUseCase>().execute().first() } }
        val usedBefore = uses().timesUsed
        val vm = koin.get<ScannerPageEnhancementViewModel>()
        val actions = vm.actions()
        vm.onEvent(ScannerPageEnhancementViewModel.Event.Init(page, newDocument = true))
        // Filter thumbnails appearing shows that Init has finished processing the captured page.
        waitFor("filter thumbnails") { vm.viewStateLiveData.value?.filters?.isNotEmpty() == true }

        vm.onEvent(ScannerPageEnhancementViewModel.Event.OnFinishDocument)
        waitFor("name dialog") { actions.isNotEmpty() }
        // A free user finishing a new document is first asked for a name, with isPremium = false.
        assertEquals(ScannerPageEnhancementViewModel.Action.ShowDocumentNameDialog(isPremium = false), actions[0])
        // With convertToPDF = false, naming only saves the document and closes the screen.
        vm.onEvent(ScannerPageEnhancementViewModel.Event.OnDocumentNamed("Receipt", convertToPDF = false))
        waitFor("closed") { actions.size == 2 }
        assertEquals(ScannerPageEnhancementViewModel.Action.Close, actions[1])

        val document = runBlocking(Dispatchers.IO) { koin.get<GetDocumentWithPagesUseCase>().execute(page.documentId) }
        // The document is stored under the captured page's documentId, with the given name and its
        // single page.
        assertEquals("Receipt" to 1, document.name to document.pages.size)
        assertTrue(File(document.pages[0].enhancedPagePath).exists())
        // Saving counts one scanner use on top of the baseline.
        waitFor("use counted") { uses().timesUsed == usedBefore + 1 }

        // a free user past the limit is not asked for a name: the next scan stays unsaved
        runBlocking(Dispatchers.IO) { while (uses().let { it.timesUsed <= it.maxUses }) koin.get<IncrementScannerUsesUseCase>().execute() }
        val next = capturedPage()
        // A fresh instance from Koin, so nothing carries over from the first view model.
        val pastLimitVm = koin.get<ScannerPageEnhancementViewModel>()
        val pastLimitActions = pastLimitVm.actions()
        pastLimitVm.onEvent(ScannerPageEnhancementViewModel.Event.Init(next, newDocument = true))
        pastLimitVm.onEvent(ScannerPageEnhancementViewModel.Event.OnFinishDocument)
        waitFor("premium") { pastLimitActions.isNotEmpty() }
        // Past the limit, the only action is ShowPremium. No name dialog is shown and no Close
        // follows.
        assertEquals(listOf(ScannerPageEnhancementViewModel.Action.ShowPremium), pastLimitActions)
        // The unsaved scan's processed image stays on disk.
        assertTrue(File(next.finalPath!!).exists())
    }

    @Test
    fun documentListScreenSendsAFreeUserWhoConvertsWithOcrToPremium() {
        AppTestSupport.device { failure = it }  // installed from the Play Store, whose billing the premium screens load
        // setup() takes the bare host activity to the resumed state so a fragment can be attached.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ScannerDocumentListFragment()
        // commitNow attaches the fragment synchronously, so its view and view model exist before
        // the calls below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        screen.onConvertToPdfPressed(ScannerDocumentModel("doc-list", "Scan doc-list", 0L, "", previewPath = ""))
        // getViewModel returns the instance the fragment itself uses, so the accepted event
        // reaches the fragment's own observers.
        screen.getViewModel<ScannerDocumentListViewModel>().onEvent(ScannerDocumentListViewModel.Event.OnConvertToPDFAccepted("Mine", withOCR = true))
        // Idles the main looper on each try and returns the next started activity once one is
        // launched.
        val premium = await("the premium screen") { shadowOf(Looper.getMainLooper()).idle(); shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        // Either premium activity is accepted, and the failure message shows the intent that was
        // started.
        assertTrue(premium.toString(), premium.component?.className in listOf(PremiumCategoriesActivity::class.java.name, PurchasesActivity::class.java.name))
    }

    @Test
    fun scannerLandingListsANewDocumentAfterThePagerDroppedTheDocumentsPage() {
        // Fresco's native memory library isn't built for this host: the rows' thumbnails fail on Fresco's threads
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException && "imagepipeline" !in e.message.orEmpty()) failure = e }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val landing = ScannerLandingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, landing).commitNow()
        // A lambda so each call looks up the pager in the landing's current view, which is rebuilt
        // after the back-stack round trip.
        val pager = { landing.requireView().findViewById<ViewPager2>(R.id.viewPager) }
        shadowOf(Looper.getMainLooper()).idle()
        // Moves to page 1, so page 0, the documents list, is off screen.
        pager().currentItem = 1
        // another screen and back: the landing's view is made anew, and the page not shown is dropped after a while
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        host.supportFragmentManager.popBackStackImmediate()
        // Advances the main looper's clock by 11 seconds without real waiting, so the delayed
        // tasks that drop the hidden page can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // The document is saved only after the page was dropped, so the rebuilt list must load it
        // fresh.
        saveScan("doc-pager", "1")
        pager().currentItem = 0
        waitFor("the document listed") {
            shadowOf(Looper.getMainLooper()).idle()
            // ViewPager2's FragmentStateAdapter tags the fragment for item id 0 as "f0". A count
            // of 1 means the new document is listed.
            landing.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.documentsRecycler)?.adapter?.itemCount == 1
        }
    }

    @Test
    fun scannerLandingListsASavedPdfOnItsPdfPage() {
        // Same filtering as the pager test, since the rows' thumbnails go through the same image
        // pipeline.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException && "imagepipeline" !in e.message.orEmpty()) failure = e }
        // Writes a file with only a PDF header into the scanner's PDF folder, creating the folder
        // if needed.
        File(koin.get<PathsProvider>().getPdfsFromScannerDirectoryPath(), "scan.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val landing = ScannerLandingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, landing).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Page 1 of the landing's pager lists the PDFs made from scans.
        landing.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        waitFor("the pdf listed") {
            shadowOf(Looper.getMainLooper()).idle()
            // "f1" is the pager's fragment for item id 1. A count of 1 means the written file is
            // listed.
            landing.childFragmentManager.findFragmentByTag("f1")?.view?.findViewById<RecyclerView>(R.id.documentsRecycler)?.adapter?.itemCount == 1
        }
    }
}
