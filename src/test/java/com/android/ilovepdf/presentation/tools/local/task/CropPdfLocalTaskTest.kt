/*
 * Runs CropPdfLocalTask on generated PDFs and inspects both its emitted TaskResults and its output
 * file. The task takes a CropPdfParams whose pageCrops maps zero-based page indexes to boxes in
 * PDF points. The results are gathered with LocalToolFixtures.collect and then filtered for the
 * downloaded path or the errors.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.app.Application
import com.android.data.utils.FileNameUtilImpl
import com.android.ilovepdf.presentation.tools.crop.CropPdfManagerImpl
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import com.android.ilovepdf.presentation.tools.crop.CropPdfParams
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.errors
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Crop PDF: CropPdfLocalTask sets each chosen page's crop box through CropPdfManagerImpl. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropPdfLocalTaskTest {

    private val context = LocalToolFixtures.context
    private val task = CropPdfLocalTask(context, FileNameUtilImpl(), CropPdfManagerImpl(context))

    @Test
    fun cropsTheChosenPages() {
        val dir = LocalToolFixtures.dir("crop")
        val input = LocalToolFixtures.pdf(File(dir, "doc.pdf"), 595f to 842f, 595f to 842f)
        // Only page 0 is cropped: 50..350 across and 100..500 up, a 300 x 400 box.
        val params = CropPdfParams(filePaths = listOf(input.path), pageCrops = mapOf(0 to CropPdfPageBox(50f, 100f, 350f, 500f)))

        val results = collect { task.executeTask(params) }

        assertTrue(results.toString(), results.last() is TaskResult.TaskFinished)
        val output = File(results.downloadedPaths().single())
        // The output is named after the input, with a _cropped suffix.
        assertEquals("doc_cropped.pdf", output.name)
        LocalToolFixtures.load(output).use { doc ->
            val box = doc.getPage(0).cropBox
            // PDRectangle derives width and height from the corners, so 350 - 50 = 300 and 500 -
            // 100 = 400.
            assertEquals(listOf(50f, 100f, 300f, 400f), listOf(box.lowerLeftX, box.lowerLeftY, box.width, box.height))
            // pdfbox renders the crop box rather than the media box, so at scale 1 the image is
            // 300 x 400 pixels.
            val rendered = PDFRenderer(doc).renderImage(0, 1f)
            assertEquals(300 to 400, rendered.width to rendered.height)
            // The page left out of pageCrops keeps its full A4 width.
            assertEquals(595f, doc.getPage(1).cropBox.width)
        }
    }

    @Test
    fun cropOutsideThePageOrNoCropEndsInError() {
        val input = LocalToolFixtures.pdf(File(LocalToolFixtures.dir("crop-errors"), "doc.pdf"), 300f to 300f)

        // A 400-wide box on a 300-point page runs past its right edge.
        val outside = collect { task.executeTask(CropPdfParams(filePaths = listOf(input.path), pageCrops = mapOf(0 to CropPdfPageBox(0f, 0f, 400f, 300f)))) }
        assertTrue(outside.toString(), outside.any { it is TaskResult.SingleFileError })
        // Exactly one Error is emitted, and its message names the MediaBox.
        assertTrue(outside.toString(), outside.errors().single().exception.message!!.contains("outside the MediaBox"))

        // Params with no pageCrops at all are rejected with an IllegalArgumentException.
        val none = collect { task.executeTask(CropPdfParams(filePaths = listOf(input.path))) }
        assertTrue(none.toString(), none.errors().single().exception is IllegalArgumentException)
    }
}
