/*
 * Drives the tool configuration screens on Robolectric against a local PDF API server whose
 * project id and URL are set as system properties for the application. Some tests open
 * ToolsExecutionActivity directly with FileModels built from files; others go through the Tools
 * tab and picker, with ToolExecutionService run by hand. Touch is sent as real MotionEvents to the
 * window, and dialogs are reached through their own windows. Finished tasks are read back from the
 * service's DownloadedPath result and checked with PDFBox. Any uncaught error fails the test in
 * tearDown.
 */
package com.android.ilovepdf.ui.fragment.tools

import android.app.Activity
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.domain.PathsProvider
import android.widget.TextView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.Screens.type
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.android.common.billing.Store
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.SettingsRepository
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.ILovePdfApplication
import com.android.ilovepdf.service.ToolExecutionService
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.PremiumCategoriesActivity
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.stubs.server.PdfApiServer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.android.ilovepdf.ui.adapter.RangeAdapter

/**
 * Tool configuration screens opened from the file manager with the files chosen (ToolsExecutionActivity avoiding the
 * selection). The activity builds its navigation host only once the PDF SDK has started, which the licence refuses:
 * these tests begin behind that check. Tasks go to the PDF-processing API's stand-in. Merge and Rotate are opened from
 * the Tools tab and driven by touch.
 */
@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    companion object {
        /**
         * The same project id goes to the server and to the application's SDK property, so the two
         * match.
         */
        private const val PROJECT = "screens-project"
        private lateinit var pdfApi: PdfApiServer

        @BeforeClass @JvmStatic
        fun servers() {
            ProgramServers.start()
            pdfApi = PdfApiServer(PROJECT, Files.createTempDirectory("pdf-api").toFile()).start()
            // stopServers later clears the javax.net.ssl trust-store properties together with the
            // two SDK properties, so later test classes do not inherit them.
            pdfApi.trustItsCertificate()
            System.setProperty(ILovePdfApplication.SDK_PROJECT_ID_PROPERTY, PROJECT)
            System.setProperty(ILovePdfApplication.SDK_URL_PROPERTY, pdfApi.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServers() {
            pdfApi.close()
            listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword",
                ILovePdfApplication.SDK_PROJECT_ID_PROPERTY, ILovePdfApplication.SDK_URL_PROPERTY).forEach { System.clearProperty(it) }
        }
    }

    /**
     * The last uncaught error of any kind, checked after Koin is stopped.
     */
    private var crash: Throwable? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    private fun open(tool: Tools, vararg files: File): ToolsExecutionActivity {
        // Every file is given FileType.DOC and totalFiles 0, with the rest of the FileModel fields
        // taken from the file.
        val models = files.map { file -> FileModel(
            name = file.name, type = FileType.DOC, path = file.path, extension = file.extension, creationDate = file.lastModified(),
            size = file.length(), totalFiles = 0, isFavorite = false, nameWithoutExtension = file.nameWithoutExtension
        ) }
        Screens.pastPdfSdkLicence()
        // The allowed extensions come from the first file only.
        val activity = Screens.start<ToolsExecutionActivity>(ToolsExecutionActivity.getIntentAvoidingSelection(app, tool, listOf(files[0].extension), models))
        Screens.idle(500)
        return activity
    }

    /** [tool] opened from the launcher's Tools tab, with [names] picked in Downloads/[folder], and its service run by the system. */
    private fun pickFromToolsTab(tool: String, folder: String, vararg names: String): Pair<ToolsExecutionActivity, () -> File> {
        AppTestSupport.sharedStorage()
        Screens.pastPdfSdkLicence()
        val service = Robolectric.buildService(ToolExecutionService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ToolExecutionService::class.java), service.onBind(Intent()))
        val results = mutableListOf<TaskResult>()
        // Each LiveData emission is a pair; only its second element, the TaskResult, is kept.
        service.taskResultLiveData.observeForever { results += it.second }
        val main = Screens.start<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse("ilovepdfapp://www.docsapp.example/tools")))
        var index = 0  // the list scrolled down to the tool
        // Same search as in the OCR test: on a miss, each ScrollToIndex action gets ++index / 5,
        // so the target moves one item further every five rounds.
        await("the tool $tool", 20_000) {
            Screens.idle(100); Screens.layOut(main.window.decorView)
            Screens.nodes(main.window.decorView).firstOrNull { tool in it.texts() }
                ?: null.also { Screens.nodes(main.window.decorView).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) }.forEach { it.action?.invoke(++index / 5) } }
        }.click()
        val activity = Screens.start<ToolsExecutionActivity>(await("the tool") { shadowOf(main).nextStartedActivity })
        listOf(app.getString(R.string.downloads), folder, *names, app.getString(R.string.next)).forEach { Screens.clickView(activity, it) }
        return activity to {
            service.onStartCommand(await("the task") { shadowOf(app).nextStartedService?.takeIf { it.component?.className == ToolExecutionService::class.java.name } }, 0, 1)
            AppTestSupport.waitFor("the task to finish", 60_000) { app.getString(R.string.task_finished) in Screens.texts(activity) }
            File(results.filterIsInstance<TaskResult.DownloadedPath>().single().path)
        }
    }

    /** A finger put on [view]'s centre, moved by each of [dys] and lifted, as the window gets it. */
    private fun touch(activity: Activity, view: View, vararg dys: Float) {
        // Window coordinates, because the events are dispatched to the decor view rather than to
        // the view itself.
        val at = IntArray(2).also(view::getLocationInWindow)
        val down = SystemClock.uptimeMillis()
        (listOf(MotionEvent.ACTION_DOWN to 0f) + dys.map { MotionEvent.ACTION_MOVE to it } + (MotionEvent.ACTION_UP to (dys.lastOrNull() ?: 0f))).forEach { (action, dy) ->
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + view.width / 2f, at[1] + view.height / 2f + dy, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
            // 50 ms of idle after each event lets drag and click handlers run before the next one.
            Screens.idle(50)
        }
    }

    /** The rows of the files, after the helper row. */
    private fun rows(activity: Activity, count: Int): List<View> = await("the files") {
        Screens.idle(50)
        // Adapter positions 1..count skip the helper row at 0. Anything short of count bound rows
        // yields null, so await keeps waiting.
        activity.findViewById<RecyclerView>(R.id.recycler)?.let { list -> (1..count).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView } }?.takeIf { it.size == count }
    }

    @Test
    @Config(qualifiers = "h640dp")  // both files' rows on screen
    fun mergeFollowsTheOrderTheSecondFileIsDraggedTo() {
        val downloads = File(GlobalContext.get().get<PathsProvider>().getDownloadsPath(), "merge").apply { mkdirs() }
        // a.pdf has one 200×300 page; b.pdf has two 400×500 pages, so page widths tell the files
        // apart.
        LocalToolFixtures.pdf(File(downloads, "a.pdf"), 200f to 300f)
        LocalToolFixtures.pdf(File(downloads, "b.pdf"), 400f to 500f, 400f to 500f)
        val (activity, run) = pickFromToolsTab(app.getString(R.string.merge), "merge", "a.pdf", "b.pdf")
        val (a, b) = rows(activity, 2)
        // The -5 move starts the drag; the second move puts the finger 5 px above a's top.
        touch(activity, b.findViewById(R.id.dragAndDrop), -5f, a.top - b.top - 5f)  // b's handle dragged above a
        touch(activity, activity.findViewById(R.id.nextInclude))  // Merge PDF
        // Widths 400, 400, 200: b's two pages now come before a's one.
        LocalToolFixtures.load(run()).use { assertEquals(listOf(400f, 400f, 200f), it.pages.map { page -> page.mediaBox.width }) }
    }

    @Test
    fun rotateButtonTurnsItsFileAndItsPreviewAQuarterEachTouch() {
        val downloads = File(GlobalContext.get().get<PathsProvider>().getDownloadsPath(), "rotate").apply { mkdirs() }
        LocalToolFixtures.pdf(File(downloads, "a.pdf"), 200f to 300f)
        val (activity, run) = pickFromToolsTab(app.getString(R.string.rotate_pdf), "rotate", "a.pdf")
        val row = rows(activity, 1)[0]
        // Adds the rotation of the icon and of each ancestor up to, but not including, the row,
        // wherever the turn is applied.
        val shown = { generateSequence(row.findViewById<View>(R.id.docIcon)) { it.parent as? View }.takeWhile { it != row }.sumOf { it.rotation.toDouble() } }
        touch(activity, row.findViewById(R.id.rotate))
        assertEquals(90.0, shown(), 0.0)  // the preview drawn turned
        touch(activity, row.findViewById(R.id.rotate))
        assertEquals(180.0, shown(), 0.0)
        touch(activity, activity.findViewById(R.id.nextInclude))  // Rotate PDF
        // Two quarter turns end as a page rotation of 180 in the output.
        LocalToolFixtures.load(run()).use { assertEquals(180, it.pages[0].rotation) }
    }

    @Test
    fun pickerKeepsItsFolderAndGoesUpFromItWhenBackFromTheToolsOptions() {
        val downloads = File(GlobalContext.get().get<PathsProvider>().getDownloadsPath(), "back").apply { mkdirs() }
        LocalToolFixtures.pdf(File(downloads, "a.pdf"), 200f to 300f)
        // The task lambda is ignored: no task runs in this test.
        val (activity, _) = pickFromToolsTab(app.getString(R.string.rotate_pdf), "back", "a.pdf")
        rows(activity, 1)
        // The first back leaves the tool options for the picker, still in the "back" folder.
        activity.onBackPressedDispatcher.onBackPressed()
        Screens.idle(1_000)
        assertEquals("back", activity.findViewById<Toolbar>(R.id.topAppBar).title.toString())
        activity.onBackPressedDispatcher.onBackPressed()  // up a folder
        Screens.idle(1_000)
        // The title is now the name of the Downloads directory, the parent of "back".
        assertEquals(downloads.parentFile!!.name, activity.findViewById<Toolbar>(R.id.topAppBar).title.toString())
    }

    /** A node of any window: the activity's or a dialog's. */
    @Suppress("UNCHECKED_CAST")
    private fun windowNode(text: String?, accept: (SemanticsNode) -> Boolean = { text in it.texts() }): SemanticsNode = await("a node '$text'") {
        Screens.idle(50)
        // WindowManagerGlobal's mViews is read by reflection to reach every root view, dialogs
        // included, not only the activity's.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        // toList copies the list before it is walked. lastOrNull takes the last match in mViews
        // order; a null result makes await poll again.
        views.toList().flatMap(Screens::nodes).lastOrNull(accept)
    }

    @Test
    fun resizeImageOpensWithItsPreviewSheet() {
        val dir = LocalToolFixtures.dir("resize")
        val activity = open(Tools.ResizeImage, LocalToolFixtures.png(File(dir, "photo.png"), LocalToolFixtures.wordImage("PHOTO")))
        val sheet = await("the preview sheet") { activity.findViewById<View>(R.id.bottomSheet) }
        val behavior = BottomSheetBehavior.from(sheet)
        // Clicking the sheet is expected to expand it fully.
        sheet.performClick()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
    }

    @Test
    fun pdfAButton_takesAGuestToPremium_givesAPremiumUserAPdfAOfEachFile_andADamagedFileAMessage() {
        val dir = LocalToolFixtures.dir("pdfa")
        // a.pdf has two pages; b.pdf has one page and is protected with "pw".
        val two = listOf(LocalToolFixtures.pdf(File(dir, "a.pdf"), 300f to 300f, 300f to 300f), LocalToolFixtures.pdf(File(dir, "b.pdf"), 300f to 300f, password = "pw"))
        fun tapPdfA(activity: ToolsExecutionActivity) {
            // Waiting for the title first ensures the page is shown; the last node with the text
            // is the button.
            Screens.node(activity, app.getString(R.string.pdf_a))  // the title; the button below it bears the same text
            Screens.nodes(activity.window.decorView).last { app.getString(R.string.pdf_a) in it.texts() }.click()
        }
        // On this first open the user is still a guest, so the PDF/A button starts the premium
        // screen.
        tapPdfA(open(Tools.PdfA, two[0]))
        val premium = await("the premium screen") { shadowOf(app).nextStartedActivity }
        assertEquals(PremiumCategoriesActivity::class.java.name, premium.component?.className)

        // nanoTime makes the address unique, so the sign-up never hits an account from another
        // run.
        val mail = "pdfa-${System.nanoTime()}@mail.example"
        ProgramServers.rest.registerStoreToken("token-$mail", "premium_monthly")
        // Sign-up and purchase validation run on the IO dispatcher. first() waits for each flow's
        // first value, so the user is premium before the screen opens again.
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first()
            GlobalContext.get().get<SettingsRepository>().validatePurchase(PurchaseDomainModel("premium_monthly", "GPA.pdfa", "token-$mail", 1_700_000_000_000, Store.PLAY_STORE)).first()
        }
        val network = app.getSystemService(ConnectivityManager::class.java)  // on Wi-Fi, so no alert asks first
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        val service = Robolectric.buildService(ToolExecutionService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ToolExecutionService::class.java), service.get().onBind(Intent()))
        val results = mutableListOf<TaskResult>()
        service.get().taskResultLiveData.observeForever { results += it.second }
        val activity = open(Tools.PdfA, *two.toTypedArray())
        // PDF/A-2b opens the conformance page, where 1b is chosen; back returns to the options,
        // which must then show PDF/A-1b.
        Screens.node(activity, "PDF/A-2b").click()  // the conformance, chosen on its own page
        Screens.node(activity, "PDF/A-1b").click()
        activity.onBackPressedDispatcher.onBackPressed()
        Screens.node(activity, "PDF/A-1b")
        tapPdfA(activity)
        // b.pdf asks for its password: a wrong one is refused on the spot
        windowNode(app.getString(R.string.required_password))
        // The node accepting SetText is the password field; the label check above confirms that
        // the password dialog is up.
        windowNode(null) { it.config.getOrNull(SemanticsActions.SetText) != null }.type("wrong")
        windowNode(app.getString(R.string.rename_file_confirm)).click()
        // The wrong-password text must appear before the correct password is typed.
        windowNode(app.getString(R.string.wrong_password))
        windowNode(null) { it.config.getOrNull(SemanticsActions.SetText) != null }.type("pw")
        windowNode(app.getString(R.string.rename_file_confirm)).click()
        service.get().onStartCommand(await("the task") { shadowOf(app).nextStartedService?.takeIf { it.component?.className == ToolExecutionService::class.java.name } }, 0, 1)
        AppTestSupport.waitFor("the task to finish", 60_000) { app.getString(R.string.task_finished) in Screens.texts(activity) }
        val out = File(results.filterIsInstance<TaskResult.DownloadedPath>().single().path)
        // Output files are found by each input's name inside the downloaded path. Their page
        // counts 2 and 1 show that both files, b.pdf included, were converted whole.
        assertEquals(listOf(2, 1), two.map { file ->
            LocalToolFixtures.load(File(out, file.name)).use { doc ->
                val xmp = doc.documentCatalog.metadata.exportXMPMetadata().readBytes().decodeToString()
                // The XMP must declare part 1, conformance B, matching the 1b choice.
                assertTrue(xmp, "<pdfaid:part>1</pdfaid:part>" in xmp && "<pdfaid:conformance>B</pdfaid:conformance>" in xmp)
                assertEquals("sRGB IEC61966-2.1", doc.documentCatalog.outputIntents.single().outputConditionIdentifier)
                doc.numberOfPages
            }
        })

        // a file with a PDF's name that is none
        val damaged = open(Tools.PdfA, File(dir, "damaged.pdf").apply { writeText("not a pdf") })
        tapPdfA(damaged)
        val message = await("a reaction") { damaged.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text }
        assertEquals(app.getString(R.string.generic_error), message.toString())
    }

    /** Touches [row] and answers the number dialog it opens with [value]. */
    private fun enterNumber(row: View, value: Int) {
        row.performClick()
        // Waits for the latest dialog to be a showing AlertDialog, since the row's click opens it
        // asynchronously.
        val dialog = await("the number dialog") { Screens.idle(50); (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        dialog.findViewById<EditText>(R.id.text)!!.setText(value.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
    }

    /** The row [id] of the screen shown, once it takes touches. */
    private fun row(activity: Activity, id: Int): View =
        await("the row") { Screens.idle(50); activity.findViewById<View>(id)?.findViewById<View>(R.id.container)?.takeIf { it.isEnabled } }

    @Test
    fun pageNumbersRefusesAFromPageAboveTheToPage() {
        val dir = LocalToolFixtures.dir("numbers")
        // Four pages, so both values lie inside the document.
        val activity = open(Tools.PageNumbers, LocalToolFixtures.pdf(File(dir, "a.pdf"), 300f to 300f, 300f to 300f, 300f to 300f, 300f to 300f))
        enterNumber(row(activity, R.id.includeToPage), 2)
        enterNumber(row(activity, R.id.includeFromPage), 3)
        // With "to" at 2, a "from" of 3 is refused and the subtitle keeps 1.
        assertEquals("1", activity.findViewById<View>(R.id.includeFromPage).findViewById<TextView>(R.id.subtitle).text.toString())
    }

    @Test
    fun removePagesKeepsARangeFromCoveringTheWholeDocument() {
        val dir = LocalToolFixtures.dir("remove")
        val activity = open(Tools.Split, LocalToolFixtures.pdf(File(dir, "a.pdf"), 300f to 300f, 300f to 300f, 300f to 300f))
        row(activity, R.id.includeRemove).performClick()
        // Waits for the RangeAdapter list to hold exactly one range row.
        val list = await("the range") { Screens.idle(50); activity.findViewById<RecyclerView>(R.id.recycler)?.takeIf { it.adapter is RangeAdapter && it.childCount == 1 } }
        val from = { list.getChildAt(0).findViewById<View>(R.id.includeFrom).findViewById<View>(R.id.container) }
        enterNumber(from(), 3)  // 1-1 becomes 3-3
        enterNumber(from(), 2)  // 2-3
        enterNumber(from(), 1)  // 1-3 would remove every page
        // The last entry is refused, so the range stays 2-3.
        assertEquals(2 to 3, (list.adapter as RangeAdapter).getItems().single().let { it.from to it.to })
    }

    @Test
    fun watermarkImageChosenAfterARestoreIsKept() {
        val dir = LocalToolFixtures.dir("watermark")
        val activity = open(Tools.Watermark, LocalToolFixtures.pdf(File(dir, "a.pdf"), 300f to 300f))
        // Waits until the toolbar menu holds the restore item, which shows that the screen is
        // fully built.
        val bar = await("the toolbar") { Screens.idle(50); activity.findViewById<Toolbar>(R.id.topAppBar)?.takeIf { it.menu.findItem(R.id.restore_params) != null } }
        bar.menu.performIdentifierAction(R.id.restore_params, 0)
        // Accepting the restore dialog runs the restore before the image is chosen, which is the
        // order under test.
        await("the dialog's accept") { Screens.idle(50); ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.accept) }.performClick()
        Screens.idle(500)
        activity.findViewById<View>(R.id.toggle).findViewById<View>(R.id.text2).performClick()  // image mode
        activity.findViewById<View>(R.id.selectImage).performClick()
        val picker = await("the file picker") { shadowOf(activity).nextStartedActivityForResult }
        val logo = LocalToolFixtures.png(File(dir, "logo.png"), LocalToolFixtures.wordImage("LOGO"))
        // The picker's answer is delivered as the result of the started intent, with the chosen
        // path in PATH_LIST_EXTRA.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("PATH_LIST_EXTRA", arrayListOf(logo.path)))
        Screens.idle()
        // The image row must name the file picked after the restore.
        assertEquals("logo.png", activity.findViewById<View>(R.id.includeImage).findViewById<TextView>(R.id.title).text.toString())
    }
}
