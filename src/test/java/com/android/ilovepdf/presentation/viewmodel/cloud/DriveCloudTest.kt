package com.android.ilovepdf.presentation.viewmodel.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.mobile.ilovepdf.tooltips.TooltipKit
import androidx.fragment.app.FragmentActivity
import com.android.common.models.CloudType
import androidx.compose.ui.geometry.Rect
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.di.DRIVE_URL_PROPERTY
import com.android.domain.CloudQueueManager
import com.android.domain.models.QueueStatus
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.DriveServer
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.service.cloud.DownloadCloudFileCommand
import com.android.ilovepdf.service.cloud.DownloadCloudFileService
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand
import com.android.ilovepdf.service.cloud.SaveCloudFileAsCopyService
import com.android.ilovepdf.service.cloud.UpdateCloudFileCommand
import com.android.ilovepdf.service.cloud.UpdateCloudFileService
import com.android.ilovepdf.service.cloud.UploadFileToCloudService
import com.android.ilovepdf.ui.dialog.StorageCapacityDialogFragment
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.activity.DriveSignInActivity
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ContextualAction
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Cloud jobs on Google Drive against DriveServer, with ilovepdf.drive.url pointing the Drive client
 * and the sign-in stand-in at it: the connect flow in DriveSignInActivity, the Files tab's account list, the file
 * manager on the account, the cloud services as the screens start them and a tool's cloud picker, on files made for
 * the run.
 */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class DriveCloudTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The app's PDF code readies pdfbox-android's fonts; the server's Docs export uses them in this process. */
    @Before
    fun fonts() = PDFBoxResourceLoader.init(app)

    @After
    fun tearDown() { scope.cancel(); stopKoin(); WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware) }

    /** The Drive accounts that the Files tab lists, once they pass [accept]. */
    private fun FilesLandingViewModel.driveAccounts(accept: (List<CloudAccountModel>) -> Boolean): List<CloudAccountModel> {
        onEvent(FilesLandingViewModel.Event.GetFilesLanding)
        return await("the Files tab's Drive accounts") {
            stateFlow.value.data.flatMap { it.list }.filterIsInstance<CloudStorageTypeSection>()
                .firstOrNull { it.cloudType == CloudType.Drive }?.accounts?.takeIf(accept)
        }
    }

    /** The connect flow as the Files tab starts it, until its screen closes. */
    private fun signIn() {
        val activity = Screens.start<DriveSignInActivity>(DriveSignInActivity.getLogInIntent(app))
        AppTestSupport.waitFor("the sign-in screen closes") { activity.isFinishing }
    }

    /** The tool's cloud picker, opened on the one signed-in account from the cloud type picker. */
    private fun toolsCloudPickerOnTheAccount(): CloudPickerForToolViewModel {
        val types = GlobalContext.get().get<CloudTypePickerViewModel>()
        types.onEvent(CloudTypePickerViewModel.Event.GetLoggedInAccounts)
        val account = types.stateLiveData.await(15_000) { it.data.isNotEmpty() }.data.single().accounts.single()
        types.onEvent(CloudTypePickerViewModel.Event.OnAccountClick(account))
        types.actionLiveData.await(15_000) { it is CloudTypePickerViewModel.Action.OpenCloudAccount }
        return GlobalContext.get().get<CloudPickerForToolViewModel>()
    }

    private fun FilesViewModel.names() = stateFlow.value.files.map { it.name }.sorted()

    private fun FilesViewModel.contextual(action: ContextualAction, vararg names: String) {
        names.forEach { name ->
            onFileLongClick(stateFlow.value.files.first { it.name == name })
            AppTestSupport.waitFor("$name selected") { stateFlow.value.files.first { it.name == name }.state.selected }
        }
        onToolbarActionPressed(FileManagerToolbarAction.More(Rect.Zero))
        AppTestSupport.waitFor("contextual") { stateFlow.value.contextualFiles?.size == names.size }
        onContextualActionPressed(action, Rect.Zero)
    }

    @Test
    fun connectBrowseCreateRenameAndDelete() {
        AppTestSupport.remoteConfig("pro_cloud_strategy" to STRATEGY)
        val landing = GlobalContext.get().get<FilesLandingViewModel>()
        val landingActions = CopyOnWriteArrayList<FilesLandingViewModel.Action>()
        scope.launch(start = CoroutineStart.UNDISPATCHED) { landing.actionFlow.collect { landingActions += it } }

        // "add a Google Drive account" with no Google account on the device: the sign-in gives up, nothing is connected
        landing.onEvent(FilesLandingViewModel.Event.OnAddAccountClick(CloudType.Drive))
        await("login flow") { landingActions.firstOrNull { it == FilesLandingViewModel.Action.OpenDriveLoginFlow } }
        signIn()
        assertEquals(emptyList<CloudAccountModel>(), landing.driveAccounts { true })

        val email = "ann@example.com"
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        val docs = drive.add(email, "Docs", null)
        drive.add(email, "a.pdf", "%PDF-a".toByteArray(), "application/pdf", docs)
        drive.add(email, "notes.txt", "n".toByteArray(), "text/plain", docs)
        signIn()
        val ann = landing.driveAccounts { it.isNotEmpty() }.single()
        assertEquals(email, ann.email)

        // the account's file manager (the Files tab opens it with the email as the account key)
        val root = GlobalContext.get().get<FilesViewModel>()
        root.init(FileId(FileProvider.GOOGLE_DRIVE, ann.getAccountKey(), ""))
        AppTestSupport.waitFor("root listed") { root.names() == listOf("Docs") }
        val vm = GlobalContext.get().get<FilesViewModel>()
        vm.init(root.stateFlow.value.files.single().id)
        AppTestSupport.waitFor("Docs listed") { vm.names() == listOf("a.pdf", "notes.txt") }

        vm.onAcceptFolderCreation("New")
        AppTestSupport.waitFor("folder created") { "New" in vm.names() }
        vm.contextual(ContextualAction.RenameAction, "a.pdf")
        AppTestSupport.waitFor("rename dialog") { vm.stateFlow.value.currentDialog == FilesViewModel.Dialog.Rename("a", false) }
        vm.onAcceptRename("report")
        AppTestSupport.waitFor("renamed") { "report.pdf" in vm.names() }
        vm.contextual(ContextualAction.MoveToBinAction, "notes.txt")
        AppTestSupport.waitFor("deleted") { "notes.txt" !in vm.names() }
        vm.onReload()
        AppTestSupport.waitFor("the server's listing") { vm.names() == listOf("New", "report.pdf") && !vm.stateFlow.value.loading }
    }

    /** The node showing [text] (or, [part], in a text) in [main]'s windows: the screen's and a menu's, drawn and laid out. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(main: Activity, text: String, part: Boolean = false): SemanticsNode {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        fun nodes() = views.toList().filter { it.applicationWindowToken == main.window.decorView.applicationWindowToken }
            .onEach(Screens::layOut).flatMap(Screens::nodes)
        return try {
            await("a node '$text'") {
                Screens.idle(50)
                main.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
                nodes().firstOrNull { n -> n.texts().any { it == text || part && text in it } }
            }
        } catch (e: IllegalStateException) { throw AssertionError("${e.message} among ${nodes().flatMap { it.texts() }}") }
    }

    /** The screen that [main] started, until it closes. */
    private fun closes(main: ActivityController<MainActivity>, what: String, choose: String? = null) {
        main.pause()  // the sign-in covers the main screen
        val screen = Robolectric.buildActivity(DriveSignInActivity::class.java, await(what) { shadowOf(main.get()).nextStartedActivity }).setup().get()
        choose?.let { email ->  // the device's accounts to choose from
            val list = shadowOf(await("the account list") { Screens.idle(50); ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } })
            list.clickOnItem(list.items.indexOf(email))
        }
        AppTestSupport.waitFor("the $what screen closes") { screen.isFinishing }
        main.resume()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // the tab's new content is laid out when the window draws
    fun twoAccountsFromTheFilesTab_theFilesWithTheirSizes_andDisconnectClosesItsScreen() {
        var crash: Throwable? = null
        AppTestSupport.device { crash = it }
        // as the Compose test rule does: endless frame loops (the sign-in's spinner while the account list shows) wait
        Screens.noInfiniteAnimations()
        AppTestSupport.remoteConfig("pro_cloud_strategy" to STRATEGY)
        val (eve, fay) = "eve@example.com" to "fay@example.com"
        listOf(eve, fay).forEach { shadowOf(AccountManager.get(app)).addAccount(Account(it, "com.google")) }
        drive.add(fay, "a.txt", ByteArray(2), "text/plain")
        drive.add(fay, "b.pdf", ByteArray(835), "application/pdf")
        drive.add(fay, "Docs", null)
        AppTestSupport.online()
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val home = main.get()
        AppTestSupport.settle()
        shown(home, "Files")
        Screens.nodes(home.window.decorView).last { "Files" in it.texts() }.click()  // the bottom bar's (the first: the drawer's)
        for (email in listOf(eve, fay)) { shown(home, "Add account").click(); closes(main, "sign-in", choose = email) }
        listOf(eve, fay).forEach { shown(home, it) }  // both listed

        // disconnect from the account's menu: the log-out screen closes, the other account stays
        shown(home, eve).parent!!.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.click()
        shown(home, "Cloud log out").click()
        closes(main, "log-out")
        AppTestSupport.waitFor("$eve gone") { Screens.idle(50); Screens.nodes(home.window.decorView).none { eve in it.texts() } }

        // the other account's files, each with its size
        shown(home, fay).click()
        shown(home, "- 2 B", part = true)
        shown(home, "- 835 B", part = true)

        // a folder: its toolbar draws the owner's picture, served by the replacement
        shown(home, "Docs").click()
        val photo = shown(home, "${drive.baseUrl}photo/", part = true).texts().single()
        val colour = ImageIO.read(URL(photo)).getRGB(0, 0)
        await("the owner's picture drawn") {
            val at = shown(home, photo).boundsInWindow.center  // found each time: the first may be on the screen that is leaving
            val shot = home.window.decorView.run { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) } }
            val p = shot.getPixel(at.x.toInt(), at.y.toInt())
            Unit.takeIf { listOf(16, 8, 0).all { Math.abs((p shr it and 255) - (colour shr it and 255)) < 24 } }
        }
        assertNull(crash)
        main.pause().stop().destroy()
        // the tooltips' progress outlives the test's Application (the engine waits on the main looper)
        val reset = thread { runBlocking { TooltipKit.resetAll() } }
        AppTestSupport.waitFor("the tooltips reset") { !reset.isAlive }
    }


    /** A device account signed in through the connect flow, and its file manager at the root. */
    private fun connect(email: String): FilesViewModel {
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        signIn()
        return GlobalContext.get().get<FilesViewModel>().apply { init(FileId(FileProvider.GOOGLE_DRIVE, email, "")) }
    }

    /** How many files in the server's store hold [text]. */
    private fun stored(text: String) = drive.dir.listFiles()!!.count { it.isFile && it.readText() == text }

    private fun <S : Service> runService(cls: Class<S>, intent: Intent) =
        Robolectric.buildService(cls, intent).create().startCommand(0, 1)

    @Test
    fun downloadOpenAndUploadFromTheFileManagerThroughTheQueue() {
        val email = "bob@example.com"
        drive.add(email, "a.pdf", "%PDF-bob".toByteArray(), "application/pdf")
        drive.add(email, "memo", "Memo for the run".toByteArray(), "application/vnd.google-apps.document")
        val vm = connect(email)
        val actions = CopyOnWriteArrayList<FilesViewModel.Action>()
        scope.launch(start = CoroutineStart.UNDISPATCHED) { vm.actionFlow.collect { actions += it } }
        AppTestSupport.waitFor("root listed") { vm.names() == listOf("a.pdf", "memo") }

        // open: downloaded to the cache and handed to the reader
        vm.onFileClick(vm.stateFlow.value.files.first { it.name == "a.pdf" })
        val open = await("open") { actions.filterIsInstance<FilesViewModel.Action.OpenFile>().firstOrNull() }
        assertEquals("%PDF-bob", File(open.path.localFileInfo!!.path).readText())

        // download: the contextual action starts the download service, which writes the files to the device (a Google
        // Docs file exported as PDF)
        vm.contextual(ContextualAction.DownloadAction, "a.pdf", "memo")
        val download = await("download action") { actions.filterIsInstance<FilesViewModel.Action.DownloadFromCloud>().firstOrNull() }
        // as the file manager screen starts it (CollectFileActions)
        runService(DownloadCloudFileService::class.java, DownloadCloudFileService.getIntent(app, DownloadCloudFileCommand.DownloadParams(download.data, download.downloadPath)))
        val saved = File(download.downloadPath, "a.pdf")
        val memo = File(download.downloadPath, "memo.pdf")
        // the service runs on the main thread, whose clock its 300 ms status broadcasts wait on
        AppTestSupport.waitFor("downloaded") { Screens.idle(300); saved.isFile && saved.readText() == "%PDF-bob" && memo.isFile && memo.readText().startsWith("%PDF") }

        // upload: a local file, the Drive root chosen in the cloud folder picker, the upload service and its queue
        val local = File(app.filesDir, "up").apply { mkdirs() }
        File(local, "scan.pdf").writeText("%PDF-scan")
        val files = GlobalContext.get().get<FilesViewModel>()
        scope.launch(start = CoroutineStart.UNDISPATCHED) { files.actionFlow.collect { actions += it } }
        files.init(FileId.fromLocalPath(local.path))
        AppTestSupport.waitFor("local listed") { files.names() == listOf("scan.pdf") }
        files.contextual(ContextualAction.UploadToCloudAction, "scan.pdf")
        await("cloud folder picker") { actions.firstOrNull { it == FilesViewModel.Action.ShowCloudFolderPicker } }
        files.onCloudFolderDestinationSelected(CloudFilePickerActivity.CloudFilePickerParams(CloudTypeModel.Drive, null, email))
        val upload = await("upload action") { actions.filterIsInstance<FilesViewModel.Action.UploadToCloud>().firstOrNull() }
        val params = UploadFileToCloudCommand.UploadParams(upload.target.pathId, upload.files.mapNotNull { it.localFileInfo?.path }, upload.target.cloudTypeModel, upload.target.ownerId)
        runService(UploadFileToCloudService::class.java, UploadFileToCloudService.getIntent(app, params))
        val queue = GlobalContext.get().get<CloudQueueManager>()
        AppTestSupport.waitFor("uploaded, and marked done in the queue") {
            stored("%PDF-scan") == 1 && runBlocking(Dispatchers.IO) { queue.getCloudQueue() }.map { it.status } == listOf(QueueStatus.COMPLETED)
        }
        vm.onReload()
        AppTestSupport.waitFor("listed") { vm.names() == listOf("a.pdf", "memo", "scan.pdf") }
    }

    @Test
    fun storageCapacityThenOverwriteAfterAToolAndSaveAsCopy() {
        val email = "cy@example.com"
        val id = drive.add(email, "a.pdf", ByteArray(256 * 1024), "application/pdf")
        val vm = connect(email)
        AppTestSupport.waitFor("root listed") { vm.names() == listOf("a.pdf") }

        // the account menu's storage dialog, as the Files tab shows it: a quarter of the 1 MB quota used
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = StorageCapacityDialogFragment.getInstance(CloudAccountModel(email, CloudType.Drive, "cy", email, null))
        dialog.show(host.supportFragmentManager, StorageCapacityDialogFragment.TAG)
        val texts = await("the capacity") {
            Screens.idle(100)
            dialog.dialog?.window?.decorView?.let { Screens.nodes(it).flatMap { n -> with(Screens) { n.texts() } } }?.takeIf { "25.0%" in it }
        }
        val shown = listOf(email, "Storage capacity available 1.00 MB", "Storage capacity remaining 768.00 KB", "256.00 KB of 1.00 MB used")
        assertTrue(texts.toString(), texts.containsAll(shown))

        // a tool's result written over the Drive file, then kept beside it as a copy
        val out = File(app.filesDir, "out/a.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-edited") }
        runService(UpdateCloudFileService::class.java, UpdateCloudFileService.getIntent(app, UpdateCloudFileCommand.UpdateDriveFile(id, out.path, "a.pdf", email)))
        AppTestSupport.waitFor("overwritten") { File(drive.dir, id).readText() == "%PDF-edited" }
        val copy = UploadFileToCloudCommand.UploadParams(null, listOf(out.path), CloudTypeModel.Drive, email, id)
        runService(SaveCloudFileAsCopyService::class.java, SaveCloudFileAsCopyService.getIntent(app, copy))
        AppTestSupport.waitFor("copied") { stored("%PDF-edited") == 2 }
        vm.onReload()
        AppTestSupport.waitFor("copy listed") { vm.names() == listOf("a-copy.pdf", "a.pdf") }
    }

    @Test
    fun aDriveFileAsAToolsInputFromTheCloudPickerPageByPage() {
        AppTestSupport.remoteConfig("pro_cloud_strategy" to STRATEGY)
        val email = "dee@example.com"
        repeat(54) { drive.add(email, "f$it.txt", "t$it".toByteArray(), "text/plain") }
        drive.add(email, "z.pdf", "%PDF-z".toByteArray(), "application/pdf")
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        signIn()

        // the tool's cloud picker: the account, then its files 50 at a time as the list scrolls
        val picker = toolsCloudPickerOnTheAccount()
        picker.setRequiredExtensions(listOf("pdf"))
        picker.onEvent(CloudPickerForToolViewModel.Event.GetFiles(null, emptyList()))
        assertEquals(50, picker.stateLiveData.await(15_000) { it.files.isNotEmpty() }.files.size)
        picker.setLastVisibleItemPosition(45)
        val all = picker.stateLiveData.await(15_000) { it.files.size == 55 }.files
        picker.onEvent(CloudPickerForToolViewModel.Event.OnFileClicked(all.single { it.name == "z.pdf" }))
        val selected = (picker.actionsLiveData.await(15_000) { it is CloudPickerForToolViewModel.Action.SelectFile } as CloudPickerForToolViewModel.Action.SelectFile).fileModel

        // the tool downloads its input before it runs
        val downloads = GlobalContext.get().get<DownloadCloudFilesViewModel>()
        downloads.downloadFiles(listOf(selected.cloudFileData!!))
        val path = downloads.stateLiveData.await(15_000) { it.finished }.downloadedPaths.values.single()
        assertEquals("%PDF-z", File(path).readText())
    }

    @Test
    fun aSecondFilePickedForASingleFileToolReplacesTheFirst() {
        AppTestSupport.remoteConfig("pro_cloud_strategy" to STRATEGY)
        val email = "gil@example.com"
        drive.add(email, "a.pdf", "%PDF-a".toByteArray(), "application/pdf")
        drive.add(email, "b.pdf", "%PDF-b".toByteArray(), "application/pdf")
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        signIn()

        val picker = toolsCloudPickerOnTheAccount()
        picker.setToSingleSelection()
        picker.setRequiredExtensions(listOf("pdf"))
        picker.onEvent(CloudPickerForToolViewModel.Event.GetFiles(null, emptyList()))
        val files = picker.stateLiveData.await(15_000) { it.files.size == 2 }.files
        picker.onEvent(CloudPickerForToolViewModel.Event.OnFileClicked(files.single { it.name == "a.pdf" }))
        val afterA = picker.stateLiveData.await(15_000) { state -> state.files.any { it.selected == true } }.files
        picker.onEvent(CloudPickerForToolViewModel.Event.OnFileClicked(afterA.single { it.name == "b.pdf" }))
        val afterB = picker.stateLiveData.await(15_000) { state -> state.files.single { it.name == "b.pdf" }.selected == true }.files
        assertEquals(listOf("b.pdf"), afterB.filter { it.selected == true }.map { it.name })
    }

    companion object {
        const val STRATEGY = """{"global_premium":"","clouds":[{"cloud":"google","minVersion":{"android":"1","ios":"1"},"active":"ALL"}]}"""
        val drive by lazy { DriveServer(quota = 1L shl 20).apply { start() } }

        @BeforeClass @JvmStatic
        fun pointAtDrive() { ProgramServers.start(); System.setProperty(DRIVE_URL_PROPERTY, drive.baseUrl) }

        @AfterClass @JvmStatic
        fun forgetDrive() { System.clearProperty(DRIVE_URL_PROPERTY) }
    }
}
