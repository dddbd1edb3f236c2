/*
 * Runs the legacy scan flow for one page under native graphics, so real bitmaps are drawn, encoded
 * and decoded. A 400x400 dark photo with a white sheet is saved as the hidden first-page file, and
 * PageEnhancementActivity is opened as if a picture had just been taken. Once its view model
 * reports a Finish result with a quadrangle, the finish button writes the cropped page to
 * finalPath. The add-page button must then start ScannerActivity and finish the enhancement
 * screen, and the scanner must aim at the hidden second-page file in the same folder.
 */
package com.android.ilovepdf.ui.activity.scanner

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModel
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.scanner.enhancement.PageEnhancementActivity
import com.android.ilovepdf.utils.ScannerProcessUtil
import com.android.ilovepdf.utils.ScannerResult
import java.io.File
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The legacy scanner: the manifest's PageEnhancementActivity after a picture, and the old ScannerActivity it opens for the next page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyScannerTest {
    companion object { @BeforeClass @JvmStatic fun servers() = ProgramServers.start() } // free scanner uses: REST API limits

    private var failure: Throwable? = null

    /**
     * Registers the failure callback before each test; tearDown asserts that it stored nothing.
     */
    @Before fun device() = AppTestSupport.device { failure = it }

    @After fun tearDown() { stopKoin(); assertNull(failure) }

    @Test
    fun pictureIsCroppedToTheSheetEnhancedAndAddPageOpensTheScannerForPageTwo() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "scanner/doc").apply { mkdirs() }
        // The white rectangle spans x 100 to 300 and y 80 to 320, a 200x240 sheet on a dark
        // 400x400 background.
        val sheet = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply { drawColor(Color.rgb(40, 40, 40)); drawRect(100f, 80f, 300f, 320f, Paint().apply { color = Color.WHITE }) }
        }
        // The dot-prefixed file is the raw picture, while finalPath is the visible name the
        // enhanced page is written to.
        val photo = LocalToolFixtures.jpeg(File(dir, ".Page 1.jpg"), sheet)
        // pageNumber 1 in dir is what the final assertion builds on: the next destination must be
        // .Page 2.jpg in the same folder.
        val page = ScannerPage(parent = dir.path, path = photo.path, finalPath = File(dir, "Page 1.jpg").path, pageNumber = 1)

        val activity = Screens.start<PageEnhancementActivity>(PageEnhancementActivity.getIntentAfterTakePicture(app, page))
        val viewModel = activity.getViewModel<PageEnhancementViewModel>()
        // border detection runs on opening; Finish keeps the border the picture shows
        await("the detected border") { (viewModel.pageLiveData.value as? ScannerResult.Finish)?.data?.quadrangle }
        activity.findViewById<View>(R.id.finishButton).performClick()
        // Polled until the output exists, has content and decodes; decodeFile returns null for an
        // unreadable file, which keeps await going.
        val out = await("the enhanced page") { File(page.finalPath!!).takeIf { it.length() > 0 }?.let { BitmapFactory.decodeFile(it.path) } }
        // read at half size (200x200) and cropped to the white sheet (100x120)
        assertTrue("${out.width}x${out.height}", abs(out.width - 100) <= 8 && abs(out.height - 120) <= 8)

        activity.findViewById<View>(R.id.addPageButton).performClick()
        // Waits for the intent the add-page button starts, then checks that it targets
        // ScannerActivity and that the enhancement screen finished.
        val next = await("the scanner") { shadowOf(app).nextStartedActivity }
        assertEquals(ScannerActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Screens.start<ScannerActivity>(next)
        assertEquals(app.getString(R.string.looking_for_document), scanner.findViewById<TextView>(R.id.processGuide).text.toString())
        // The next page's destination is read from ScannerProcessUtil without an instance; after
        // page 1 in dir it must be the hidden page 2 file.
        assertEquals(File(dir, ".Page 2.jpg").path, ScannerProcessUtil.getPageDestinationPath())
    }
}
