/*
 * Exercises OneDrive and SharePoint end to end under Robolectric. Each test seeds users, sites and
 * drive files on a GraphServer rooted in a temp directory, then signs in through
 * MSGraphSignInActivity with the credentials handed to GraphSignIn. It then acts through view
 * models, services and use cases taken from the global Koin context, and checks the results on the
 * server's files on disk. The companion starts the servers once per class and points
 * AuthenticationHelpers at the Graph URL through a system property. Asynchronous results are
 * polled with await, whose block returns null until the awaited state exists.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.geometry.Rect
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudType
import com.android.common.models.StorageSpace
import com.android.domain.di.new
import com.android.domain.usecases.cloud.DownloadCloudFolderUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.presentation.viewmodel.Screens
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
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ContextualAction
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipFile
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
import org.robolectric.shadows.ShadowToast

/**
 * OneDrive and SharePoint over the Graph stand-in (GraphServer, reached through ilovepdf.graph.url) and the
 * sign-in stand-in (GraphSignIn): the real Application, the Files tab, MSGraphSignInActivity and the view models.
 */
@RunWith(RobolectricTestRunner::class)
class MicrosoftGraphCloudTest {
    /**
     * A getter rather than a stored value, so it reads the Application Robolectric set up for the
     * current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by the handler given to AppTestSupport.device; tearDown fails the test if anything was
     * reported here.
     */
    private var crash: Throwable? = null

    @Before
    fun setUp() {
        // Registers the crash handler first, before the helpers are reset and remote config is
        // set.
        AppTestSupport.device { crash = it }
        forgetHelpers()
        // Enables both clouds through the pro_cloud_strategy key, so the Files tab offers them.
        AppTestSupport.remoteConfig("pro_cloud_strategy" to STRATEGY)
    }

    @After
    fun tearDown() {
        // Stopping Koin here means the next test resolves its view models from a fresh context
        // instead of this test's instances.
        stopKoin()
        forgetHelpers()
        // Runs last, so a crash recorded during the test still fails it after cleanup has
        // happened.
        assertEquals(null, crash)
    }

    /** The helpers are a process-wide singleton, which would still hold another test's Application and Graph URL. */
    private fun forgetHelpers() = AuthenticationHelpers::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /** Signs in on the activity the Files tab starts for [intent], as the person at Microsoft's page. */
    private fun signIn(intent: Intent, mail: String, password: String) {
        // The page reads this pair, so it has to be set before the activity starts.
        GraphSignIn.signInPage = mail to password
        val activity = Screens.start<Activity>(intent)
        // A finishing activity is the only completion signal used here, and the wait allows up to
        // 20,000 ms for it; a refused password also ends this way.
        await("the sign-in to finish", 20_000) { activity.takeIf { it.isFinishing } }
    }

    /** The accounts the Files tab shows, by mail. */
    private fun FilesLandingViewModel.accounts(): Map<String, CloudAccountModel>? {
        // Asks for a fresh landing state, then reads it after a fixed 300 ms pause; callers retry
        // through await when the state is not there yet.
        onEvent(FilesLandingViewModel.Event.GetFilesLanding)
        Thread.sleep(300)
        // Flattens every section's list, keeps only cloud storage sections and keys their accounts
        // by email. A duplicated email keeps the last account.
        return stateFlow.value.data.flatMap { it.list }.filterIsInstance<CloudStorageTypeSection>().flatMap { it.accounts }.associateBy { it.email }
    }

    @Test
    fun filesTab_connectsOneDriveAndSharePoint_refusesAWrongPassword_showsSitesMeasuresAndDisconnects() {
        // Seeds a 1,500-byte file, and that size comes back later as the drive's used space.
        val ann = graph.addUser("Ann", "ann@contoso.example", "secret")
        File(graph.driveDir(ann), "a.pdf").writeBytes(ByteArray(1500))
        // The business flag makes this user eligible for SharePoint; the site is tied to this
        // user.
        val bob = graph.addUser("Bob", "bob@contoso.example", "secret", business = true)
        val site = graph.addSite("Sales", "Sales team", bob)
        File(graph.driveDir(site), "plan.txt").writeText("plan")
        val landing = GlobalContext.get().get<FilesLandingViewModel>()
        val actions = CopyOnWriteArrayList<FilesLandingViewModel.Action>()
        // The collector runs on whichever thread emits, so actions go into a thread-safe list.
        CoroutineScope(Dispatchers.Unconfined).launch { landing.actionFlow.collect { actions += it } }
        // the Files tab's "Add account" of a cloud, and the activity the tab starts for its action
        fun connect(type: CloudType, mail: String, password: String) {
            landing.onEvent(FilesLandingViewModel.Event.OnAddAccountClick(type))
            // removeFirstOrNull consumes the action, so each connect call sees only the action its
            // own click produced.
            val intent = when (val action = await("the login action") { actions.removeFirstOrNull() }) {
                // The boolean picks the flow: false for OneDrive, true for SharePoint, matching
                // the two actions.
                FilesLandingViewModel.Action.OpenOneDriveLoginFlow -> MSGraphSignInActivity.getLogInIntent(app, false)
                FilesLandingViewModel.Action.OpenSharePointLoginFlow -> MSGraphSignInActivity.getLogInIntent(app, true)
                else -> error("$action")
            }
            signIn(intent, mail, password)
        }

        // a mistyped password: the sign-in page refuses it and the app shows its error
        connect(CloudType.OneDrive, "ann@contoso.example", "wrong")
        // The refused sign-in still finishes the activity; the only visible result is the generic
        // error toast.
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
        connect(CloudType.OneDrive, "ann@contoso.example", "secret")
        connect(CloudType.SharePoint, "bob@contoso.example", "secret")
        // Polls until exactly two accounts are listed, which also proves the refused attempt added
        // none.
        val accounts = await("both accounts on the Files tab") { landing.accounts()?.takeIf { it.size == 2 } }
        // The account id is expected to equal the id GraphServer returned for the user.
        assertEquals(CloudType.OneDrive to ann, accounts.getValue("ann@contoso.example").let { it.type to it.accountId })
        assertEquals(CloudType.SharePoint to bob, accounts.getValue("bob@contoso.example").let { it.type to it.accountId })

        // the SharePoint account shows its sites, and a site its files
        val sites = GlobalContext.get().get<SharePointSitesViewModel>(new)
        sites.onEvent(SharePointSitesViewModel.Event.NewInit(FileId(FileProvider.SHARE_POINT, bob, "")))
        assertEquals(listOf("Sales"), sites.stateLiveData.await(15_000) { !it.loading }.sites.map { it.name })
        sites.onEvent(SharePointSitesViewModel.Event.OnSiteClick(site))
        // The cast throws if the site click produced any other action.
        val siteFiles = (sites.actionLiveData.await(15_000) as SharePointSitesViewModel.Action.NewOpenFiles).fileId
        val files = GlobalContext.get().get<FilesViewModel>()
        files.init(siteFiles)
        // Null while the list is empty, so await keeps polling until the site's listing arrives.
        assertEquals(listOf("plan.txt"), await("the site's files") { files.stateFlow.value.files.map { it.name }.takeIf { it.isNotEmpty() } })

        // the OneDrive account's storage: what its drive holds out of its size
        val capacity = GlobalContext.get().get<StorageCapacityViewModel>()
        capacity.getStorageCapacity(accounts.getValue("ann@contoso.example"))
        // Used space is the 1,500-byte file; the expected total is 5L shl 30, which is
        // 5,368,709,120 bytes.
        assertEquals(StorageSpace(1500, 5L shl 30), capacity.stateLiveData.await(15_000) { it.storageData != null }.storageData)

        // signing out from the account's menu
        landing.onEvent(FilesLandingViewModel.Event.OnLogoutClick(accounts.getValue("ann@contoso.example")))
        // Found by type instead of being removed, because earlier login actions may still be in
        // the list.
        val logout = await("the logout action") { actions.filterIsInstance<FilesLandingViewModel.Action.OpenOneDriveLogoutFlow>().firstOrNull() }
        // Passes false, which is the OneDrive variant, with the email the logout action carries.
        val signOut = Screens.start<Activity>(MSGraphSignInActivity.getLogoutIntent(app, logout.email, false))
        await("the sign-out to finish", 20_000) { signOut.takeIf { it.isFinishing } }
        // Only the SharePoint account may remain after the sign-out activity finishes.
        assertEquals(listOf("bob@contoso.example"), await("Ann's account to leave") { landing.accounts()?.keys?.toList()?.takeIf { it.size == 1 } })
    }

    @Test
    fun oneDriveFiles_browseAllPages_createRenameDeleteOpenUploadOverwriteAndCopy() {
        val cy = graph.addUser("Cy", "cy@contoso.example", "secret")
        val drive = graph.driveDir(cy)
        File(drive, "many").mkdirs()
        // Five more children than one server page holds, so listing them needs a second page. The
        // %03d names (p000, p001 and so on) keep them in order.
        repeat(GraphServer.PAGE_SIZE + 5) { File(drive, "many/p%03d.txt".format(it)).writeText("$it") }
        File(drive, "notes.txt").writeText("cloud notes")
        signIn(MSGraphSignInActivity.getLogInIntent(app, false), "cy@contoso.example", "secret")
        // the Files tab lists the account, as it does before one is opened
        val landing = GlobalContext.get().get<FilesLandingViewModel>()
        landing.onEvent(FilesLandingViewModel.Event.GetFilesLanding)
        // A loose check that the account's email appears anywhere in the landing state's text.
        await("the account on the Files tab") { landing.stateFlow.value.data.takeIf { "cy@contoso.example" in it.toString() } }

        val vm = GlobalContext.get().get<FilesViewModel>()
        val actions = CopyOnWriteArrayList<FilesViewModel.Action>()
        CoroutineScope(Dispatchers.Unconfined).launch { vm.actionFlow.collect { actions += it } }
        // Null while loading, so await never accepts a listing that is half built.
        fun names() = vm.stateFlow.value.takeIf { !it.loading }?.files?.map { it.name }
        // single throws unless exactly one entry has that name.
        fun file(name: String) = vm.stateFlow.value.files.single { it.name == name }
        vm.init(FileId(FileProvider.ONE_DRIVE, cy, ""))
        assertEquals(listOf("many", "notes.txt"), await("the drive's root") { names()?.takeIf { it.isNotEmpty() } })

        // a folder of more than one page of children shows them all
        val many = GlobalContext.get().get<FilesViewModel>()
        many.init(file("many").id)
        // Waits for the first non-empty listing, which must already hold every page's children.
        assertEquals(GraphServer.PAGE_SIZE + 5, await("the folder's pages") { many.stateFlow.value.files.size.takeIf { it > 0 } })

        // create a folder, twice: the second gets a free name
        vm.onAcceptFolderCreation("Reports")
        await("the folder") { File(drive, "Reports").takeIf { it.isDirectory } }
        vm.onAcceptFolderCreation("Reports")
        // The second request for the same name is expected to land as "Reports 1" rather than
        // fail.
        await("the second folder") { File(drive, "Reports 1").takeIf { it.isDirectory } }
        // Reloads so the listing includes the folders that were created directly on the drive.
        vm.onReload()
        await("the listing") { names()?.takeIf { "Reports 1" in it } }

        // rename; renaming onto a name the folder holds is refused and changes nothing
        vm.onFileMoreClick(file("Reports 1"), Rect.Zero)
        // "Reports" is already taken, so this rename must leave the folder untouched.
        vm.onAcceptRename("Reports")
        vm.onFileMoreClick(file("notes.txt"), Rect.Zero)
        vm.onAcceptRename("minutes")
        // The new name is given without an extension, and the file keeps ".txt".
        await("the rename") { File(drive, "minutes.txt").takeIf { it.isFile } }
        // Checked only after the later rename has landed.
        assertEquals(true, File(drive, "Reports 1").isDirectory)

        // delete
        vm.onFileMoreClick(file("Reports 1"), Rect.Zero)
        vm.onContextualActionPressed(ContextualAction.MoveToBinAction, Rect.Zero)
        // Yields true once the folder is gone and null before, which is the form await polls for.
        await("the deletion") { (!File(drive, "Reports 1").exists()).takeIf { it } }

        // open: the file is downloaded to the device
        await("the listing") { names()?.takeIf { "minutes.txt" in it } }
        vm.onFileClick(file("minutes.txt"))
        val open = await("the open action", 20_000) { actions.filterIsInstance<FilesViewModel.Action.OpenFile>().firstOrNull() }
        // Opening downloads the file, so the action carries a local path holding the cloud
        // content.
        assertEquals("cloud notes", File(open.path.localFileInfo!!.path).readText())

        // upload a local file, overwrite it after a tool, then save a copy of it
        val local = File(app.filesDir, "out/summary.txt").apply { parentFile!!.mkdirs(); writeText("v1") }
        // Each service is created and started directly, with flags 0 and its own start id: 1, 2
        // and 3 across the three services.
        Robolectric.buildService(UploadFileToCloudService::class.java, UploadFileToCloudService.getIntent(app,
            UploadFileToCloudCommand.UploadParams(null, listOf(local.path), CloudTypeModel.OneDrive, cy))).create().startCommand(0, 1)
        await("the upload", 20_000) { File(drive, "summary.txt").takeIf { it.isFile } }
        vm.onReload()
        await("the listing") { names()?.takeIf { "summary.txt" in it } }
        // Changes the local copy so the overwrite can be told apart from the upload by its
        // content.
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
        // Describes the file the way a tool receives a cloud input: owner, name, extension and its
        // id.
        downloads.downloadFiles(listOf(CloudFileData.OneDrive(minutes, _ownerId = cy, fileName = "minutes.txt", isFolder = false, extension = "txt", parentId = "")))
        val done = downloads.stateLiveData.await(20_000) { it.finished }
        // Downloaded paths are keyed by provider id.
        assertEquals("cloud notes", File(done.downloadedPaths.getValue(minutes)).readText())
    }

    @Test
    fun oneDriveFolder_downloadsAsAZipOfEveryPageOfItsChildren_orFailsWhenOneCantBeFetched() {
        val di = graph.addUser("Di", "di@contoso.example", "secret")
        File(graph.driveDir(di), "many").mkdirs()
        repeat(GraphServer.PAGE_SIZE + 5) { File(graph.driveDir(di), "many/p%03d.txt".format(it)).writeText("$it") }
        signIn(MSGraphSignInActivity.getLogInIntent(app, false), "di@contoso.example", "secret")
        val landing = GlobalContext.get().get<FilesLandingViewModel>()
        landing.onEvent(FilesLandingViewModel.Event.GetFilesLanding)
        await("the account on the Files tab") { landing.stateFlow.value.data.takeIf { "di@contoso.example" in it.toString() } }
        val vm = GlobalContext.get().get<FilesViewModel>()
        vm.init(FileId(FileProvider.ONE_DRIVE, di, ""))
        val many = await("the drive's root") { vm.stateFlow.value.takeIf { !it.loading }?.files?.firstOrNull { it.name == "many" } }
        val out = Files.createTempDirectory("folder").toFile()
        // Written by the IO coroutine and polled by the test thread; null means the download has
        // not returned yet.
        var zip: com.android.common.models.Result<String>? = null
        CoroutineScope(Dispatchers.IO).launch { zip = GlobalContext.get().get<DownloadCloudFolderUseCase>().execute(many.id, "many", out.path) }
        // The cast throws if the use case returned an error instead.
        val path = (await("the folder's zip", 30_000) { zip } as com.android.common.models.Result.Success).data
        // One zip entry per child, so every page of the folder has to be fetched.
        assertEquals(GraphServer.PAGE_SIZE + 5, ZipFile(path).use { it.size() })

        // a child the drive lists but can't give (gone by the time it is fetched): the download fails
        Files.createSymbolicLink(File(graph.driveDir(di), "many/gone.txt").toPath(), File(dir, "nowhere").toPath())
        // Cleared so await waits for the second run and not the first run's result.
        zip = null
        CoroutineScope(Dispatchers.IO).launch { zip = GlobalContext.get().get<DownloadCloudFolderUseCase>().execute(many.id, "many", out.path) }
        assertEquals(true, await("the second download", 30_000) { zip } is com.android.common.models.Result.Error)
    }

    companion object {
        /**
         * Created once per class and shared by all tests; stopServers deletes it.
         */
        private val dir = Files.createTempDirectory("graph").toFile()
        /**
         * Lazy, so the server starts on first use, which is the graphUrl read in startServers.
         */
        private val graph by lazy { GraphServer(dir).apply { start() } }
        /**
         * Turns on OneDrive and SharePoint for every user with minimum version 1 on both
         * platforms.
         */
        private const val STRATEGY = """{"global_premium":"","clouds":[
            {"cloud":"one_drive","minVersion":{"android":"1","ios":"1"},"active":"ALL"},
            {"cloud":"sharepoint","minVersion":{"android":"1","ios":"1"},"active":"ALL"}]}"""

        @BeforeClass
        @JvmStatic
        fun startServers() {
            ProgramServers.start()
            // Must be set before any test builds AuthenticationHelpers, since they take their
            // Graph URL from this property.
            System.setProperty(AuthenticationHelpers.GRAPH_URL_PROPERTY, graph.graphUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            // Cleared first, so no later test class reaches this server after it closes.
            System.clearProperty(AuthenticationHelpers.GRAPH_URL_PROPERTY)
            graph.close()
            dir.deleteRecursively()
        }
    }
}
