/*
 * Drives the companion scanner end to end under Robolectric, with a PDF API stub server playing
 * the worker API. Each test first asks that server over HTTP for a token and an imagepdf task. It
 * then follows a browsable link that carries the websocket URL, the API host and the task id,
 * through SplashScreenActivity into CompanionScannerActivity. The server and its temporary work
 * directory live in the companion object and are shared by every test, so startWorker must run
 * before any webTask call and stopWorker only after the last test. Each test closes its own
 * WebTaskSocket server at the end, and tearDown fails the test if the device callback stored a
 * throwable.
 */
package com.android.ilovepdf.ui.activity.companion_scanner

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.android.ilovepdf.ILovePdfApplication
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerViewModelTest.WebTaskSocket
import com.android.ilovepdf.service.companion.scanner.ImageUploadService
import com.android.ilovepdf.ui.activity.SplashScreenActivity
import com.google.gson.JsonParser
import com.solsatro.ilovepdfsdk.stubs.server.PdfApiServer
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import kotlin.random.Random
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The companion scanner opened by a web task's link through the splash screen: the PDF API stand-in is the worker
 * API and a websocket on this machine is the web task's end.
 */
@RunWith(RobolectricTestRunner::class)
class CompanionScannerLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by the callback handed to AppTestSupport.device in open, and asserted last in
     * tearDown, so a failure reported away from the test thread still fails the test.
     */
    private var crash: Throwable? = null

    /**
     * Koin is stopped before the assertion: if the assertion ran first and threw, the
     * Application's Koin context would stay started for the next test.
     */
    @After
    fun tearDown() { stopKoin(); assertNull(crash) }

    /** The web task (the host's part): a token and a task on the worker API, and its socket. */
    private fun webTask(): Pair<String, WebTaskSocket> {
        val http = OkHttpClient()
        // Executes the request synchronously, closes the response through use, and parses the body
        // as a JSON object; a response without a body throws at the double bang.
        fun call(request: Request) = http.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        // The public_key sent is PROJECT, the same id the server was started with and the one set
        // as the SDK project id property, so the token is issued for that project.
        val token = call(Request.Builder().url(server.baseUrl + "auth")
            .post("""{"public_key":"$PROJECT"}""".toRequestBody("application/json".toMediaType())).build())["token"].asString
        // The token is sent as a Bearer header to start an imagepdf task. The returned task id
        // becomes the link's taskId, and it also names the folder under work where the third test
        // finds the uploaded file.
        val task = call(Request.Builder().url(server.baseUrl + "start/imagepdf").header("Authorization", "Bearer $token").build())["task"].asString
        // The socket is built with one scripted web_info message, and its url becomes the link's
        // wsWorkerHost parameter.
        return task to WebTaskSocket(listOf("""{"type":"web_info","data":{"explorer":"Firefox","logged_user_name":"Ana","logged_user_id":"7"}}"""))
    }

    /** Follows the link as the system does: the splash screen (all-files access granted), then the scanner. */
    private fun open(task: String, web: WebTaskSocket): CompanionScannerActivity {
        // Registered before any activity starts, so crashes during both the splash screen and the
        // scanner are recorded.
        AppTestSupport.device { crash = it }
        ShadowEnvironment.addExternalDir("storage")
        // the upload service bound as the system binds it
        val service = Robolectric.buildService(ImageUploadService::class.java).create().get()
        val intent = Intent(app, ImageUploadService::class.java)
        // Robolectric does not bind real services, so the shadow application is told to answer a
        // bindService for this intent with the binder of the service instance created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, ImageUploadService::class.java), service.onBind(intent))
        // Three query parameters: the websocket URL, the stub server's host and the task id.
        val link = Uri.parse("https://www.docsapp.example/scanner").buildUpon().appendQueryParameter("wsWorkerHost", web.url)
            .appendQueryParameter("apiWorkerHost", server.host).appendQueryParameter("taskId", task).build()
        // ACTION_VIEW with CATEGORY_BROWSABLE is the form a browser uses for a tapped link, so the
        // splash screen receives it as a deep link.
        val splash = Screens.start<SplashScreenActivity>(Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE))
        // If the splash screen started an activity for a result, the MANAGE_EXTERNAL_STORAGE
        // app-op is set to allowed for this uid and package before RESULT_OK is fed back. The
        // splash screen's check on return then sees access granted; when no result was requested,
        // this step is skipped.
        shadowOf(splash).nextStartedActivityForResult?.let {
            shadowOf(app.getSystemService(AppOpsManager::class.java))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
            shadowOf(splash).receiveResult(it.intent, Activity.RESULT_OK, null)
        }
        // Runs the main looper 100 ms at a time until the splash screen starts its next activity,
        // whose intent is then used to build the scanner.
        val next = await("the scanner's intent") { Screens.idle(100); shadowOf(splash).nextStartedActivity }
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // fragments are attached before the tests look them up.
        return Robolectric.buildActivity(CompanionScannerActivity::class.java, next).setup().get()
    }

    @Test
    fun firstUseShowsTheGuideOverTheCamera() {
        val (task, web) = webTask()
        val activity = open(task, web)
        // The container's NavHostFragment must hold exactly one child fragment; single throws if
        // there are none or several, and the guide is searched in that child's fragment manager.
        val camera = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.fragments.single()
        // The guide is added asynchronously, so the lookup by tag returns null and is retried
        // between looper runs until it appears.
        val guide = await("the guide") { Screens.idle(100); camera.childFragmentManager.findFragmentByTag("guide") as DialogFragment? }
        assertTrue(guide.isAdded && guide.dialog!!.isShowing)
        web.server.close()
    }

    @Test
    fun aFailedCaptureLeavesTheCaptureButtonOn() {
        // Unlike the first test, camera permission is granted before the scanner opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (task, web) = webTask()
        val activity = open(task, web)
        val camera = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.fragments.single()
        val guide = await("the guide") { Screens.idle(100); camera.childFragmentManager.findFragmentByTag("guide") as DialogFragment? }
        // Dismisses the guide with its skip button before the capture button underneath is used.
        guide.requireView().findViewById<View>(R.id.skip).performClick()
        val button = camera.requireView().findViewById<View>(R.id.includeButton)
        // takeIf yields null while the button is disabled, which keeps await polling until it
        // turns on.
        await("the capture button on") { Screens.idle(100); button.takeIf { it.isEnabled } }
        // the camera stand-in fails every capture
        button.performClick()
        Screens.idle()
        // After all pending looper work, the button must be enabled again, so a failed capture
        // must not leave it disabled.
        assertTrue(button.isEnabled)
        web.server.close()
    }

    @Test
    fun theFirstPageOfASessionReachesTheWorkerAndTheWebTaskHearsOfIt() {
        val (task, web) = webTask()
        val activity = open(task, web)
        // a page of noise, some 100 KB as a JPEG (its body sent twice gives more progress values than the flow buffers)
        val image = BufferedImage(340, 460, BufferedImage.TYPE_INT_RGB).apply { val r = Random(1); for (x in 0 until width) for (y in 0 until height) setRGB(x, y, r.nextInt()) }
        // Written under the app's files directory so its path can be handed to the view model the
        // way a taken page's path would be.
        val page = File(app.filesDir, "page.jpg").apply { ImageIO.write(image, "jpg", this) }
        // Read now so the copy the worker stores can be compared byte for byte.
        val bytes = page.readBytes()
        // what the scanner's page screens hand on once a page is taken (the camera stand-in takes none)
        activity.getViewModel<CompanionScannerViewModel>().onImageCreated(page.path)

        // Each poll drains every queued socket message and keeps the first that mentions
        // uploaded_file; the 60-second limit covers the upload through the worker API.
        val uploaded = await("uploaded_file", 60_000) { Screens.idle(100); generateSequence { web.received.poll() }.firstOrNull { "uploaded_file" in it } }
        // The worker stub stores uploads in a folder under work named after the task; single
        // asserts that exactly one file arrived.
        val stored = File(work, task).listFiles()!!.single()
        // The socket message must name the stored file, which ties the web task's notice to this
        // upload.
        assertTrue(uploaded, stored.name in uploaded)
        assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()))
        web.server.close()
    }

    companion object {
        private const val PROJECT = "companion-project"
        /**
         * Created once per class and handed to the server as the place where it stores uploads.
         */
        private val work = Files.createTempDirectory("worker").toFile()
        private lateinit var server: PdfApiServer

        @BeforeClass
        @JvmStatic
        fun startWorker() {
            server = PdfApiServer(PROJECT, work).start()
            // stopWorker clears the javax.net.ssl trust store properties and the project id
            // property, so later test classes start without them.
            server.trustItsCertificate()
            System.setProperty(ILovePdfApplication.SDK_PROJECT_ID_PROPERTY, PROJECT)
        }

        @AfterClass
        @JvmStatic
        fun stopWorker() {
            server.close()
            listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword", ILovePdfApplication.SDK_PROJECT_ID_PROPERTY)
                .forEach { System.clearProperty(it) }
        }
    }
}
