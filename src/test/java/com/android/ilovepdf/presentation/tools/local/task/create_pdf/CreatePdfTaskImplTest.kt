/*
 * Drives CreatePdfTaskImpl.createPdf with a horizontal A5 layout, 20-point margins, a yellow
 * background and a pattern template, then loads and renders the result. Every page must keep a
 * portrait A5 media box with rotation 90, so the landscape look comes from the rotation, not from
 * swapped box sizes. The grid pattern is detected by counting non-yellow pixels, and the blank
 * pattern must have none. The CopySelectionUseCase fake throws, so any copy attempt fails the
 * test. A last case aims the output at an existing directory and expects false.
 */
package com.android.ilovepdf.presentation.tools.local.task.create_pdf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.domain.usecases.CopySelectionUseCase
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Margin
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Orientation
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.PageSize
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Pattern
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams.Template
import com.tom_roush.pdfbox.rendering.PDFRenderer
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

/** Create PDF: CreatePdfTaskImpl writes blank or patterned pages of the chosen size, orientation and colour. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreatePdfTaskImplTest {

    private val copySelection = object : CopySelectionUseCase {
        override suspend fun execute(path: String, targetPath: String, selection: List<String>): Result<List<FileManagerChanges>> =
            error("only digital notebooks are copied")
    }
    private val task = CreatePdfTaskImpl(LocalToolFixtures.context, copySelection)
    /**
     * Every document of a test instance goes into this one fixture folder, told apart by file
     * name.
     */
    private val dir = LocalToolFixtures.dir("create-pdf")

    /** Pixels of the grid's grey lines (the yellow background has no blue). */
    private fun Bitmap.greyPixels(): Int {
        // getPixels fills the array row by row with a stride equal to the width, so the whole
        // bitmap is covered.
        val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
        // Pure yellow has a blue channel near zero, so any pixel whose blue exceeds 40 is counted
        // as part of the pattern.
        return pixels.count { Color.blue(it) > 40 }
    }

    private fun create(name: String, pattern: Pattern): Pair<Int, Bitmap> {
        val output = File(dir, name)
        val params = CreatePdfParams(
            documentName = output.path,
            orientation = Orientation.HORIZONTAL,
            margin = Margin(20f, 20f, 20f, 20f),
            background = "#ffff00",
            pageSize = PageSize.A5,
            template = Template.PatternTemplate(pattern),
            pageCount = 3
        )
        // createPdf is a suspend call returning success as a Boolean. runBlocking waits for it
        // before the file is read.
        assertTrue(runBlocking { task.createPdf(params) })
        return LocalToolFixtures.load(output).use { doc ->
            doc.pages.forEach { page ->
                assertEquals(420f to 595f, page.mediaBox.width to page.mediaBox.height)
                assertEquals(90, page.rotation)
            }
            // Only the first page is rendered, at one pixel per point, and returned with the page
            // count.
            doc.numberOfPages to PDFRenderer(doc).renderImage(0, 1f)
        }
    }

    @Test
    fun createsPagesOfTheChosenSizeOrientationColourAndPattern() {
        val (gridPages, grid) = create("grid.pdf", Pattern.GRID_5MM)
        assertEquals(3, gridPages)
        // A5 turned to landscape
        assertEquals(595 to 420, grid.width to grid.height)
        // Pixel (5, 5) lies inside the 20-point margin, so this checks that the background colour
        // fills the margin too.
        grid.getPixel(5, 5).let { assertTrue(Color.red(it) > 240 && Color.green(it) > 240 && Color.blue(it) < 30) }
        // 3,000 is only a lower bound, enough line pixels to show that the 5 mm grid was drawn.
        assertTrue(grid.greyPixels() > 3_000)

        val (_, blank) = create("blank.pdf", Pattern.BLANK)
        // With BLANK, no pixel passes the blue test, so the page is plain background.
        assertEquals(0, blank.greyPixels())
    }

    @Test
    fun unwritableTargetGivesFalse() {
        // mkdirs puts a directory at the target path, so writing the PDF there fails and createPdf
        // must return false instead of throwing.
        val taken = File(dir, "taken.pdf").apply { mkdirs() }
        assertFalse(runBlocking { task.createPdf(CreatePdfParams(documentName = taken.path)) })
    }
}
