/*
 * These Robolectric tests run the real app against the stub servers and drive screens the way a
 * user would. They cover the tools' picker, a PDF opened from another app, the home poll, a guest
 * purchase, a recent file's menu, and the picker behind GetFilesPathsActivityContract. Files are
 * blank PDFs written with PDFBox under the app's downloads path. Activities are caught from
 * Robolectric's started-intent queues and rebuilt with Robolectric.buildActivity, and Compose
 * content is searched through semantics nodes. After each test, the window recomposer factory is
 * reset, Koin is stopped and any recorded crash fails the test.
 */
package com.android.ilovepdf.ui.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.utils.GetFilesPathsActivityContract
import com.android.domain.PathsProvider
import com.android.common.billing.PurchaseEvent
import com.android.common.billing.Store
import com.android.domain.BillingManager
import com.android.domain.models.InAppProductDomainModel
import com.android.domain.models.PurchaseDomainModel
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.ilovepdf.presentation.viewmodel.PurchasesViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.intent_filters.ReadPdfActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowEnvironment

/**
 * The tools' file picker, a PDF opened from another app in the reader, the poll card on Home, a
 * guest's purchase, a recent file's menu on Home and the picker of the file-paths contract.
 */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class PickerReaderPollAndPurchaseTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    private var crash: Throwable? = null
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path is read from Koin on each use, after the Application has started it.
     */
    private val downloads get() = File(GlobalContext.get().get<PathsProvider>().getDownloadsPath())

    @Before
    fun setUp() {
        AppTestSupport.device { crash = it }
        AppTestSupport.sharedStorage()
    }

    @After
    fun tearDown() {
        // Puts back the lifecycle-aware factory, so a factory set during a test does not carry
        // into the next.
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        stopKoin()
        assertNull(crash)
    }

    /**
     * Writes a one-page blank PDF and returns the file. PDFBox-Android needs its resource loader
     * initialised with a context before saving, and the parent folders are made because the files
     * sit in new subfolders.
     */
    private fun pdf(file: File) = file.apply {
        PDFBoxResourceLoader.init(app)
        parentFile!!.mkdirs()
        PDDocument().use { it.addPage(PDPage()); it.save(this) }
    }

    @Test
    fun toolPickerOpensFoldersAndPicksTheDocumentsInThem() {
        Screens.pastPdfSdkLicence()
        val dir = File(downloads, "picked")
        pdf(File(dir, "a.pdf")); pdf(File(dir, "b.pdf"))
        // Merge as the Tools tab starts it
        val start = ToolsExecutionActivity.getIntent(app, Tools.Merge, ToolsModelProvider.getExtensionsByTool(Tools.Merge))
        val tool = Robolectric.buildActivity(ToolsExecutionActivity::class.java, start).setup().get()

        Screens.clickView(tool, app.getString(R.string.downloads))  // a folder opens...
        Screens.clickView(tool, "picked")
        Screens.clickView(tool, "a.pdf")  // ...and a document in it is picked
        Screens.clickView(tool, "b.pdf")
        // The plural for two selected files must appear, so both clicks have to have selected a
        // document.
        AppTestSupport.waitFor("two picked") { app.resources.getQuantityString(R.plurals.selected_files, 2, 2) in Screens.texts(tool) }
    }

    @Test
    fun pdfFromAnotherAppOpensInTheReaderWithItsFile() {
        Screens.pastPdfSdkLicence()
        val file = pdf(File(downloads, "shared/report.pdf"))
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
        // ReadPdfActivity does not show the PDF itself; it starts the reader, whose intent await
        // picks up.
        val read = Robolectric.buildActivity(ReadPdfActivity::class.java, view).setup().get()  // chosen to open it
        val opened = await("the reader") { shadowOf(read).nextStartedActivity }
        val reader = Robolectric.buildActivity(PdfReaderActivity::class.java, opened).setup().get()
        Screens.idle(500)

        // The more item must be handled and show the sheet tagged reader_bottom_sheet.
        assertTrue(reader.onOptionsItemSelected(RoboMenuItem(R.id.toolbar_reader_more)))
        Screens.idle()
        assertNotNull(reader.supportFragmentManager.findFragmentByTag("reader_bottom_sheet"))
        // The FileModel comes from the intent ReadPdfActivity built, so the tools sheet is for the
        // shared file.
        reader.onToolsPressed(opened.getParcelableExtra("FILE_MODEL")!!)
        Screens.idle()
        assertNotNull(reader.supportFragmentManager.findFragmentByTag("tag"))  // the tools sheet for this file
    }

    @Test
    fun pdfFromAnotherAppAsksForAllFilesAccessOnceWhenItIsRefused() {
        // MODE_ERRORED makes all-files access read as refused for this app.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(downloads, "refused.pdf")), "application/pdf")
        val read = Robolectric.buildActivity(ReadPdfActivity::class.java, view).setup().get()
        val settings = shadowOf(read).nextStartedActivityForResult  // the all-files access screen
        shadowOf(read).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)  // left without granting
        // After the request is cancelled no second one is started, which is what asking once means
        // here.
        assertNull(shadowOf(read).nextStartedActivityForResult)
    }

    @Test
    fun choosingAScoreOnTheHomePollOpensThePollScreen() {
        // Home is reached through the deep link, and the activity type is left to whatever
        // resolves it.
        val main = Screens.start<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse("ilovepdfapp://www.docsapp.example/home")))
        // Waits up to 20 seconds for the poll question, laying the screen out while searching.
        Screens.node(main, "How likely are you to recommend the app to a friend?", 20_000, layOut = true)
        Screens.node(main, "8", layOut = true).click()  // the score is answered by picking it

        val poll = await("the poll screen") { shadowOf(main).nextStartedActivity }
        assertEquals(NPSActivity::class.java.name, poll.component?.className)
        assertEquals("2", poll.getStringExtra(NPSActivity.START_QUESTION))  // on the next question
    }

    /**
     * A narrow phone screen, where eleven cells in a row are most likely to be squeezed.
     */
    @Test @Config(qualifiers = "w360dp-h740dp")
    fun everyScoreOfTheHomePollShowsWholeOnAPhone() {
        val main = Screens.start<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse("ilovepdfapp://www.docsapp.example/home")))
        Screens.node(main, "How likely are you to recommend the app to a friend?", 20_000, layOut = true)
        // For each score from 0 to 10, climbs from its text node through the parents to the first
        // node with a click action, which is taken as that score's cell.
        val cells = (0..10).map { generateSequence(Screens.node(main, "$it", layOut = true)) { it.parent }
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null } }
        // All eleven cells must be as wide as the cell for 0.
        assertEquals(List(11) { cells[0].size.width }, cells.map { it.size.width })  // none squeezed at the edge
    }

    @Test
    fun aGuestWhoBuysIsPremiumOnceThePurchaseIsDone() {
        val koin = GlobalContext.get()
        runBlocking(Dispatchers.IO) { koin.get<GetUserUseCase>().execute().first() }  // the guest, as the app stores it at start
        // The REST stub is told that the token guest-paid is valid for premium_monthly, the same
        // pair PaidStore reports below.
        ProgramServers.rest.registerStoreToken("guest-paid", "premium_monthly")
        // the store's side (test code only): the person paid
        loadKoinModules(module { single<BillingManager> { PaidStore(PurchaseDomainModel("premium_monthly", "GPA.guest", "guest-paid", 1_700_000_000_000, Store.PLAY_STORE)) } })
        val purchases = koin.get<PurchasesViewModel>()
        purchases.init()
        // Waits on the LiveData for OnProductPurchaseDone, which should follow from the single
        // PurchaseDone that PaidStore emits.
        assertEquals(PurchasesViewModel.Actions.OnProductPurchaseDone, purchases.actionsLiveData.await { it == PurchasesViewModel.Actions.OnProductPurchaseDone })
        Robolectric.buildActivity(SubscriptionDoneActivity::class.java).setup()  // what the purchase screen opens then
        // Premium status is polled because it is set asynchronously after the purchase is handled.
        AppTestSupport.waitFor("the user premium") { runBlocking(Dispatchers.IO) { koin.get<GetIsPremiumUseCase>().execute() } }
    }

    /**
     * Always connected, with one finished purchase in subscriptionDoneFlow and no products or
     * current purchases to report.
     */
    private class PaidStore(purchase: PurchaseDomainModel) : BillingManager {
        override val subscriptionDoneFlow = flowOf(PurchaseEvent.PurchaseDone(Store.PLAY_STORE, listOf(purchase)))
        override val clientConnectionFlow = flowOf(BillingManager.ClientConnection.CONNECTED)
        override suspend fun getInAppProducts(productIds: List<String>) = emptyList<InAppProductDomainModel>()
        override suspend fun getCurrentPurchases() = Result.success(emptyList<PurchaseDomainModel>())
    }

    /** Nodes of every window (the screen's and a popup's), laid out. */
    @Suppress("UNCHECKED_CAST")
    private fun windowNodes(): List<SemanticsNode> {
        // WindowManagerGlobal's private mViews holds every attached root view, popups included,
        // which an activity's decorView alone would miss.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        // Copied with toList before each root view is laid out and its nodes gathered.
        return (views as List<View>).toList().onEach(Screens::layOut).flatMap(Screens::nodes)
    }

    /**
     * Idles 50 ms per try until a node with the text is found, taking the last match in window
     * order. The failure message lists every text seen.
     */
    private fun windowNode(text: String) = await("'$text' among ${windowNodes().flatMap { it.texts() }}") { Screens.idle(50); windowNodes().lastOrNull { text in it.texts() } }

    /**
     * Drains the application's started-intent queue on each try and returns the first match;
     * intents that don't match are consumed and lost.
     */
    private fun started(what: String, match: (Intent) -> Boolean) =
        await(what) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match) }

    @Test @Config(qualifiers = "w400dp-h1600dp")  // the recent files on screen, as bounds are clipped to it
    fun homeRecentFileMenuSharesTheFileAndRunsCompressOnIt() {
        // as the Compose test rule does: endless frame loops (the popup polling its anchor) wait instead of running
        Screens.noInfiniteAnimations()
        AppTestSupport.forgetFileProviderRoots()
        // Downloads inside the shared storage, as on a device (Robolectric puts the public folders elsewhere)
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath())
        // Two recent files, so the menu has to be opened on the card of second.pdf and not on any
        // card.
        pdf(File(downloads, "first.pdf")); val file = pdf(File(downloads, "second.pdf"))
        // The launcher intent starts the splash, which starts MainActivity; that activity is then
        // built from the caught intent.
        val splash = Screens.start<Activity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        Robolectric.buildActivity(MainActivity::class.java, started("the main screen") { it.component?.className == MainActivity::class.java.name }).setup()

        // The long-clickable node chosen is the first one that spans the name's horizontal centre
        // and ends at or above the name's top, so it is the card part above the label. Its long
        // click opens the menu, and then the option with the given text is clicked.
        fun menu(option: Int) {  // a long press on the file's card opens its menu
            val name = windowNode("second.pdf").boundsInWindow
            windowNodes().first { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null && n.boundsInWindow.let { it.left < name.center.x && name.center.x < it.right && it.bottom <= name.top } }
                .config[SemanticsActions.OnLongClick].action!!.invoke()
            windowNode(app.getString(option)).click()
        }
        menu(R.string.bottom_sheet_share)
        // The chooser carries the real share intent in EXTRA_INTENT, and that intent's
        // EXTRA_STREAM is the shared file's uri.
        val send = started("the share chooser") { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", stream.scheme)
        // Reading the content uri must give back the file's exact bytes, so the provider serves
        // second.pdf itself.
        assertTrue(app.contentResolver.openInputStream(stream)!!.use { it.readBytes() }.contentEquals(file.readBytes()))

        menu(R.string.bottom_sheet_tools)
        windowNode(app.getString(R.string.compress)).click()
        val tool = started("the compress tool") { it.component?.className == ToolsExecutionActivity::class.java.name }
        // The tool intent must name Compress and carry exactly one FileModel, the chosen file.
        assertEquals(Tools.Compress, tool.getParcelableExtra("TOOL", Tools::class.java))
        assertEquals(listOf(file.path), tool.getParcelableArrayListExtra("FILE_MODEL", FileModel::class.java)!!.map { it.path })
        Screens.pastPdfSdkLicence()
        val compress = Robolectric.buildActivity(ToolsExecutionActivity::class.java, tool).setup().get()
        // The compress screen counts as up once its compress_pdf text is shown.
        AppTestSupport.waitFor("the compress screen") { Screens.idle(50); app.getString(R.string.compress_pdf) in Screens.texts(compress) }
    }

    @Test
    fun filePathsPickerGreysOutOtherTypesAndReturnsThePickedImage() {
        val dir = File(downloads, "pics").apply { mkdirs() }
        listOf("a.png", "b.jpg", "notes.txt").forEach { File(dir, it).writeText(it) }
        val contract = GetFilesPathsActivityContract(false)
        // Only PNG and JPG are asked for, so notes.txt should be offered but greyed out.
        val picker = Robolectric.buildActivity(FileSelectionActivity::class.java, contract.createIntent(app, listOf("PNG", "JPG"))).setup().get()
        Screens.clickView(picker, app.getString(R.string.downloads))
        Screens.clickView(picker, "pics")

        fun row(name: String): View {
            fun find(v: View): View? = if (v is android.widget.TextView && v.text == name) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            var v = await(name) { Screens.idle(50); find(picker.window.decorView) }
            // Climbs from the label to the first ancestor with a click listener, which is the row
            // itself.
            while (!v.hasOnClickListeners()) v = v.parent as View
            return v
        }
        // The two images are enabled and the text file is not.
        assertEquals(listOf(true, true, false), listOf("a.png", "b.jpg", "notes.txt").map { row(it).isEnabled })
        // A real touch, down then up at (5, 5), is used because a disabled view ignores touches
        // for clicking, while performClick would run the listener anyway.
        fun tap(name: String) = row(name).let { r ->  // a finger's tap on the row
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { r.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 5f, 5f, 0)) }
            Screens.idle()
        }
        tap("notes.txt")  // greyed out: selects nothing
        assertTrue(!row("notes.txt").isSelected)
        tap("b.jpg")
        assertTrue(row("b.jpg").isSelected)
        // Accepting finishes the picker with a result, which parseResult must turn into the one
        // picked path.
        picker.findViewById<View>(R.id.acceptButton).performClick()
        assertTrue(picker.isFinishing)
        assertEquals(listOf(File(dir, "b.jpg").path), contract.parseResult(shadowOf(picker).resultCode, shadowOf(picker).resultIntent))
    }
}
