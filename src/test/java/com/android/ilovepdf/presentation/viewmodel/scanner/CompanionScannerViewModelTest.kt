/*
 * Drives CompanionScannerViewModel, taken from the global Koin context, against a WebSocket peer
 * on the loopback interface and against local files that act as scanned pages. WebTaskSocket
 * answers the upgrade handshake, pushes its fixed texts and queues every text frame the app sends,
 * and the first test polls that queue. The second test feeds upload progress straight into the
 * view model and watches its LiveData. Background threads put uncaught errors into a shared field
 * that waitFor rethrows and tearDown asserts empty, so a crash on another thread fails the test
 * that caused it.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import android.app.Activity
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import org.koin.core.error.ClosedScopeException
import android.os.Looper
import androidx.lifecycle.LiveData
import com.android.common.socket.ConnectionStatus
import com.android.ilovepdf.presentation.utils.UploadParams
import com.android.ilovepdf.ui.model.UploadProgress
import java.io.DataInputStream
import java.io.File
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The companion session over a websocket on 127.0.0.1 and the upload bookkeeping of CompanionScannerViewModel. */
@RunWith(RobolectricTestRunner::class)
class CompanionScannerViewModelTest {
    /**
     * The latest uncaught error from any thread, written by the default handler and read by
     * waitFor and tearDown.
     */
    private var failure: Throwable? = null

    /**
     * Errors that are, or are caused by, a ClosedScopeException are not recorded; any other
     * uncaught error on any thread is kept.
     */
    @Before fun catchBackgroundFailures() = Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException && e.cause !is ClosedScopeException) failure = e }

    /**
     * Koin is stopped before the check, so it is stopped even when a recorded background failure
     * fails the test.
     */
    @After fun tearDown() { stopKoin(); assertNull(failure) }

    /**
     * Polls for up to 15 seconds and rethrows a recorded background failure at once instead of
     * waiting out the timeout.
     */
    private fun waitFor(what: String, condition: () -> Boolean) =
        AppTestSupport.waitFor(what, 15_000) { failure?.let { throw it }; condition() }

    /**
     * Records every value the LiveData emits from now on, in order; the observer is never removed,
     * so the list keeps growing for the rest of the test.
     */
    private fun <T> LiveData<T>.values() = mutableListOf<T>().also { list -> observeForever { list.add(it) } }

    /** The web task's end of the socket: accepts its clients, sends each [toSend] as text frames, queues the texts it receives. */
    class WebTaskSocket(private val toSend: List<String>) {
        /**
         * Port 0 lets the system pick a free port; the backlog is one and the socket is bound to
         * loopback only.
         */
        val server = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())
        val received = LinkedBlockingQueue<String>()
        /**
         * Built on each read from the port that was actually bound.
         */
        val url get() = "ws://127.0.0.1:${server.localPort}/"

        /**
         * The accept loop ends when the server socket is closed, because accept throws and
         * runCatching swallows the exception.
         */
        init {
            // each connection (the app reconnects when it comes back to the foreground) gets the web's greeting
            thread(isDaemon = true) { runCatching { while (true) server.accept().let { thread(isDaemon = true) { talk(it) } } } }
        }

        /**
         * Plays the server side of one WebSocket connection until the peer goes away; any error,
         * including end of stream, ends it quietly through runCatching.
         */
        private fun talk(socket: java.net.Socket) {
            runCatching {
                val input = DataInputStream(socket.getInputStream())
                // Reads request lines up to the first blank one and takes the Sec-WebSocket-Key
                // value; a request without that header makes first throw, and the connection is
                // dropped.
                val key = generateSequence { input.readLine()?.takeIf { it.isNotEmpty() } }
                    .first { it.startsWith("Sec-WebSocket-Key:", ignoreCase = true) }.substringAfter(':').trim()
                // Skips the remaining headers up to the blank line, so the next read starts at the
                // first frame.
                while (input.readLine()?.isNotEmpty() == true) continue
                // The accept value is the Base64 SHA-1 of the key joined with the fixed handshake
                // GUID, which the client checks before it completes the upgrade.
                val accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest("${key}258EAFA5-E914-47DA-95CA-C5AB0DC85B11".toByteArray()))
                val out = socket.getOutputStream()
                out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
                // Each text goes out as one final text frame (0x81) with an unmasked one-byte
                // length, so every text sent this way must stay under 126 bytes.
                toSend.forEach { text -> text.toByteArray().let { out.write(byteArrayOf(0x81.toByte(), it.size.toByte()) + it) } }
                out.flush()
                while (true) {
                    // The low four bits of the first byte are the opcode.
                    val opcode = input.readUnsignedByte() and 0x0F
                    // A length of 126 means a 16-bit length follows, and 127 means a 64-bit
                    // length, cut to Int; any smaller value is the length itself.
                    val length = (input.readUnsignedByte() and 0x7F).let { if (it == 126) input.readUnsignedShort() else if (it == 127) input.readLong().toInt() else it }
                    // Client frames carry a 4-byte mask, and payload byte i is XORed with mask[i %
                    // 4].
                    val mask = ByteArray(4).also { input.readFully(it) }
                    val payload = ByteArray(length).also { input.readFully(it) }.mapIndexed { i, b -> (b.toInt() xor mask[i % 4].toInt()).toByte() }
                    // Only text frames are queued; control frames such as ping or close are read
                    // and dropped.
                    if (opcode == 1) received.add(String(payload.toByteArray()))
                }
            }
        }
    }

    @Test
    fun sessionConnectsReceivesTheWebInfoAndSendsText() {
        val web = WebTaskSocket(listOf("""{"type":"web_info","data":{"explorer":"Firefox","logged_user_name":"Ana","logged_user_id":"7"}}"""))
        val vm = GlobalContext.get().get<CompanionScannerViewModel>()
        val statuses = vm.connectionInfoLiveData.values()
        val events = vm.infoEventLiveData.values()

        vm.init(web.url, UploadParams(serverUrl = "127.0.0.1:1", taskId = "task-1"))
        // the socket follows the app's foreground: the scanner's screen starts after init, as its onCreate calls it
        Robolectric.buildActivity(Activity::class.java).setup()
        waitFor("connected") { ConnectionStatus.Connected in statuses }
        waitFor("web info") { events.isNotEmpty() }
        // single fails if more than one event arrived.
        val info = (events.single() as CompanionScannerViewModel.InfoEvent.WebInfo).payload
        // The JSON keys explorer, logged_user_name and logged_user_id come out as explorer,
        // username and userId.
        assertEquals(listOf("Firefox", "Ana", "7"), listOf(info.explorer, info.username, info.userId))

        // on connecting, the phone subscribes to the web task's channel
        val subscribe = web.received.poll(10, TimeUnit.SECONDS)!!
        // The received text serves as the failure message, so a wrong subscribe shows what was
        // sent.
        assertTrue(subscribe, subscribe.contains("\"type\":\"subscribe\"") && subscribe.contains("\"channel\":\"task-1\""))
        vm.sendMessage("hello")
        // messages go as JSON, like the events
        assertEquals("\"hello\"", web.received.poll(10, TimeUnit.SECONDS))
        // Closing the server ends the accept loop started in init.
        web.server.close()
    }

    @Test
    fun finishedUploadsLeaveTheListAndTheLastOneFinishesTheSession() {
        val vm = GlobalContext.get().get<CompanionScannerViewModel>()
        // No peer is started here, and the test only uses the upload side of the view model.
        vm.init("ws://127.0.0.1:1/", UploadParams(serverUrl = "127.0.0.1:1", taskId = "task-1"))
        // The page files live under filesDir/companion, and each one holds its own name as
        // content.
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "companion").apply { mkdirs() }
        val (a, b) = listOf("a.jpg", "b.jpg").map { File(dir, it).apply { writeText(it) } }
        val progress = vm.uploadProgressLiveData.values()
        val finished = vm.finishProcessLiveData.values()

        // Page a at 40 percent enters the progress list.
        vm.onUploadProgressReceived(UploadProgress(a.path, 40))
        waitFor("progress") { progress.isNotEmpty() }
        // Page b at 100 percent is deleted and dropped from the list while a stays; no finish
        // follows, because no last page has been named yet.
        vm.onUploadProgressReceived(UploadProgress(b.path, 100))
        waitFor("b uploaded") { !b.exists() }
        assertEquals(listOf(UploadProgress(a.path, 40)), progress.last())
        assertEquals(emptyList<Any>(), finished)

        vm.onFinish(a.path) // the last page
        vm.onUploadProgressReceived(UploadProgress(a.path, 100))
        // Once the page passed to onFinish reaches 100, its file is deleted, the list empties and
        // finishProcessLiveData emits.
        waitFor("finished") { finished.isNotEmpty() }
        assertFalse(a.exists())
        assertEquals(emptyList<UploadProgress>(), progress.last())
    }
}
