/*
 * Runs MergeLocalTask on generated PDFs with distinct page widths, so the order of pages in the
 * result shows the order of the inputs. One test merges a plain input with a password-protected
 * one. The other gives the protected input a wrong password and expects collection to throw rather
 * than emit an error.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.app.Application
import com.android.data.utils.FileNameUtilImpl
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.pspdfkit.exceptions.InvalidPasswordException
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Merge: MergeLocalTask joins the pages of its inputs, in order, into one PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeLocalTaskTest {

    private val context = LocalToolFixtures.context
    private val task = MergeLocalTask(context, FileNameUtilImpl())

    @Test
    fun mergesAllPagesInOrder_andOpensProtectedInputsWithTheirPassword() {
        val dir = LocalToolFixtures.dir("merge")
        val a = LocalToolFixtures.pdf(File(dir, "a.pdf"), 200f to 300f, 200f to 300f)
        val b = LocalToolFixtures.pdf(File(dir, "b.pdf"), 400f to 500f, 400f to 500f, 400f to 500f, password = "pw")
        // The password goes on the second file entry, matching b's position in filePaths.
        val params = BasicParams(filePaths = listOf(a.path, b.path)).apply { files!![1].password = "pw" }

        val results = collect { task.executeTask(params) }

        assertTrue(results.toString(), TaskResult.TaskFinished in results)
        val merged = File(results.downloadedPaths().single())
        LocalToolFixtures.load(merged).use { doc ->
            assertEquals(5, doc.numberOfPages)
            // Two 200-wide pages from a, then three 400-wide pages from b.
            assertEquals(listOf(200f, 200f, 400f, 400f, 400f), doc.pages.map { it.mediaBox.width })
        }
    }

    @Test
    fun wrongPasswordFailsTheMerge() {
        val dir = LocalToolFixtures.dir("merge-wrong")
        val a = LocalToolFixtures.pdf(File(dir, "a.pdf"), 200f to 300f)
        val b = LocalToolFixtures.pdf(File(dir, "b.pdf"), 400f to 500f, password = "pw")
        val params = BasicParams(filePaths = listOf(a.path, b.path)).apply { files!![1].password = "nope" }

        // The wrong password surfaces as PSPDFKit's InvalidPasswordException thrown out of
        // collect, not as an emitted Error.
        assertThrows(InvalidPasswordException::class.java) { collect { task.executeTask(params) } }
    }
}
