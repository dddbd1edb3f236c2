package com.android.ilovepdf.ui.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Process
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowEnvironment

/** The tools' file picker (D), a PDF opened from another app in the reader (C23, H1), the poll card on Home (B11), a guest's purchase (K). */
@RunWith(RobolectricTestRunner::class)
class PickerReaderPollAndPurchaseTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    private var crash: Throwable? = null
    private val app get() = RuntimeEnvironment.getApplication()
    private val downloads get() = File(GlobalContext.get().get<PathsProvider>().getDownloadsPath())

    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("storage")
        AppTestSupport.device { crash = it }
        // all-files access granted, as the splash screen asks for it
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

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
        AppTestSupport.waitFor("two picked") { app.resources.getQuantityString(R.plurals.selected_files, 2, 2) in Screens.texts(tool) }
    }

    @Test
    fun pdfFromAnotherAppOpensInTheReaderWithItsFile() {
        Screens.pastPdfSdkLicence()
        val file = pdf(File(downloads, "shared/report.pdf"))
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
        val read = Robolectric.buildActivity(ReadPdfActivity::class.java, view).setup().get()  // chosen to open it
        val opened = await("the reader") { shadowOf(read).nextStartedActivity }
        val reader = Robolectric.buildActivity(PdfReaderActivity::class.java, opened).setup().get()
        Screens.idle(500)

        assertTrue(reader.onOptionsItemSelected(RoboMenuItem(R.id.toolbar_reader_more)))
        Screens.idle()
        assertNotNull(reader.supportFragmentManager.findFragmentByTag("reader_bottom_sheet"))
        reader.onToolsPressed(opened.getParcelableExtra("FILE_MODEL")!!)
        Screens.idle()
        assertNotNull(reader.supportFragmentManager.findFragmentByTag("tag"))  // the tools sheet for this file
    }

    @Test
    fun choosingAScoreOnTheHomePollOpensThePollScreen() {
        val main = Screens.start<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse("ilovepdfapp://www.docsapp.example/home")))
        Screens.node(main, "How likely are you to recommend the app to a friend?", 20_000, layOut = true)
        Screens.node(main, "8", layOut = true).click()  // the score is answered by picking it

        val poll = await("the poll screen") { shadowOf(main).nextStartedActivity }
        assertEquals(NPSActivity::class.java.name, poll.component?.className)
        assertEquals("2", poll.getStringExtra(NPSActivity.START_QUESTION))  // on the next question
    }

    @Test
    fun aGuestWhoBuysIsPremiumOnceThePurchaseIsDone() {
        val koin = GlobalContext.get()
        runBlocking(Dispatchers.IO) { koin.get<GetUserUseCase>().execute().first() }  // the guest, as the app stores it at start
        ProgramServers.rest.registerStoreToken("guest-paid", "premium_monthly")
        // the store's side (test code only): the person paid
        loadKoinModules(module { single<BillingManager> { PaidStore(PurchaseDomainModel("premium_monthly", "GPA.guest", "guest-paid", 1_700_000_000_000, Store.PLAY_STORE)) } })
        val purchases = koin.get<PurchasesViewModel>()
        purchases.init()
        assertEquals(PurchasesViewModel.Actions.OnProductPurchaseDone, purchases.actionsLiveData.await { it == PurchasesViewModel.Actions.OnProductPurchaseDone })
        Robolectric.buildActivity(SubscriptionDoneActivity::class.java).setup()  // what the purchase screen opens then
        AppTestSupport.waitFor("the user premium") { runBlocking(Dispatchers.IO) { koin.get<GetIsPremiumUseCase>().execute() } }
    }

    private class PaidStore(purchase: PurchaseDomainModel) : BillingManager {
        override val subscriptionDoneFlow = flowOf(PurchaseEvent.PurchaseDone(Store.PLAY_STORE, listOf(purchase)))
        override val clientConnectionFlow = flowOf(BillingManager.ClientConnection.CONNECTED)
        override suspend fun getInAppProducts(productIds: List<String>) = emptyList<InAppProductDomainModel>()
        override suspend fun getCurrentPurchases() = Result.success(emptyList<PurchaseDomainModel>())
    }
}
