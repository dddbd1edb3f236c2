/*
 * Exercises SplitLocalTask on five-page PDFs whose page widths, 100 to 500 points, show which
 * source pages went into each output. It covers splitting by ranges, by a fixed size, by removing
 * pages, and splitting followed by merging, and it expects an unreadable input to throw. A fake
 * DeleteFilesUseCase records path-based delete calls in a thread-safe list, because the merge path
 * hands over its parts from its own coroutine. The FileId overload of the fake throws, so any use
 * of it fails the test.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.app.Application
import com.android.common.file_manager.FileId
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.data.utils.FileNameUtilImpl
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.solsatro.ilovepdfsdk.params.SplitMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Split by ranges / fixed ranges / removed pages: SplitLocalTask writes one PDF per range. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplitLocalTaskTest {

    /**
     * Uses a copy-on-write list because the delete call arrives on a coroutine thread while the
     * test thread polls the list through waitFor.
     */
    private val deleted = java.util.concurrent.CopyOnWriteArrayList<Pair<String, List<String>>>()
    private val deleteFiles = object : DeleteFilesUseCase {
        override suspend fun execute(parent: FileId, filesToDelete: List<FileId>): Result<List<FileManagerChanges>> =
            error("not used by the split")

        override suspend fun execute(path: String, filesToDelete: List<String>): Result<List<FileManagerChanges>> {
            deleted += path to filesToDelete
            return Result.Success(emptyList())
        }
    }
    private val task = SplitLocalTask(LocalToolFixtures.context, FileNameUtilImpl(), deleteFiles)

    /** Five pages told apart by their widths 100..500. */
    private fun fivePages(name: String): File =
        LocalToolFixtures.pdf(File(LocalToolFixtures.dir(name), "doc.pdf"), *Array(5) { (100f * (it + 1)) to 600f })

    /**
     * Maps each output file name to its page widths. Every download result must name the same
     * folder, so distinct().single() fails if the outputs are reported in more than one place.
     */
    private fun widthsOfOutputs(results: List<TaskResult>): Map<String, List<Float>> {
        assertTrue(results.toString(), TaskResult.TaskFinished in results)
        val out = File(results.downloadedPaths().distinct().single())
        return out.listFiles()!!.associate { file -> file.name to LocalToolFixtures.load(file).use { doc -> doc.pages.map { it.mediaBox.width } } }
    }

    @Test
    fun splitsByRangesAndByFixedRanges() {
        // "1-2,3-5" gives one file per range, named after the input with the range appended. For
        // example, doc-1-2.pdf holds widths 100 and 200.
        val byRanges = SplitParams(filePaths = listOf(fivePages("split-ranges").path), ranges = "1-2,3-5").apply { mode = SplitMode.RANGES }
        assertEquals(
            mapOf("doc-1-2.pdf" to listOf(100f, 200f), "doc-3-5.pdf" to listOf(300f, 400f, 500f)),
            widthsOfOutputs(collect { task.executeTask(byRanges) })
        )

        // A fixedRange of 2 on five pages yields parts 1-2 and 3-4, plus a short last part 5-5.
        val fixed = SplitParams(filePaths = listOf(fivePages("split-fixed").path), fixedRange = 2).apply { mode = SplitMode.FIXED_RANGE }
        assertEquals(
            mapOf("doc-1-2.pdf" to listOf(100f, 200f), "doc-3-4.pdf" to listOf(300f, 400f), "doc-5-5.pdf" to listOf(500f)),
            widthsOfOutputs(collect { task.executeTask(fixed) })
        )
    }

    @Test
    fun removesPages_andMergesRangesAfterwards() {
        // Removing "2-3" drops widths 200 and 300. The remaining 100, 400 and 500 go into a single
        // file, whose path is the download result itself.
        val remove = SplitParams(filePaths = listOf(fivePages("split-remove").path), removePages = "2-3").apply { mode = SplitMode.REMOVE_PAGES }
        val removed = collect { task.executeTask(remove) }
        assertTrue(removed.toString(), TaskResult.TaskFinished in removed)
        LocalToolFixtures.load(File(removed.downloadedPaths().single())).use { doc ->
            assertEquals(listOf(100f, 400f, 500f), doc.pages.map { it.mediaBox.width })
        }

        // mergeAfter joins the range parts into one document after splitting, and the parts are
        // then passed on for deletion.
        val merge = SplitParams(filePaths = listOf(fivePages("split-merge").path), ranges = "1-1,4-5", mergeAfter = true)
            .apply { mode = SplitMode.RANGES }
        val merged = collect { task.executeTask(merge) }
        assertTrue(merged.toString(), TaskResult.TaskFinished in merged)
        // the merged PDF is written, under the input's name, into the output folder that held the parts
        val folder = File(merged.downloadedPaths().last())
        LocalToolFixtures.load(File(folder, "doc.pdf")).use { doc ->
            assertEquals(listOf(100f, 400f, 500f), doc.pages.map { it.mediaBox.width }.sorted())
        }
        // and the parts it was made of are handed to the delete use case (from a coroutine of its own)
        waitFor("the parts deleted") { deleted.isNotEmpty() }
        // single() requires exactly one delete call, and that call must list both parts by name.
        assertEquals(setOf("doc-1-1.pdf", "doc-4-5.pdf"), deleted.single().second.map { File(it).name }.toSet())
    }

    @Test
    fun unreadableInputFailsTheSplit() {
        // The text content makes the file unparseable as PDF despite its .pdf name.
        val notPdf = File(LocalToolFixtures.dir("split-bad"), "bad.pdf").apply { writeText("not a pdf at all") }
        val params = SplitParams(filePaths = listOf(notPdf.path), ranges = "1-1")
        // The failure surfaces as an IOException thrown out of collect, not as a TaskResult.
        assertThrows(IOException::class.java) { collect { task.executeTask(params) } }
    }
}
