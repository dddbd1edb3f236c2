/*
 * Exercises the crop tool end to end on small PDFs made by LocalToolFixtures. Each test writes its
 * input into its own freshly emptied cache folder. It then drives CropPdfPreviewRenderer (open a
 * session, render a page, release it) and CropPdfManagerImpl (write crop boxes keyed by zero-based
 * page index) directly, and reads the written crop boxes back with pdfbox. The view model is only
 * checked for the state loadPdf leaves behind. The renderer and manager are shared fields, so each
 * test releases every session it opens.
 */
package com.android.ilovepdf.presentation.tools.crop

import android.app.Application
import android.graphics.BitmapFactory
import android.os.Looper
import com.android.domain.usecases.AppStoresRule
import com.android.domain.usecases.GetIsPremiumUseCaseImpl
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModelImpl
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import com.pspdfkit.exceptions.InvalidPasswordException
import com.solsatro.ilovepdfsdk.params.Params
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Crop PDF. CropPdfViewModelImpl opens nothing while the PDF SDK's licence is refused (the check stays in force),
 * so the job is followed from behind it: CropPdfPreviewRenderer loads and renders the pages, the view model's rules
 * (one crop for all pages, reset) map the chosen box with CropPdfCoordinateMapper, and CropPdfManagerImpl writes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropPdfTest {
    /**
     * Supplies, through get(), the remaining arguments the view model constructor takes.
     */
    @get:Rule
    val app = AppStoresRule()

    private val context = LocalToolFixtures.context
    /**
     * Shared by every test; a session opened in a test is released by that same test.
     */
    private val renderer = CropPdfPreviewRenderer(context)
    private val manager = CropPdfManagerImpl(context)

    /**
     * Each call wipes and recreates the folder crop-<name> before writing doc.pdf, so a run starts
     * from an empty folder.
     */
    private fun pdf(name: String, vararg sizes: Pair<Float, Float>, password: String? = null) =
        LocalToolFixtures.pdf(File(LocalToolFixtures.dir("crop-$name"), "doc.pdf"), *sizes, password = password)

    /**
     * Reads every page's crop box, in page order, into the same CropPdfPageBox shape the manager
     * takes, and closes the document before returning; the empty default password opens
     * unprotected files.
     */
    private fun cropBoxes(file: File, password: String = "") = LocalToolFixtures.load(file, password).use { doc ->
        doc.pages.map { it.cropBox.run { CropPdfPageBox(lowerLeftX, lowerLeftY, upperRightX, upperRightY) } }
    }

    @Test
    fun pagesLoadAndTheChosenCropIsWritten() = runBlocking {
        val input = pdf("job", 600f to 800f, 600f to 800f)
        val viewModel = CropPdfViewModelImpl(
            context.cacheDir.absolutePath, renderer, NotReachedToolManager, manager, PdfSdkInitializer(context as Application),
            app.get(), GetIsPremiumUseCaseImpl(app.get()), app.get(), NoAnalytics,
        )
        viewModel.loadPdf(input.path)
        // loadPdf works on viewModelScope, whose main-looper tasks Robolectric runs only when the
        // looper is idled, so the test pumps it until loading stops.
        awaitMain { !viewModel.stateFlow.value.isLoading }
        // Loading ends with the generic error and no pages, so everything after this drives the
        // renderer and manager directly.
        assertEquals(R.string.something_went_wrong, viewModel.stateFlow.value.errorMessageResourceId)
        assertTrue(viewModel.stateFlow.value.pages.isEmpty())

        val session = renderer.openSession(input.path, null)
        // Page index 1 of an uncropped 600 x 800 page: both boxes are the whole page, and the
        // image size equals its size in points.
        assertEquals(CropPdfPageMetadata(1, CropPdfPageBox(0f, 0f, 600f, 800f), CropPdfPageBox(0f, 0f, 600f, 800f), 600, 800), session.pages[1])
        // Decoding the written preview file checks the image actually on disk, not just the size
        // the metadata reports.
        val preview = BitmapFactory.decodeFile(renderer.renderPage(session, 1).imagePath)
        assertEquals(600 to 800, preview.width to preview.height)
        renderer.releaseSession(session)
        // Releasing the session removes its folder.
        assertFalse(session.directory.exists())

        val output = File(input.parentFile, "out/cropped.pdf")
        // Only page 1 is in the map; page 0 keeps its whole-page box in the output.
        manager.cropPdf(input.path, output.path, mapOf(1 to CropPdfPageBox(60f, 80f, 300f, 400f)))
        assertEquals(listOf(CropPdfPageBox(0f, 0f, 600f, 800f), CropPdfPageBox(60f, 80f, 300f, 400f)), cropBoxes(output))
    }

    @Test
    fun oneCropForAllPagesFollowsEachPagesSizeAndRotation() = runBlocking {
        val input = pdf("all", 600f to 800f, 400f to 1000f)
        // Gives the second page a quarter turn in the file itself, saving over the input before
        // the session reads it.
        LocalToolFixtures.load(input).use { it.getPage(1).rotation = 90; it.save(input) }
        // Only the page metadata is needed, so the session is released at once.
        val pages = renderer.openSession(input.path, null).also { renderer.releaseSession(it) }.pages
        // With rotation 90, the 400 x 1000 page is shown 1000 wide and 400 tall.
        assertEquals(listOf(90, 1000, 400), pages[1].run { listOf(rotation, imageWidth, imageHeight) })

        // The box chosen on page 1 is shared as fractions of the displayed page, as apply-to-all keeps it.
        val shared = CropPdfCoordinateMapper.toDisplayedNormalizedBox(CropPdfPageBox(60f, 80f, 300f, 400f), pages[0].mediaBox, 0)!!
        // Worked through the expected result: on page 0 the box spans 60..300 of 600 (0.1..0.5
        // across), and 80..400 up from the bottom of 800 is 0.5..0.9 down from the top. On page 2
        // the expected box takes y 100..500 of 1000 (0.1..0.5) and x 200..360 of 400 (0.5..0.9).
        val crops = pages.associate { it.index to CropPdfCoordinateMapper.toPdfPageBox(shared, it.mediaBox, it.rotation)!! }
        val output = File(input.parentFile, "all.pdf")
        manager.cropPdf(input.path, output.path, crops)

        // Page 2 is turned a quarter clockwise: its displayed left..right runs along PDF bottom..top, top..bottom along x.
        assertEquals(listOf(CropPdfPageBox(60f, 80f, 300f, 400f), CropPdfPageBox(200f, 100f, 360f, 500f)), cropBoxes(output))
    }

    @Test
    fun resetGivesACroppedPageItsWholePageBack() = runBlocking {
        val input = pdf("reset", 600f to 800f)
        val cropped = File(input.parentFile, "cropped.pdf")
        // Page 0 gets a 300 x 400 crop inside the 600 x 800 page, so the file opened next already
        // carries a crop.
        manager.cropPdf(input.path, cropped.path, mapOf(0 to CropPdfPageBox(100f, 100f, 400f, 500f)))

        val session = renderer.openSession(cropped.path, null)
        val page = session.pages.single()
        // The session reports the existing crop as the page's starting frame, while its media box
        // stays the full page.
        assertEquals(CropPdfPageBox(100f, 100f, 400f, 500f), page.initialCropBox)
        // The preview always shows the whole page, so the crop frame can be widened back to it.
        val preview = BitmapFactory.decodeFile(renderer.renderPage(session, 0).imagePath)
        assertEquals(600 to 800, preview.width to preview.height)
        renderer.releaseSession(session)

        val reset = File(input.parentFile, "reset.pdf")
        // Reset writes the media box back as the crop, which restores 0,0..600,800.
        manager.cropPdf(cropped.path, reset.path, mapOf(0 to page.mediaBox))
        assertEquals(listOf(CropPdfPageBox(0f, 0f, 600f, 800f)), cropBoxes(reset))
    }

    @Test
    fun aProtectedPdfOpensAndCropsOnlyWithItsPassword() = runBlocking {
        val input = pdf("locked", 300f to 300f, password = "pw")
        // Folder of preview sessions under the cache; comparing its entry count before and after
        // shows the refused open leaves no session folder behind, and a missing folder counts as
        // 0.
        val previews = File(context.cacheDir, "crop_pdf_previews")
        val before = previews.list()?.size ?: 0
        try {
            // Without the password, the open must throw InvalidPasswordException; reaching fail
            // means it opened.
            renderer.openSession(input.path, null)
            fail("opened without the password")
        } catch (_: InvalidPasswordException) {
        }
        assertEquals(before, previews.list()?.size ?: 0)

        val session = renderer.openSession(input.path, "pw")
        assertEquals(1, session.pages.size)
        renderer.releaseSession(session)

        val output = File(input.parentFile, "out.pdf")
        // The manager takes the same password to read the protected input, and the output is read
        // back with it too.
        manager.cropPdf(input.path, output.path, mapOf(0 to CropPdfPageBox(0f, 0f, 150f, 150f)), password = "pw")
        assertEquals(listOf(CropPdfPageBox(0f, 0f, 150f, 150f)), cropBoxes(output, "pw"))
    }

    companion object {
        /** The analytics collector is an outside host: its events go nowhere here. */
        val NoAnalytics = object : AnalyticsTracker {
            override fun trackUserEvent(action: UserAction) = Unit
            override fun trackToolEvent(action: ToolAction) = Unit
            override fun trackScreenViewEvent(action: ScreenViewAction) = Unit
        }

        /** The tool runner stays behind the licence too; these paths never reach it. */
        val NotReachedToolManager = object : com.android.ilovepdf.presentation.tools.ToolManager {
            override suspend fun getDefaultParams(tool: Tools, paths: List<com.android.ilovepdf.presentation.models.FileModel>): Params = error("not reached")
            override suspend fun executeTool(tool: Tools, params: Params) = error("not reached")
            override suspend fun deleteToolParams(tool: Tools) = error("not reached")
        }

        /** Runs the main looper (viewModelScope's dispatcher) until [done]. */
        fun awaitMain(seconds: Int = 60, done: () -> Boolean) {
            // Deadline in milliseconds; check throws IllegalStateException with "timed out" if the
            // condition is still false after it.
            val end = System.currentTimeMillis() + seconds * 1000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                // idleFor advances the paused main looper's clock by 50 ms and runs the tasks due
                // by then; the short real sleep gives work on other threads time to post back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }
    }
}
