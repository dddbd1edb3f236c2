/*
 * Checks how an image_viewer CTA is handled: CtaClickUtil.onCtaClick is called on a bare activity,
 * and the intent it starts, if any, is read from the shadow. A local HttpServer on a free port
 * serves a 4x4 PNG and counts requests, so the test can show the image was never fetched. The
 * viewer is only created, never resumed, and its private launchState delegate is read by
 * reflection. The same download is then run directly through ImportUtils from Koin to show it ends
 * in the licence exception.
 */
package com.android.ilovepdf.ui.activity.imageViewer

import android.app.Activity
import android.net.Uri
import com.android.domain.PathsProvider
import com.android.ilovepdf.utils.ImportUtils
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.koin.core.context.GlobalContext
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.settle
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.ui.utils.CtaClickUtil
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Viewing a linked image: an "image_viewer" CTA opens ImageActivityCompose on the link, whose view model downloads
 * it through ImportUtils. The download first initialises the PDF SDK, whose licence check accepts no key, so the
 * job stops there: the image is never fetched and the viewer stays on its loading screen.
 */
@RunWith(RobolectricTestRunner::class)
class ImageLinkTest {
    private var crash: Throwable? = null
    /**
     * Incremented by the handler on every request to /photo.png; both checks in the first test
     * expect it to stay at 0.
     */
    private val requests = AtomicInteger()
    private lateinit var host: HttpServer

    @Before
    fun setUp() {
        AppTestSupport.device { crash = it }
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, read back later through host.address.port; a
        // backlog of 0 means the system default.
        host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/photo.png") { ex ->
                requests.incrementAndGet()
                ex.responseHeaders.add("Content-Type", "image/png")
                // A fixed length is declared, so the body is sent with that exact size rather than
                // chunked.
                ex.sendResponseHeaders(200, png.size.toLong())
                ex.responseBody.use { it.write(png) }
            }
            start()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // stop(0) closes at once without waiting for open exchanges to finish.
        host.stop(0)
        assertNull(crash)
    }

    /**
     * Starts a bare activity, hands it an image viewer CTA with the given params, and returns the
     * intent the click started, or null when nothing was started.
     */
    private fun clickImageCta(params: Map<String, String>) =
        Robolectric.buildActivity(Activity::class.java).setup().get().let { screen ->
            CtaClickUtil.onCtaClick(screen, Cta(Cta.TYPE_IMAGE_VIEWER, params))
            shadowOf(screen).nextStartedActivity
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun linkedImageStopsAtTheSdkLicenceCheck_notFetchedAndStillLoading() {
        val url = "http://127.0.0.1:${host.address.port}/photo.png"
        val intent = clickImageCta(mapOf("image_link" to url))
        assertEquals(ImageActivityCompose::class.java.name, intent.component?.className)

        // created, not shown: the loading screen's endless pulse would keep Robolectric's looper busy forever
        val viewer = Robolectric.buildActivity(ImageActivityCompose::class.java, intent).create().get()
        // Gives the viewer's background work time to run before the checks below.
        settle(3_000)
        assertEquals(0, requests.get())
        assertFalse(viewer.isFinishing)
        // Kotlin keeps a delegated property's delegate in a field named after the property plus
        // $delegate. It is read by reflection and cast to a Compose State, and its value's text
        // must still be Loading.
        val state = ImageActivityCompose::class.java.getDeclaredField("launchState\$delegate")
            .apply { isAccessible = true }.get(viewer) as androidx.compose.runtime.State<*>
        assertEquals("Loading", state.value.toString())
        // the download the view model asks for, from the program's ImportUtils: refused by the licence check
        val download = CoroutineScope(Dispatchers.IO).async {
            GlobalContext.get().get<ImportUtils>().downloadFile(listOf(Uri.parse(url)), GlobalContext.get().get<PathsProvider>().getILovePDFPath())
        }
        // getCompleted may only be called on a completed Deferred, so the test waits for
        // completion first.
        waitFor("the download's result") { download.isCompleted }
        // The download's failure must be the licence exception, not a network error.
        assertTrue(download.getCompleted().exceptionOrNull() is InvalidPSPDFKitLicenseException)
        // Still zero: the licence check ends the job before any request reaches the local server.
        assertEquals(0, requests.get())
    }

    @Test
    fun ctaWithoutALinkOpensNothing_andABlankLinkClosesTheViewer() {
        // Without an image_link param, the click starts no activity.
        assertNull(clickImageCta(emptyMap()))
        // A link made only of a space still opens the viewer, which finishes itself as soon as it
        // is created.
        val viewer = Robolectric.buildActivity(ImageActivityCompose::class.java, clickImageCta(mapOf("image_link" to " "))).create().get()
        assertTrue(viewer.isFinishing)
    }
}
