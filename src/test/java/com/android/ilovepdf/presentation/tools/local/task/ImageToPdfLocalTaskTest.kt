/*
 * Tests ImageToPdfLocalTask by drawing two-colour PNGs, converting them, rendering the first page
 * back with pdfbox at one pixel per point, and probing pixels for red, blue or white. run collects
 * the task's results, requires TaskFinished among them and returns the single downloaded file. The
 * delete use case is replaced by a recorder, so the merge test can see which intermediate files
 * the task asks to remove.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.data.utils.FileNameUtilImpl
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.Orientation
import com.solsatro.ilovepdfsdk.params.PageSize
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

/** Images to PDF (also the scanner's save as PDF): ImageToPdfLocalTask puts each image on a page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageToPdfLocalTaskTest {

    /**
     * Thread-safe list, since the deletes arrive from another coroutine while the test thread
     * polls it.
     */
    private val deleted = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val deleteFiles = object : DeleteFilesUseCase {
        // The FileId overload is not expected here and throws if called.
        override suspend fun execute(parent: FileId, filesToDelete: List<FileId>): Result<List<FileManagerChanges>> =
            error("not used by images to PDF")

        // Records the paths and reports success with no file-manager changes.
        override suspend fun execute(path: String, filesToDelete: List<String>): Result<List<FileManagerChanges>> {
            deleted += filesToDelete
            return Result.Success(emptyList())
        }
    }
    private val task = ImageToPdfLocalTask(LocalToolFixtures.context, FileNameUtilImpl(), deleteFiles)
    /**
     * Wiped once per test instance, and JUnit makes a new instance for each test.
     */
    private val dir = LocalToolFixtures.dir("image-to-pdf")

    /** Red left half, blue right half. */
    private fun image(name: String, width: Int, height: Int) =
        LocalToolFixtures.png(File(dir, name), LocalToolFixtures.halves(width, height, Color.RED, Color.BLUE))

    private fun run(params: ImageToPdfParams): File {
        val results = collect { task.executeTask(params) }
        assertTrue(results.toString(), TaskResult.TaskFinished in results)
        return File(results.downloadedPaths().single())
    }

    /**
     * Renders page 0 at scale 1, so each pixel is one PDF point.
     */
    private fun render(pdf: File): Bitmap = LocalToolFixtures.load(pdf).use { PDFRenderer(it).renderImage(0, 1f) }

    /**
     * Loose thresholds rather than exact colours: a pixel counts as red or blue when that channel
     * dominates.
     */
    private fun Bitmap.isRed(x: Int, y: Int) = getPixel(x, y).let { Color.red(it) > 200 && Color.blue(it) < 60 }
    private fun Bitmap.isBlue(x: Int, y: Int) = getPixel(x, y).let { Color.blue(it) > 200 && Color.red(it) < 60 }
    private fun Bitmap.isWhite(x: Int, y: Int) = getPixel(x, y).let { Color.red(it) > 240 && Color.green(it) > 240 && Color.blue(it) > 240 }

    @Test
    fun laysEachImageOnItsPage_byPageSizeOrientationAndRotation() {
        // A4 portrait, margin 40: the 300x150 image is scaled to 515 wide and centred
        val portrait = render(run(ImageToPdfParams(filePaths = listOf(image("wide.png", 300, 150).path))))
        // Worked through: 595 - 2 x 40 = 515, so the 300 x 150 image becomes 515 x 257.5 at x
        // 40..555 and y about 292..550. Red covers x 40..297.5 and blue 297.5..555; x 20 lies in
        // the margin and y 200 lies above the image.
        assertEquals(595 to 842, portrait.width to portrait.height)
        assertTrue(portrait.isRed(169, 421))
        assertTrue(portrait.isBlue(426, 421))
        assertTrue(portrait.isWhite(20, 421))
        assertTrue(portrait.isWhite(297, 200))

        // A4 landscape with the image turned 90 degrees clockwise: its left (red) half is now on top
        val turned = ImageToPdfParams(filePaths = listOf(image("turned.png", 300, 150).path)).apply {
            orientation = Orientation.LANDSCAPE
            // The first file entry gets rotate 90, a clockwise quarter turn.
            files!![0].rotate = 90
        }
        val landscape = render(run(turned))
        assertEquals(842 to 595, landscape.width to landscape.height)
        // Mirrors the portrait case: turned, the image is 150 x 300, scaled to 257.5 x 515 inside
        // the 762 x 515 area within the margins, at x about 292..550 and y 40..555, with red on y
        // 40..297.5.
        assertTrue(landscape.isRed(421, 169))
        assertTrue(landscape.isBlue(421, 426))
        assertTrue(landscape.isWhite(200, 297))

        // FIT: the page takes the image's shape at A4 width
        val fit = ImageToPdfParams(filePaths = listOf(image("tall.png", 400, 800).path)).apply { pageSize = PageSize.FIT }
        // A 400 x 800 image at A4 width 595 gives a page of 595 x 1190 points, once rounded.
        LocalToolFixtures.load(run(fit)).use { doc -> assertEquals(595 to 1190, doc.getPage(0).mediaBox.let { Math.round(it.width) to Math.round(it.height) }) }
    }

    @Test
    fun mergesImagesIntoOneNamedPdf() {
        // mergeAfter joins the per-image PDFs, and outputFilename names the result without its
        // extension.
        val params = ImageToPdfParams(filePaths = listOf(image("one.png", 200, 100).path, image("two.png", 100, 200).path), mergeAfter = true)
            .apply { outputFilename = "album" }

        val merged = run(params)

        assertEquals("album.pdf", merged.name)
        LocalToolFixtures.load(merged).use { doc -> assertEquals(2, doc.numberOfPages) }
        // the one-page PDFs it was merged from are handed to the delete use case (from a coroutine of its own)
        waitFor("the merged pages deleted") { deleted.size == 2 }
        // None of the deleted paths is the merged result itself.
        assertTrue(deleted.all { it.endsWith(".pdf") && it != merged.path })
    }
}
