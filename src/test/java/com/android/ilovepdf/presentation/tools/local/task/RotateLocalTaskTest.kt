/*
 * Checks the local rotate tool end to end under Robolectric. Each test builds small PDFs with
 * LocalToolFixtures, sets a per-file angle on BasicParams.files, runs executeTask through collect
 * and inspects the emitted TaskResult list. Finished runs are read back from the path in the
 * download result, and the page rotation confirms each turn. The password test runs twice with a
 * bad password, expecting PasswordNeeded, then once with the right one, expecting TaskFinished.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.app.Application
import com.android.data.utils.FileNameUtilImpl
import com.android.ilovepdf.lib.PDFNativeLib
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.solsatro.ilovepdfsdk.params.BasicParams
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

/** Rotate: RotateLocalTask turns every page of each input by that input's angle (PDFNativeLib.rotatePdf). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RotateLocalTaskTest {

    /**
     * The real native library and file-name utility are used, so the tests exercise the actual
     * rotation rather than doubles.
     */
    private val task = RotateLocalTask(PDFNativeLib(), LocalToolFixtures.context, FileNameUtilImpl())

    @Test
    fun rotatesEachInputByItsOwnAngle() {
        val dir = LocalToolFixtures.dir("rotate")
        val a = LocalToolFixtures.pdf(File(dir, "a.pdf"), 595f to 842f, 595f to 842f)
        val b = LocalToolFixtures.pdf(File(dir, "b.pdf"), 300f to 200f)
        val params = BasicParams(filePaths = listOf(a.path, b.path)).apply {
            // files is filled from filePaths, so index 0 is a.pdf and index 1 is b.pdf. The angles
            // differ to show that each input keeps its own.
            files!![0].rotate = 90
            files!![1].rotate = 180
        }

        val results = collect { task.executeTask(params) }

        assertTrue(results.toString(), results.last() is TaskResult.TaskFinished)
        // With two inputs the download result names one folder that holds both outputs. single()
        // fails if more than one path is reported.
        val folder = File(results.downloadedPaths().single())
        LocalToolFixtures.load(File(folder, "a_rotated.pdf")).use { doc ->
            assertEquals(listOf(90, 90), doc.pages.map { it.rotation })
            // a portrait A4 page now renders landscape
            val rendered = PDFRenderer(doc).renderImage(0, 1f)
            // Rendering at scale 1 gives one pixel per point, so a 595 by 842 page turned 90
            // degrees renders 842 wide and 595 high.
            assertEquals(842 to 595, rendered.width to rendered.height)
        }
        LocalToolFixtures.load(File(folder, "b_rotated.pdf")).use { doc -> assertEquals(listOf(180), doc.pages.map { it.rotation }) }
    }

    @Test
    fun protectedInputAsksForItsPassword_andRotatesWithIt() {
        val dir = LocalToolFixtures.dir("rotate-locked")
        val locked = LocalToolFixtures.pdf(File(dir, "locked.pdf"), 595f to 842f, password = "pw")

        // null stands for no password given and "wrong" for a bad one. Both must stop at
        // PasswordNeeded, carrying the same params.
        for (password in listOf(null, "wrong")) {
            val params = BasicParams(filePaths = listOf(locked.path)).apply { files!![0].rotate = 90; files!![0].password = password }
            val results = collect { task.executeTask(params) }
            assertEquals(results.toString(), TaskResult.PasswordNeeded(params), results.last())
        }

        val params = BasicParams(filePaths = listOf(locked.path)).apply { files!![0].rotate = 270; files!![0].password = "pw" }
        val results = collect { task.executeTask(params) }
        assertTrue(results.toString(), results.last() is TaskResult.TaskFinished)
        // A single input is downloaded as the file itself, so its path is loaded directly with the
        // same password.
        LocalToolFixtures.load(File(results.downloadedPaths().single()), "pw").use { doc -> assertEquals(270, doc.getPage(0).rotation) }
    }
}
