package com.android.ilovepdf.presentation.viewmodel.cloud

import android.app.Activity
import android.content.Intent
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.compose.ui.geometry.Rect
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudType
import com.android.common.models.StorageSpace
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.service.cloud.SaveCloudFileAsCopyService
import com.android.ilovepdf.service.cloud.UpdateCloudFileCommand
import com.android.ilovepdf.service.cloud.UpdateCloudFileService
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand
import com.android.ilovepdf.service.cloud.UploadFileToCloudService
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.GraphServer
import com.android.ilovepdf.stubs.server.GraphSignIn
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.MSGraphSignInActivity
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ContextualAction
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * OneDrive and SharePoint (I3–I17) over the Graph stand-in (GraphServer, reached through ilovepdf.graph.url) and the
 * sign-in stand-in (GraphSignIn): the real Application, the Files tab, MSGraphSignInActivity and the view models.
 */
@RunWith(RobolectricTestRunner::class)
class MicrosoftGraphCloudTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var crash: Throwable? = null

    @Before
    fun setUp() {
        AppTestSupport.device { crash = it }
        // the helpers are a process-wide singleton, which would still hold an earlier test's Application
        AuthenticationHelpers::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppTestSupport.remoteConfig("pro_cloud_strategy" to STRATEGY)
    }

    @After
    fun tearDown() {
        stopKoin()
        assertEquals(null, crash)
    }

    /** Signs in on the activity the Files tab starts (or [intent]) as the person at Microsoft's page. */
    private fun signIn(intent: Intent, mail: String, password: String) {
        GraphSignIn.signInPage = mail to password
        val activity = Screens.start<Activity>(intent)
        await("the sign-in to finish", 20_000) { activity.takeIf { it.isFinishing } }
    }

    private fun <A : Activity> ActivityController<A>.comeBack() = apply { pause().stop().restart().start().resume(); Screens.idle(500) }

    @Test
    fun filesTab_connectsOneDriveAndSharePoint_refusesAWrongPassword_measuresAndDisconnects() {
        val ann = graph.addUser("Ann", "ann@contoso.example", "secret")
        File(graph.driveDir(ann), "a.pdf").writeBytes(ByteArray(1500))
        val bob = graph.addUser("Bob", "bob@contoso.example", "secret", business = true)
        val site = graph.addSite("Sales", "Sales team", bob)
        // the main screen, started as Screens.start does, keeping the activity's controller; then its Files tab
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        Screens.node(main, "Files").click()
        fun addAccount(section: Int): Intent {
            Screens.node(main, "Add account")
            Screens.nodes(main.window.decorView).filter { "Add account" in it.texts() }[section].click()
            return await("the sign-in intent") { shadowOf(main).nextStartedActivity }
                .also { assertEquals(MSGraphSignInActivity::class.java.name, it.component?.className) }
        }

        // a mistyped password: the sign-in page refuses it and the app shows its error
        signIn(addAccount(0), "ann@contoso.example", "wrong")
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
        signIn(addAccount(0), "ann@contoso.example", "secret")
        controller.comeBack()
        Screens.node(main, "ann@contoso.example")
        signIn(addAccount(1), "bob@contoso.example", "secret")
        controller.comeBack()
        Screens.node(main, "bob@contoso.example")

        // the OneDrive account opens its drive; the SharePoint account its sites, and a site its files
        File(graph.driveDir(site), "plan.txt").writeText("plan")
        Screens.node(main, "ann@contoso.example").click()
        Screens.node(main, "a.pdf")
        main.onBackPressedDispatcher.onBackPressed()
        Screens.node(main, "bob@contoso.example").click()
        Screens.node(main, "Sales").click()
        Screens.node(main, "plan.txt")

        // the account's storage: what its drive holds out of its size
        val annModel = CloudAccountModel(ann, CloudType.OneDrive, "Ann", "ann@contoso.example", null)
        val capacity = GlobalContext.get().get<StorageCapacityViewModel>()
        capacity.getStorageCapacity(annModel)
        assertEquals(StorageSpace(1500, 5L shl 30), capacity.stateLiveData.await(15_000) { it.storageData != null }.storageData)

        // signing out from the account's menu
        val landing = GlobalContext.get().get<FilesLandingViewModel>()
        val actions = mutableListOf<FilesLandingViewModel.Action>()
        CoroutineScope(Dispatchers.Unconfined).launch { landing.actionFlow.collect { actions += it } }
        landing.onEvent(FilesLandingViewModel.Event.OnLogoutClick(annModel))
        val logout = await("the logout action") { actions.filterIsInstance<FilesLandingViewModel.Action.OpenOneDriveLogoutFlow>().firstOrNull() }
        val signOut = Screens.start<Activity>(MSGraphSignInActivity.getLogoutIntent(app, logout.email, false))
        await("the sign-out to finish", 20_000) { signOut.takeIf { it.isFinishing } }
        controller.comeBack()
        await("Ann's account to leave the Files tab") { ("ann@contoso.example" !in Screens.texts(main)).takeIf { it } }
        Screens.node(main, "bob@contoso.example")
    }

    @Test
    fun oneDriveFiles_browseAllPages_createRenameDeleteOpenUploadOverwriteAndCopy() {
        val cy = graph.addUser("Cy", "cy@contoso.example", "secret")
        val drive = graph.driveDir(cy)
        File(drive, "many").mkdirs()
        repeat(GraphServer.PAGE_SIZE + 5) { File(drive, "many/p%03d.txt".format(it)).writeText("$it") }
        File(drive, "notes.txt").writeText("cloud notes")
        signIn(MSGraphSignInActivity.getLogInIntent(app, false), "cy@contoso.example", "secret")
        // the Files tab lists the account, as it does before one is opened
        val landing = GlobalContext.get().get<FilesLandingViewModel>()
        landing.onEvent(FilesLandingViewModel.Event.GetFilesLanding)
        await("the account on the Files tab") { landing.stateFlow.value.data.takeIf { "cy@contoso.example" in it.toString() } }

        val vm = GlobalContext.get().get<FilesViewModel>()
        val actions = mutableListOf<FilesViewModel.Action>()
        CoroutineScope(Dispatchers.Unconfined).launch { vm.actionFlow.collect { actions += it } }
        fun names() = vm.stateFlow.value.takeIf { !it.loading }?.files?.map { it.name }
        fun file(name: String) = vm.stateFlow.value.files.single { it.name == name }
        vm.init(FileId(FileProvider.ONE_DRIVE, cy, ""))
        assertEquals(listOf("many", "notes.txt"), await("the drive's root") { names()?.takeIf { it.isNotEmpty() } })

        // a folder of more than one page of children shows them all
        val many = GlobalContext.get().get<FilesViewModel>()
        many.init(file("many").id)
        assertEquals(GraphServer.PAGE_SIZE + 5, await("the folder's pages") { many.stateFlow.value.files.size.takeIf { it > 0 } })

        // create a folder, twice: the second gets a free name
        vm.onAcceptFolderCreation("Reports")
        await("the folder") { File(drive, "Reports").takeIf { it.isDirectory } }
        vm.onAcceptFolderCreation("Reports")
        await("the second folder") { File(drive, "Reports 1").takeIf { it.isDirectory } }
        vm.onReload()
        await("the listing") { names()?.takeIf { "Reports 1" in it } }

        // rename; renaming onto a name the folder holds is refused and changes nothing
        vm.onFileMoreClick(file("Reports 1"), Rect.Zero)
        vm.onAcceptRename("Reports")
        vm.onFileMoreClick(file("notes.txt"), Rect.Zero)
        vm.onAcceptRename("minutes")
        await("the rename") { File(drive, "minutes.txt").takeIf { it.isFile } }
        assertEquals(true, File(drive, "Reports 1").isDirectory)

        // delete
        vm.onFileMoreClick(file("Reports 1"), Rect.Zero)
        vm.onContextualActionPressed(ContextualAction.MoveToBinAction, Rect.Zero)
        await("the deletion") { (!File(drive, "Reports 1").exists()).takeIf { it } }

        // open: the file is downloaded to the device
        await("the listing") { names()?.takeIf { "minutes.txt" in it } }
        vm.onFileClick(file("minutes.txt"))
        val open = await("the open action", 20_000) { actions.filterIsInstance<FilesViewModel.Action.OpenFile>().firstOrNull() }
        assertEquals("cloud notes", File(open.path.localFileInfo!!.path).readText())

        // upload a local file, overwrite it after a tool, then save a copy of it
        val local = File(app.filesDir, "out/summary.txt").apply { parentFile!!.mkdirs(); writeText("v1") }
        Robolectric.buildService(UploadFileToCloudService::class.java, UploadFileToCloudService.getIntent(app,
            UploadFileToCloudCommand.UploadParams(null, listOf(local.path), CloudTypeModel.OneDrive, cy))).create().startCommand(0, 1)
        await("the upload", 20_000) { File(drive, "summary.txt").takeIf { it.isFile } }
        vm.onReload()
        await("the listing") { names()?.takeIf { "summary.txt" in it } }
        local.writeText("v2")
        Robolectric.buildService(UpdateCloudFileService::class.java, UpdateCloudFileService.getIntent(app,
            UpdateCloudFileCommand.UpdateOneDriveFile(file("summary.txt").id.providerFileId, local.path, "summary.txt", cy))).create().startCommand(0, 2)
        await("the overwrite", 20_000) { File(drive, "summary.txt").takeIf { it.readText() == "v2" } }
        Robolectric.buildService(SaveCloudFileAsCopyService::class.java, SaveCloudFileAsCopyService.getIntent(app,
            UploadFileToCloudCommand.UploadParams(null, listOf(local.path), CloudTypeModel.OneDrive, cy, file("summary.txt").id.providerFileId))).create().startCommand(0, 3)
        await("the copy", 20_000) { File(drive, "summary 1.txt").takeIf { it.isFile && it.readText() == "v2" } }

        // a OneDrive file as a tool's input: downloaded to the device first
        val downloads = GlobalContext.get().get<DownloadCloudFilesViewModel>()
        val minutes = file("minutes.txt").id.providerFileId
        downloads.downloadFiles(listOf(CloudFileData.OneDrive(minutes, _ownerId = cy, fileName = "minutes.txt", isFolder = false, extension = "txt", parentId = "")))
        val done = downloads.stateLiveData.await(20_000) { it.finished }
        assertEquals("cloud notes", File(done.downloadedPaths.getValue(minutes)).readText())
    }

    companion object {
        private val dir = Files.createTempDirectory("graph").toFile()
        private val graph by lazy { GraphServer(dir).apply { start() } }
        private const val STRATEGY = """{"global_premium":"","clouds":[
            {"cloud":"one_drive","minVersion":{"android":"1","ios":"1"},"active":"ALL"},
            {"cloud":"sharepoint","minVersion":{"android":"1","ios":"1"},"active":"ALL"}]}"""

        @BeforeClass
        @JvmStatic
        fun startServers() {
            ProgramServers.start()
            System.setProperty(AuthenticationHelpers.GRAPH_URL_PROPERTY, graph.graphUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            System.clearProperty(AuthenticationHelpers.GRAPH_URL_PROPERTY)
            graph.close()
            dir.deleteRecursively()
        }
    }
}
