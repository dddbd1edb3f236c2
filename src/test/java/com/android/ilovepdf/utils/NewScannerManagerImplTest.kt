/*
 * Runs NewScannerManagerImpl on real JPEG files in a test directory, with native graphics so that
 * every pixel check reads decoded image data. processPage crops a photo to a quadrangle, applies a
 * filter and turns it, then writes the result to the page's final path and reports true.
 * rotatePage turns a photo file in place, and getFilterThumbnails gives one bitmap per enabled
 * filter. An unreadable photo makes processPage report false and detectBorder return the full
 * quadrangle.
 */
package com.android.ilovepdf.utils

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.zalmerex.core.FilterType
import com.zalmerex.core.Quadrangle
import com.zalmerex.core.RotationAngle
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Page enhancement and filters of the new scanner (NewScannerManagerImpl), on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewScannerManagerImplTest {

    private val manager = NewScannerManagerImpl(LocalToolFixtures.context)
    private val dir = LocalToolFixtures.dir("new-scanner")

    /**
     * Each photo is 800x600 with a dark half and a light half. The two greys are far enough apart
     * that the monochrome checks can tell where each half ends up.
     */
    private fun photo(name: String) =
        LocalToolFixtures.jpeg(File(dir, name), LocalToolFixtures.halves(800, 600, Color.rgb(60, 60, 60), Color.rgb(200, 200, 200)))

    @Test
    fun processPageWritesTheCroppedFilteredTurnedPage() {
        // Quadrangle corners are fractions of the photo, so 0.25 to 0.75 on both axes keeps the
        // middle half of each side.
        val page = ScannerPage(
            path = photo("page.jpg").path, finalPath = File(dir, "final.jpg").path,
            quadrangle = Quadrangle(PointF(0.25f, 0.25f), PointF(0.75f, 0.25f), PointF(0.75f, 0.75f), PointF(0.25f, 0.75f)),
            filterType = FilterType.MONOCHROME, rotation = RotationAngle.ROTATION_90_CW
        )

        assertTrue(runBlocking { manager.processPage(page) })

        val out = BitmapFactory.decodeFile(page.finalPath)
        // The middle half of 800x600 is 400x300, and turned a quarter it becomes 300 wide and 400
        // high.
        assertEquals(300 to 400, out.width to out.height)
        // After the turn the dark half is on top. Point (150, 80) lies in the top half of the
        // 400-high page, so monochrome made it near black, while (150, 320) lies in the light
        // lower half, near white.
        assertTrue(Color.red(out.getPixel(150, 80)) < 30)
        assertTrue(Color.red(out.getPixel(150, 320)) > 225)
        // the processor's own file is gone once copied to the page's final path
        assertEquals(setOf("page.jpg", "final.jpg"), dir.list()!!.toSet())
    }

    @Test
    fun rotatesInPlace_andGivesAThumbnailPerFilter() {
        val photo = photo("turn.jpg")
        runBlocking { manager.rotatePage(photo.path) }
        // The same file now holds the photo turned, with 800x600 becoming 600x800.
        BitmapFactory.decodeFile(photo.path).let { assertEquals(600 to 800, it.width to it.height) }

        val thumbnails = runBlocking { manager.getFilterThumbnails(ScannerPage(path = photo.path, finalPath = photo.path)) }

        // There is one thumbnail for each enabled filter, in the same order as
        // ScannerProcessUtil.enabledFilters.
        assertEquals(ScannerProcessUtil.enabledFilters.toList(), thumbnails.map { it.first })
        val blackWhite = thumbnails.first { it.first == FilterType.MONOCHROME }.second
        // the dark half, now on top, is black; the light half white
        assertTrue(Color.red(blackWhite.getPixel(blackWhite.width / 2, blackWhite.height / 5)) < 30)
        // At four fifths of the height the pixel lies in the lower, light half.
        assertTrue(Color.red(blackWhite.getPixel(blackWhite.width / 2, blackWhite.height * 4 / 5)) > 225)
    }

    @Test
    fun unreadablePhotoIsNotProcessed() {
        val broken = File(dir, "broken.jpg").apply { writeText("no image") }
        // processPage reports a photo it cannot read by returning false rather than by throwing.
        assertFalse(runBlocking { manager.processPage(ScannerPage(path = broken.path, finalPath = File(dir, "x.jpg").path)) })
        // no document found in an unreadable file: the whole page
        assertEquals(Quadrangle.createFullQuadrangle(), runBlocking { manager.detectBorder(broken.path) })
    }
}
