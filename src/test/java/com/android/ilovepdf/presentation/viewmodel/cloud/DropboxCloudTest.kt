/*
 * Runs the app's Dropbox features under Robolectric against a local HTTPS server that keeps each
 * account's files in a folder of its own. setUp starts that server with a fresh folder and points
 * the Dropbox SDK at it through a system property. tearDown clears the SDK's singleton, stops
 * Koin, clears the property, closes the server and then fails the test if the device hook caught a
 * crash. Each test signs accounts in through the SDK's real OAuth activities using the signIn
 * helper. It then drives the Files tab, the repository, view models, services or a Compose
 * thumbnail, and checks the result against the files on the server's disk.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.unit.dp
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudType
import com.android.common.models.FileManagerChanges
import com.android.common.models.OpenFileResult
import com.android.common.models.Result
import com.android.domain.FilesRepository
import com.android.domain.usecases.cloud.GetCloudLoggedAccountsUseCase
import com.android.domain.usecases.cloud.SeeCloudAccountStorageCapacityUseCase
import com.android.domain.CloudQueueManager
import com.android.domain.models.CloudQueue
import com.android.domain.models.QueueStatus
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.service.cloud.SaveCloudFileAsCopyService
import com.android.ilovepdf.service.cloud.UpdateCloudFileCommand
import com.android.ilovepdf.service.cloud.UpdateCloudFileService
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.DropboxServer
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.DropboxSignInActivity
import com.android.ilovepdf.utils.CloudImageLoader
import com.dropbox.core.android.AuthActivity
import com.mobile.ilovepdf.tooltips.TooltipKit
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.dropboxsdk.DropboxXiLovePDFAuthActivity
import com.solsatro.dropboxsdk.common.SDKSingletonHolder
import com.solsatro.dropboxsdk.api.DropboxAppConfig
import com.solsatro.dropboxsdk.api.DropboxCredentialUtil
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Dropbox against the DropboxServer stand-in, which the setting DropboxAppConfig.HOST_PROPERTY
 * points the Dropbox SDK at; the sign-in runs the app's and the SDK's own OAuth code, with the app key the
 * placeholder that the code holds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DropboxCloudTest {
    /**
     * Started once for the whole class, so every test shares the same running servers.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()

        /**
         * Fill colour of the test PNGs; showsGreen looks for pixels near it to tell that a
         * thumbnail was drawn.
         */
        private const val GREEN = 0x20B040
        /**
         * Remote config value given under pro_cloud_strategy; it lists dropbox as active for ALL,
         * with minVersion 1 on both platforms.
         */
        private const val STRATEGY = """{"global_premium":"","clouds":[{"cloud":"dropbox","minVersion":{"android":"1","ios":"1"},"active":"ALL"}]}"""
    }

    /**
     * Gives each test new folders for the server's storage, downloads and tool inputs, deleted
     * after the test.
     */
    @get:Rule val temp = TemporaryFolder()
    private lateinit var dropbox: DropboxServer
    /**
     * Set by the hook registered in setUp, possibly from another thread; tearDown asserts it is
     * still null.
     */
    private var crash: Throwable? = null
    /**
     * A getter rather than a stored value, because each test runs with a new Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Any uncaught failure is stored in crash rather than lost, so tearDown can report it.
        AppTestSupport.device { crash = it }
        // The server is built with the same app key the sign-in intents use. pageSize 2 makes a
        // folder of three files need two listing calls. Its certificate is trusted so
        // HttpsURLConnection and the SDK accept it.
        dropbox = DropboxServer(DropboxAppConfig().apiKey, temp.newFolder("dropbox"), pageSize = 2).start().trustItsCertificate()
        // Must be set before the app makes any Dropbox call in the test; every request then goes
        // to the local server.
        System.setProperty(DropboxAppConfig.HOST_PROPERTY, dropbox.host)
    }

    @After
    fun tearDown() {
        // the SDK's manager is one per process; the next test's Application starts it again
        SDKSingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(DropboxManager, null)
        // Koin refuses to start while a context is already running, so it is stopped for the next
        // test's Application.
        stopKoin()
        System.clearProperty(DropboxAppConfig.HOST_PROPERTY)
        dropbox.close()
        // Asserted last so that the cleanup above still runs when a crash was recorded.
        assertNull(crash)
    }

    /** The sign-in that [start] opens: the SDK's AuthActivity, the sign-in page in the browser, the redirect back. */
    private fun signIn(account: DropboxServer.Account, start: Intent, beforeReturn: () -> Unit = {}) {
        // The server is told about the account before the flow starts, so the sign-in page can
        // answer for it.
        dropbox.signIn(account)
        val signIn = Robolectric.buildActivity(DropboxXiLovePDFAuthActivity::class.java, start).setup()
        // Robolectric records the activity a launched activity starts; that intent is replayed by
        // hand to open the next screen.
        val sdk = shadowOf(signIn.get()).nextStartedActivity
        val auth = Robolectric.buildActivity(AuthActivity::class.java, sdk).setup()
        val page = shadowOf(auth.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // the browser: the sign-in page answers with the app's redirect, which the manifest gives to the SDK's AuthActivity
        val redirect = (URL(page.dataString).openConnection() as HttpsURLConnection).run { instanceFollowRedirects = false; getHeaderField("Location") }
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Checks that the manifest sends the browser's redirect to the SDK's AuthActivity, as a
        // real device would.
        assertEquals(AuthActivity::class.java.name, app.packageManager.resolveActivity(back, 0)?.activityInfo?.name)
        // Delivering the redirect completes the SDK's OAuth step, so the activity finishes.
        auth.newIntent(back)
        assertTrue(auth.get().isFinishing)
        // Runs after the SDK holds the result but before the app's sign-in activity resumes and
        // fetches the account.
        beforeReturn()
        signIn.pause().resume()  // back from the SDK's sign-in
        AppTestSupport.waitFor("the sign-in to finish") { signIn.get().isFinishing }
    }

    /** Waits for a node with [text]; under Robolectric the tab's new content is laid out when the window draws. */
    private fun drawn(activity: Activity, text: String): SemanticsNode = await("a node '$text'") {
        // Drawing into a throwaway bitmap forces layout of newly shown content; nothing is read
        // from the bitmap.
        activity.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        Screens.idle(50)
        // Null until a node with the text exists, so await keeps retrying.
        Screens.nodes(activity.window.decorView).firstOrNull { text in it.texts() }
    }

    /** The repository's result, called off the main thread as the view models call it. */
    private fun <T> ok(call: suspend () -> Result<T>): T =
        when (val result = io(call)) { is Result.Success -> result.data; is Result.Error -> throw AssertionError("$result", result.exception) }

    /**
     * The call runs on the IO dispatcher, like the view models' calls, and blocks the test thread
     * until it returns.
     */
    private fun <T> io(call: suspend () -> T): T = runBlocking(Dispatchers.IO) { call() }

    /** Draws [activity]'s window; Unit once it shows the green photo. */
    private fun showsGreen(activity: Activity): Unit? {
        // Draws the whole window into a bitmap of the decor view's size.
        val shot = activity.window.decorView.run { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) } }
        Screens.idle(50)
        val pixels = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        // A pixel counts when each of its three 8-bit channels is within 24 of GREEN's. For
        // example, 0x30A050 differs by 16 in each and counts. The result is Unit only when more
        // than 400 pixels match, so await finishes then.
        return Unit.takeIf { pixels.count { p -> listOf(16, 8, 0).all { Math.abs((p shr it and 255) - (GREEN shr it and 255)) < 24 } } > 400 }
    }

    private fun signedIn(email: String): DropboxServer.Account =
        dropbox.account(email, email.substringBefore('@')).also { signIn(it, DropboxXiLovePDFAuthActivity.getInstance(app, DropboxAppConfig().apiKey)) }

    @Test
    fun connectFromTheFilesTab_listsTheAccountAnImagesThumbnailAndItsCapacity_andDisconnectRevokesIt() {
        // quota 10_000 is the total that the capacity check expects; the two files below make up
        // the used space.
        val ann = dropbox.account("ann@example.com", "Ann", quota = 10_000)
        File(ann.dir, "a.pdf").writeBytes(ByteArray(1500))
        val photo = File(ann.dir, "photo.png")
        // An 800 by 600 solid-GREEN PNG, large enough that its thumbnail passes showsGreen's pixel
        // count.
        ImageIO.write(BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color(GREEN); fillRect(0, 0, 800, 600) } }, "png", photo)
        AppTestSupport.remoteConfig("pro_cloud_strategy" to STRATEGY)
        AppTestSupport.online()
        // Clears the process-wide WorkManager so that the startup provider below can set it up
        // again for this test's Application.
        WorkManagerImpl.setDelegate(null)
        // Runs the androidx.startup initializers declared for the app package, as app launch
        // would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        AppTestSupport.settle()
        Screens.node(main.get(), "Files").click()
        drawn(main.get(), "Add account").click()
        // The "Add account" click launches the Dropbox sign-in; its intent is the start of the
        // sign-in flow.
        val start = await("the Dropbox sign-in") { shadowOf(main.get()).nextStartedActivity }
        main.pause()  // the sign-in covers the main screen
        signIn(ann, start)
        main.resume()
        // Once back on the main screen, the new account appears under its email; opening it lists
        // its files.
        drawn(main.get(), "ann@example.com").click()

        // the account's files: the photo's row shows its thumbnail
        drawn(main.get(), "photo.png")
        // The row's thumbnail is loaded from the server, so showsGreen is polled until the image
        // is drawn.
        await("the photo's thumbnail") { showsGreen(main.get()) }

        // Cloud modules are loaded for Dropbox before the use case is fetched from Koin and asked
        // for logged accounts.
        val accounts = io { GlobalContext.get().get<ModuleUtils>().loadCloudModules(CloudType.Dropbox); GlobalContext.get().get<GetCloudLoggedAccountsUseCase>().execute() }
        assertEquals(listOf(ann.id to "ann@example.com"), (accounts as Result.Success).data.map { it.id to it.email })
        val space = io { GlobalContext.get().get<SeeCloudAccountStorageCapacityUseCase>().execute(CloudType.Dropbox, ann.id) }
        // Used space is the 1500-byte PDF plus the PNG's size, against the 10_000 quota.
        assertEquals(1500L + photo.length() to 10_000L, space?.usedSpace to space?.totalSpaceSize)

        // the account menu's "Cloud log out" opens the logout screen for the account's id
        val token = DropboxCredentialUtil(app).getCredentialByUserId(ann.id)!!.accessToken
        val logout = Robolectric.buildActivity(DropboxSignInActivity::class.java, DropboxSignInActivity.getLogoutIntent(app, ann.id)).setup()
        AppTestSupport.waitFor("the logout to finish") { logout.get().isFinishing }
        // Revocation finishes after the logout screen closes, so it is polled on the server side.
        AppTestSupport.waitFor("the token to be revoked") { !dropbox.isValid(token) }
        assertNull(DropboxCredentialUtil(app).getCredentialByUserId(ann.id))
        assertEquals(emptyList<String>(), DropboxCredentialUtil(app).getLoggedUsers().map { it.email })
        // The main activity is torn down before the tooltip reset below.
        main.pause().stop().destroy()
        // the tooltips' progress outlives the test's Application (the engine waits on the main looper)
        val reset = thread { runBlocking { TooltipKit.resetAll() } }
        // Polls until the reset thread has ended.
        AppTestSupport.waitFor("the tooltips reset") { !reset.isAlive }
    }

    @Test
    fun aSignInWhoseAccountRequestFails_closesWithoutAnAccount() {
        // An account on the server that never ends up stored in the app.
        val dee = dropbox.account("dee@example.com", "Dee")
        // offline once the sign-in is done: the account request that follows it fails
        signIn(dee, DropboxXiLovePDFAuthActivity.getInstance(app, DropboxAppConfig().apiKey)) {
            System.setProperty(DropboxAppConfig.HOST_PROPERTY, "[::ffff:127.0.0.1]:1")
        }
        // The failed account request leaves no stored credential, so no user is listed.
        assertEquals(emptyList<String>(), DropboxCredentialUtil(app).getLoggedUsers().map { it.email })
    }

    @Test
    fun aComposeCloudThumbnailOfAnImageShowsIt() {
        // Signed in first, so the repository and the image loader both have bob's credential.
        val bob = signedIn("bob@example.com")
        ImageIO.write(BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color(GREEN); fillRect(0, 0, 800, 600) } }, "png", File(bob.dir, "photo.png"))
        // The listing gives the photo's provider file id, which the thumbnail composable needs.
        val photo = ok { GlobalContext.get().get<FilesRepository>().getFiles(FileId(FileProvider.DROPBOX, bob.id, "")) }.items.single()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Composes CloudThumbnail alone in a bare ComponentActivity, apart from the app's screens.
        activity.setContent { GlobalContext.get().get<CloudImageLoader>().CloudThumbnail(Modifier.size(100.dp), CloudType.Dropbox, "png", photo.id.providerFileId) }
        await("the photo's thumbnail") { showsGreen(activity) }
    }

    @Test
    fun browseCreateRenameDeleteDownloadOpenAndUpload() {
        val bob = signedIn("bob@example.com")
        // Each file's text is its own name, so later reads show which file ended up where.
        listOf("a.pdf", "b.pdf", "c.pdf").forEach { File(bob.dir, it).writeText(it) }
        val files = GlobalContext.get().get<FilesRepository>()
        val root = FileId(FileProvider.DROPBOX, bob.id, "")

        // two per page: the next page follows the cursor
        val first = ok { files.getFiles(root) }
        // The first page holds two items because of pageSize 2; its cursor fetches the remaining
        // one.
        val second = ok { files.getFiles(root, cursor = first.nextCursor) }
        assertEquals(listOf("a.pdf", "b.pdf") to listOf("c.pdf"), first.items.map { it.name } to second.items.map { it.name })
        // a.pdf and b.pdf come from the first page; later steps work on them by id.
        val (a, b) = first.items

        // Creating a folder yields exactly one change, an Upsert holding the new folder's item.
        val docs = (ok { files.addFolder(root, "Docs") }.single() as FileManagerChanges.Upsert).item
        assertTrue(docs.isFolder && File(bob.dir, "Docs").isDirectory)
        // The rename keeps the content, so report.pdf still reads "a.pdf".
        ok { files.renameFile(a.id, "report.pdf") }
        assertEquals("a.pdf", File(bob.dir, "report.pdf").readText())
        // a name another file has is refused, and both stay
        assertTrue(io { files.renameFile(a.id, "b.pdf") } is Result.Error)
        assertEquals("a.pdf" to "b.pdf", File(bob.dir, "report.pdf").readText() to File(bob.dir, "b.pdf").readText())
        // c.pdf, the only item on the second page, is deleted through its parent and id.
        ok { files.deleteFiles(root, listOf(second.items.single().id)) }
        assertFalse(File(bob.dir, "c.pdf").exists())

        // downloadFile returns the local path it wrote under the downloads folder.
        val downloaded = ok { files.downloadFile(b.id, "b.pdf", temp.newFolder("downloads").path) }
        assertEquals("b.pdf", File(downloaded).readText())
        // The flow may emit several results; the last one holds the local path of the opened file.
        val opened = io { files.getFileToOpen(a.id).toList().last() }
        assertEquals("a.pdf", File((opened as OpenFileResult.Path).path).readText())

        // uploads into the folder; the same name again is kept beside it
        val local = temp.newFile("up.pdf").apply { writeText("up") }
        // Uploading the same local file twice into Docs makes the second copy's name get " (1)".
        repeat(2) { ok { files.uploadFile(FileProvider.DROPBOX, bob.id, docs.id.providerFileId, local.path) } }
        assertEquals(listOf("up (1).pdf", "up.pdf"), File(bob.dir, "Docs").list()!!.sorted())
    }

    @Test
    fun aFileToOpenIsFetchedUnderItsOwnAccountWhenTheFlowIsCollectedAfterAnotherAccountsCall() {
        val bob = signedIn("bob@example.com")
        // Two accounts are signed in, so the repository holds credentials for both.
        val cy = signedIn("cy@example.com")
        File(bob.dir, "a.pdf").writeText("bob's")
        val files = GlobalContext.get().get<FilesRepository>()
        val a = ok { files.getFiles(FileId(FileProvider.DROPBOX, bob.id, "")) }.items.single()

        // the flow is collected after a call under the other account, as a caller may collect it later
        val open = io { files.getFileToOpen(a.id) }
        ok { files.getFiles(FileId(FileProvider.DROPBOX, cy.id, "")) }
        val opened = io { open.toList().last() }
        // The content proves bob's file was fetched even though cy's call came in between.
        assertEquals("bob's", File((opened as OpenFileResult.Path).path).readText())
    }

    @Test
    fun overwriteAfterAToolSaveAsCopyAndAFileAsAToolsInput() {
        val cy = signedIn("cy@example.com")
        File(cy.dir, "In").mkdirs()
        File(cy.dir, "In/doc.pdf").writeText("v1")
        val files = GlobalContext.get().get<FilesRepository>()
        val folder = ok { files.getFiles(FileId(FileProvider.DROPBOX, cy.id, "")) }.items.single()
        // cy's root holds only the In folder, and In holds only doc.pdf.
        val doc = ok { files.getFiles(folder.id) }.items.single()

        // a tool's input: the picked Dropbox file is downloaded for the tool
        val download = GlobalContext.get().get<DownloadCloudFilesViewModel>()
        // Downloads the picked file into the input folder, as when it is chosen for a tool.
        download.downloadFiles(listOf(FileModel.toFileModel(doc).cloudFileData!!), temp.newFolder("input").path)
        // Waits until the state reports finished; its map holds the single downloaded path.
        val input = File(download.stateLiveData.await(15_000) { it.finished }.downloadedPaths.values.single())
        assertEquals("v1", input.readText())

        // the tool's result overwrites the cloud file at the revision it was read at; a second overwrite from that
        // same, now stale, revision is refused and leaves the newer content
        input.writeText("v2")
        // The command carries the revision from the listing, the revision the input was read at.
        val command = UpdateCloudFileCommand.UpdateDropboxFile(doc.id.providerFileId, input.path, "doc.pdf", cy.id, doc.cloudFileInfo!!.revision!!)
        // Each startCommand call uses a new start id (1, 2, 3).
        Robolectric.buildService(UpdateCloudFileService::class.java, UpdateCloudFileService.getIntent(app, command)).create().startCommand(0, 1)
        AppTestSupport.waitFor("the overwrite") { File(cy.dir, "In/doc.pdf").readText() == "v2" }
        input.writeText("v3")
        Robolectric.buildService(UpdateCloudFileService::class.java, UpdateCloudFileService.getIntent(app, command)).create().startCommand(0, 2)
        // The stale overwrite surfaces only as the generic error toast.
        AppTestSupport.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.generic_error) }
        assertEquals("v2", File(cy.dir, "In/doc.pdf").readText())

        // saved as a copy beside the original, through the upload queue
        val copy = UploadFileToCloudCommand.UploadParams(folder.id.providerFileId, listOf(input.path), CloudTypeModel.Dropbox, cy.id, doc.id.providerFileId)
        Robolectric.buildService(SaveCloudFileAsCopyService::class.java, SaveCloudFileAsCopyService.getIntent(app, copy)).create().startCommand(0, 3)
        AppTestSupport.waitFor("the copy") { File(cy.dir, "In").list()!!.size == 2 }
        // The copy lands beside the original as "doc (1).pdf" with the newest content, and the
        // original keeps v2.
        assertEquals(mapOf("doc.pdf" to "v2", "doc (1).pdf" to "v3"), File(cy.dir, "In").listFiles()!!.associate { it.name to it.readText() })
        // The file can appear before the queue entry is marked done, so the single upload entry is
        // polled until COMPLETED.
        AppTestSupport.waitFor("the queued copy to complete") {
            io { GlobalContext.get().get<CloudQueueManager>().getCloudQueue() }.filterIsInstance<CloudQueue.UploadFile>().single().status == QueueStatus.COMPLETED
        }
    }
}
