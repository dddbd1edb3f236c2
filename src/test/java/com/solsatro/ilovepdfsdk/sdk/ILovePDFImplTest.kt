/*
 * Drives each SDK tool end to end: every test writes input PDFs or images into the temporary
 * folder, runs a tool through results or downloaded, and reads the output back with PDFBox or
 * ImageIO. setUp runs in a fixed order: it starts the server, trusts its certificate, inits
 * KoinManager with the server's base URL, and only then builds ILovePDFImpl. results collects the
 * returned Flow of TaskResult, and downloaded also demands a finished task with a single
 * downloaded path. Every params object goes through into, so all outputs land in the shared out
 * folder.
 */
package com.solsatro.ilovepdfsdk.sdk

import android.app.Application
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.CompressParams
import com.solsatro.ilovepdfsdk.params.ConvertImageParams
import com.solsatro.ilovepdfsdk.params.ConvertImageTo
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.NumberPagesParams
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.PdfToImageParams
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.PdfToPdfAParams
import com.solsatro.ilovepdfsdk.params.ProtectParams
import com.solsatro.ilovepdfsdk.params.ResizeImageParams
import com.solsatro.ilovepdfsdk.params.ResizeMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.params.WaterMarkMode
import com.solsatro.ilovepdfsdk.params.WatermarkParams
import com.solsatro.ilovepdfsdk.sdk.di.KoinManager
import com.solsatro.ilovepdfsdk.stubs.server.PdfApiServer
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * The SDK's tools end to end, set up as the app does (KoinManager.init with the custom URL, then ILovePDFImpl), against
 * the stand-in PDF-processing API started on a free local port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ILovePDFImplTest {

    /**
     * TemporaryFolder gives each test a fresh root, deleted afterwards; the server's files, the
     * inputs and the outputs all live under it.
     */
    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var server: PdfApiServer
    private lateinit var sdk: ILovePdfSDK
    private lateinit var out: File

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // The server keeps its own files in a server subfolder, apart from the inputs written at
        // the temp root and the outputs written to out.
        server = PdfApiServer(PROJECT, temp.newFolder("server"), context).start()
        server.trustItsCertificate()
        out = temp.newFolder("out")
        // Init comes before ILovePDFImpl() is built; the error test likewise re-inits and then
        // creates a new ILovePDFImpl after each init.
        KoinManager.init(context, PROJECT, server.baseUrl)
        sdk = ILovePDFImpl()
    }

    @After
    fun tearDown() {
        server.close()
        // System properties are JVM-wide, so these three trust-store settings are cleared to keep
        // them from staying set for later tests.
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword").forEach { System.clearProperty(it) }
    }

    @Test
    fun `merge joins the pages, split cuts them by ranges, rotate turns them`() {
        // 2 + 3 blank pages go in, so the merged file must have 5.
        val merged = downloaded { sdk.merge(BasicParams(listOf(pdf("a", 2), pdf("b", 3))).into()) }
        assertEquals(5, pages(merged))

        // Ranges 1-2,4 on a 4-page file give two parts, pages 1–2 (2 pages) and page 4 (1 page),
        // with page 3 left out. The result is a folder, and it is sorted by name so the check
        // doesn't depend on listing order.
        val parts = File(downloaded { sdk.split(SplitParams(listOf(pdf("c", 4)), ranges = "1-2,4").into()) })
        assertEquals(listOf(2, 1), parts.listFiles()!!.sortedBy { it.name }.map { pages(it.path) })

        // The rotation is set per file on the files list after construction, so BasicParams must
        // already have built that list from the paths; both pages must then read 90.
        val params = BasicParams(listOf(pdf("d", 2))).into().apply { files!![0].rotate = 90 }
        PDDocument.load(File(downloaded { sdk.rotate(params) })).use { doc -> assertEquals(listOf(90, 90), doc.pages.map { it.rotation }) }
    }

    @Test
    fun `compress gives a valid pdf with the same pages`() {
        // Only the page count of the 3-page input is checked, not the file size.
        assertEquals(3, pages(downloaded { sdk.compress(CompressParams(filePaths = listOf(pdf("e", 3))).into()) }))
    }

    @Test
    fun `protect sets a password and unlock asks for it, then removes it`() {
        val locked = downloaded { sdk.protectPdf(ProtectParams("secret", listOf(pdf("f", 1))).into()) }
        // Opening without a password must fail with InvalidPasswordException, while opening with
        // secret must show the single page.
        assertTrue(runCatching { PDDocument.load(File(locked)) }.exceptionOrNull() is InvalidPasswordException)
        assertEquals(1, PDDocument.load(File(locked), "secret").use { it.numberOfPages })

        val moved = File(temp.root, "locked.pdf").also { File(locked).copyTo(it) }.path
        // The first unlock run must emit exactly one PasswordNeeded carrying params. Setting the
        // first file's password on those same params and running again must give exactly one
        // downloaded path.
        val asked = results { sdk.unlockPdf(BasicParams(listOf(moved)).into()) }.filterIsInstance<TaskResult.PasswordNeeded>().single()
        asked.params.files!![0].password = "secret"
        val unlocked = results { sdk.unlockPdf(asked.params as BasicParams) }.filterIsInstance<TaskResult.DownloadedPath>().single().path
        PDDocument.load(File(unlocked)).use { assertFalse(it.isEncrypted) }
    }

    @Test
    fun `page numbers and watermarks of text and of an image are put on the pages`() {
        // {n} is expected to become each page's number, so the text extracted from a 2-page file
        // must hold both Page 1 and Page 2.
        val numbered = downloaded { sdk.numberPages(NumberPagesParams(filePaths = listOf(pdf("g", 2)), text = "Page {n}").into()) }
        assertTrue(text(numbered).let { "Page 1" in it && "Page 2" in it })

        val marked = downloaded { sdk.watermark(WatermarkParams(text = "CONFIDENTIAL", filePaths = listOf(pdf("h", 1))).into()) }
        // PDFTextStripper finds the watermark only if it was drawn as text.
        assertTrue("CONFIDENTIAL" in text(marked))

        val stamped = downloaded {
            // mode is set to IMAGE after construction; the stamped page is then expected to name
            // exactly one XObject.
            sdk.watermark(WatermarkParams(watermarkImagePath = png("w", 10, 10), filePaths = listOf(pdf("p", 1))).apply { mode = WaterMarkMode.IMAGE }.into())
        }
        PDDocument.load(File(stamped)).use { assertEquals(1, it.getPage(0).resources.xObjectNames.count()) }
    }

    @Test
    fun `pdf to image gives a jpg per page and image to pdf a page per image`() {
        val images = File(downloaded { sdk.pdfToImage(PdfToImageParams(filePaths = listOf(pdf("i", 2)), dpi = 72).into()) })
        val sizes = images.listFiles()!!.map { ImageIO.read(it).let { image -> image.width to image.height } }
        // At 72 dpi an A4 page (595.28 × 841.89 points) becomes about 595 × 842 pixels, hence the
        // ±1 ranges; on failure the message prints the sizes.
        assertTrue("$sizes", sizes.size == 2 && sizes.all { (w, h) -> w in 594..596 && h in 841..843 })

        // With mergeAfter the two images must come back as one PDF with a page each, rather than
        // as a folder of files.
        val pdf = downloaded { sdk.imageToPdf(ImageToPdfParams(filePaths = listOf(png("j", 40, 20), png("k", 20, 40)), mergeAfter = true).into()) }
        assertEquals(2, pages(pdf))
    }

    @Test
    fun `image tools resize, convert and compress the images`() {
        val resized = downloaded {
            // 50 percent of 40×20 gives 20×10.
            sdk.resizeImage(ResizeImageParams(filePaths = listOf(png("l", 40, 20)), percentage = 50).apply { resizeMode = ResizeMode.PERCENTAGE }.into())
        }
        assertEquals(20 to 10, ImageIO.read(File(resized)).let { it.width to it.height })

        val converted = downloaded { sdk.convertImage(ConvertImageParams(filePaths = listOf(png("m", 8, 8))).apply { convertTo = ConvertImageTo.PNG }.into()) }
        // The output must have the .png extension and must also decode as an image.
        assertTrue(converted.endsWith(".png") && ImageIO.read(File(converted)) != null)

        // A 30×30 JPEG; compressing it must keep its width.
        val jpg = File(temp.root, "n.jpg").also { ImageIO.write(BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }.path
        assertEquals(30, ImageIO.read(File(downloaded { sdk.compressImage(BasicParams(listOf(jpg)).into()) })).width)
    }

    @Test
    fun `a copy of convert image params converts each file once to the chosen format`() {
        val params = ConvertImageParams(filePaths = listOf(png("u", 8, 8))).apply { convertTo = ConvertImageTo.PNG }
        // convertTo is set after construction, so this checks that copy() still yields a PNG.
        assertTrue(downloaded { sdk.convertImage(params.copy().into()) }.endsWith(".png"))
    }

    @Test
    fun `pdf to image params keep an extract mode given to the constructor`() {
        // A one-page PDF built from a 40×20 image; extract mode must return that image at its own
        // size, as a single file and not a folder.
        val withImage = downloaded { sdk.imageToPdf(ImageToPdfParams(filePaths = listOf(png("t", 40, 20))).into()) }
        val extracted = downloaded { sdk.pdfToImage(PdfToImageParams(_mode = "extract", filePaths = listOf(withImage)).into()) }
        assertEquals(40 to 20, ImageIO.read(File(extracted)).let { it.width to it.height })
    }

    @Test
    fun `pdf to office params send a target format given to the constructor`() {
        // The target format passed to the constructor must reach the request, so the output must
        // end in .xlsx.
        assertTrue(downloaded { sdk.pdfToOffice(PdfToOfficeParams(_convertTo = "xlsx", filePaths = listOf(pdf("r", 1))).into()) }.endsWith(".xlsx"))
    }

    @Test
    fun `pdf to pdf-a params send a conformance given to the constructor`() {
        val converted = downloaded { sdk.pdfToPdfA(PdfToPdfAParams(_conformance = "pdfa-1b", filePaths = listOf(pdf("s", 1))).into()) }
        // The pdfa-1b conformance is checked through the header version that PDFBox reads, which
        // must be 1.4.
        PDDocument.load(File(converted)).use { assertEquals(1.4f, it.version) }
    }

    @Test
    fun `resize params keep a percentage mode given to the constructor`() {
        // Same 40×20 to 20×10 check as the resize test, but the mode comes from the constructor
        // string.
        val resized = downloaded { sdk.resizeImage(ResizeImageParams(_resizeMode = "percentage", percentage = 50, filePaths = listOf(png("q", 40, 20))).into()) }
        assertEquals(20 to 10, ImageIO.read(File(resized)).let { it.width to it.height })
    }

    @Test
    fun `a wrong project key and a damaged file end in an error`() {
        val context = RuntimeEnvironment.getApplication()
        // The same server with a wrong key: the flow must end in Error and must produce no
        // download at all.
        KoinManager.init(context, "wrong-key", server.baseUrl)
        val refused = results { ILovePDFImpl().merge(BasicParams(listOf(pdf("o", 1))).into()) }
        assertTrue("$refused", refused.last() is TaskResult.Error && refused.none { it is TaskResult.DownloadedPath })

        KoinManager.init(context, PROJECT, server.baseUrl)
        // With the right key restored, a text file named .pdf must also end the flow in Error.
        val damaged = File(temp.root, "damaged.pdf").apply { writeText("not a pdf") }.path
        assertTrue(results { ILovePDFImpl().compress(CompressParams(filePaths = listOf(damaged)).into()) }.last() is TaskResult.Error)
    }

    /**
     * Returns the same params with downloadPath set to out, so it can end any construction chain.
     */
    private fun <T : Params> T.into(): T = apply { downloadPath = out.path }

    /**
     * Blocks until the whole flow is collected; withTimeout throws after 60 s, so a stuck task
     * fails the test instead of hanging it.
     */
    private fun results(run: suspend () -> Flow<TaskResult>): List<TaskResult> = runBlocking { withTimeout(60_000) { run().toList() } }

    /** Runs the task and returns the downloaded path (a folder when the result was a zip). */
    private fun downloaded(run: suspend () -> Flow<TaskResult>): String {
        val results = results(run)
        // TaskFinished must come last, and single() throws unless there is exactly one
        // DownloadedPath.
        assertTrue("$results", results.last() == TaskResult.TaskFinished)
        return results.filterIsInstance<TaskResult.DownloadedPath>().single().path
    }

    /**
     * Saves a PDF of blank A4 pages, and use closes the document after saving.
     */
    private fun pdf(name: String, pages: Int): String = File(temp.root, "$name.pdf").also { file ->
        PDDocument().use { doc -> repeat(pages) { doc.addPage(PDPage(PDRectangle.A4)) }; doc.save(file) }
    }.path

    /**
     * A new ARGB BufferedImage has all pixels zero, so the PNG is fully transparent.
     */
    private fun png(name: String, width: Int, height: Int): String =
        File(temp.root, "$name.png").also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", it) }.path

    private fun pages(path: String): Int = PDDocument.load(File(path)).use { it.numberOfPages }

    /**
     * Text of all pages joined, which the page-number and watermark checks search in.
     */
    private fun text(path: String): String = PDDocument.load(File(path)).use { PDFTextStripper().getText(it) }

    private companion object {
        /**
         * The key the server is started with; the error test passes any other string to be
         * refused.
         */
        const val PROJECT = "project-key"
    }
}
