/*
 * Runs ScannerManagerImpl on real JPEG files with native graphics; each operation's ScannerResult
 * values are gathered with collect and judged by the last one. processPage crops, filters and
 * turns a photo into the page's final path. getFilterThumbnails gives one bitmap per enabled
 * filter from a bitmap it is handed. rotatePage turns both the photo file and the ScannerPage's
 * quadrangle, and detectBorder finds a light sheet on a dark ground. Unreadable photos end in
 * Error, and a failed rotation leaves the quadrangle unchanged.
 */
package com.android.ilovepdf.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.zalmerex.core.FilterType
import com.zalmerex.core.Quadrangle
import com.zalmerex.core.RotationAngle
import java.io.File
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Scanner page work on the device (ScannerManagerImpl): border detection, crop, filters and rotation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerManagerImplTest {

    private val manager = ScannerManagerImpl(LocalToolFixtures.context)
    private val dir = LocalToolFixtures.dir("scanner")
    /**
     * The dark and light greys are far enough apart to survive JPEG loss and still tell the two
     * halves apart.
     */
    private val dark = Color.rgb(60, 60, 60)
    private val light = Color.rgb(200, 200, 200)
    /**
     * The corners as fractions of the photo, keeping its middle half on each axis.
     */
    private val middle = Quadrangle(PointF(0.25f, 0.25f), PointF(0.75f, 0.25f), PointF(0.75f, 0.75f), PointF(0.25f, 0.75f))

    private fun photo(name: String) = LocalToolFixtures.jpeg(File(dir, name), LocalToolFixtures.halves(800, 600, dark, light))

    /**
     * The red channel stands for the grey level, since every image read this way is grey.
     */
    private fun grey(bitmap: Bitmap, x: Int, y: Int) = Color.red(bitmap.getPixel(x, y))

    @Test
    fun processPageCropsFiltersAndTurnsThePage() {
        val page = ScannerPage(path = photo("page.jpg").path, finalPath = File(dir, "final.jpg").path, quadrangle = middle,
            filterType = FilterType.MONOCHROME, rotation = RotationAngle.ROTATION_90_CW)

        // collect gathers every result the call emits, in order.
        val results = collect { manager.processPage(page) }

        // A successful run ends in Finish carrying the same page.
        assertEquals(ScannerResult.Finish(page), results.last())
        val out = BitmapFactory.decodeFile(page.finalPath)
        // read at half size (400x300), cropped to the middle quarter (200x150), then turned a quarter clockwise
        assertEquals(150 to 200, out.width to out.height)
        // the photo's dark left half is now on top, and the monochrome filter made it black and the other half white
        assertTrue(grey(out, 75, 40) < 30)
        assertTrue(grey(out, 75, 160) > 225)

        // The same page is run again with no filter.
        page.filterType = FilterType.NONE
        collect { manager.processPage(page) }
        // The top pixel now stays within 20 of the source grey of 60, which shows that it was
        // monochrome, not the crop, that made it black.
        assertTrue(abs(grey(BitmapFactory.decodeFile(page.finalPath), 75, 40) - 60) < 20)
    }

    @Test
    fun filterThumbnailsShowEachFilter() {
        // A flat red bitmap is used: the NONE thumbnail must keep the exact colour, while
        // BLACK_WHITE must make all three channels equal.
        val red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 30)) }

        // The thumbnails come from the bitmap passed in, so the page's path is never opened.
        val result = collect { manager.getFilterThumbnails(ScannerPage(path = "unused"), red) }.last()

        val thumbnails = (result as ScannerResult.Finish).data.toMap()
        assertEquals(ScannerProcessUtil.enabledFilters.toList(), thumbnails.keys.toList())
        assertEquals(Color.rgb(200, 30, 30), thumbnails.getValue(FilterType.NONE).getPixel(10, 10))
        thumbnails.getValue(FilterType.BLACK_WHITE).getPixel(10, 10).let { assertTrue(Color.red(it) == Color.green(it) && Color.green(it) == Color.blue(it)) }
    }

    @Test
    fun rotatePageTurnsThePhotoAndItsBorder_andDetectBorderFindsThePage() {
        val photo = photo("turn.jpg")
        // The border runs from (0.1, 0.2) to (0.6, 0.7), a box that is not symmetric, so a turn
        // visibly moves it.
        val border = Quadrangle(PointF(0.1f, 0.2f), PointF(0.6f, 0.2f), PointF(0.6f, 0.7f), PointF(0.1f, 0.7f))
        val page = ScannerPage(path = photo.path, finalPath = File(dir, "turned.jpg").path, quadrangle = border)
        // rotatePage changes the page's quadrangle in place and finishes with that same page.
        assertEquals(ScannerResult.Finish(page), collect { manager.rotatePage(page) }.last())
        BitmapFactory.decodeFile(photo.path).let { assertEquals(600 to 800, it.width to it.height) }
        // the border turns with the photo: its old bottom-left corner is the new top-left
        assertEquals(0.3f, page.quadrangle!!.topLeft.x, 0.001f)
        // A clockwise turn maps a point (x, y) to (1 − y, x), so the old bottom-left (0.1, 0.7)
        // becomes (0.3, 0.1).
        assertEquals(0.1f, page.quadrangle!!.topLeft.y, 0.001f)

        // On a 400x400 dark ground, a white sheet spans x 100–300 and y 80–320. As fractions that
        // is 0.25–0.75 across and 0.2–0.8 down, which the checks below expect within 0.05.
        val sheet = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply { drawColor(Color.rgb(40, 40, 40)); drawRect(100f, 80f, 300f, 320f, Paint().apply { color = Color.WHITE }) }
        }
        // detectBorder reads from the page's path, so the sheet is first written as a JPEG file.
        val found = collect { manager.detectBorder(ScannerPage(path = LocalToolFixtures.jpeg(File(dir, "sheet.jpg"), sheet).path)) }.last()
        val quad = (found as ScannerResult.Finish).data.quadrangle!!
        assertEquals(0.25f, quad.topLeft.x, 0.05f)
        assertEquals(0.2f, quad.topLeft.y, 0.05f)
        assertEquals(0.75f, quad.bottomRight.x, 0.05f)
        assertEquals(0.8f, quad.bottomRight.y, 0.05f)
    }

    @Test
    fun unreadablePhotoEndsInError() {
        val broken = File(dir, "broken.jpg").apply { writeText("no image") }
        val page = ScannerPage(path = broken.path, finalPath = File(dir, "x.jpg").path)
        // processPage emits Processing before it finds the photo unreadable, then ends in Error.
        assertEquals(listOf(ScannerResult.Processing, ScannerResult.Error), collect { manager.processPage(page) })
        assertEquals(ScannerResult.Error, collect { manager.detectBorder(page) }.last())
    }

    @Test
    fun rotationThatFailsKeepsTheBorder() {
        val broken = File(dir, "unturned.jpg").apply { writeText("no image") }
        val border = Quadrangle(PointF(0.1f, 0.2f), PointF(0.6f, 0.2f), PointF(0.6f, 0.7f), PointF(0.1f, 0.7f))
        val page = ScannerPage(path = broken.path, finalPath = File(dir, "y.jpg").path, quadrangle = border)
        // A failed rotation emits Error alone, with no Processing before it.
        assertEquals(listOf(ScannerResult.Error), collect { manager.rotatePage(page) })
        // the photo did not turn, so neither does its border
        assertEquals(border, page.quadrangle)
    }
}
