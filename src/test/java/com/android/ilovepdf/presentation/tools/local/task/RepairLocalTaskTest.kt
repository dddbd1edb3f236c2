/*
 * Breaks a generated PDF by rewriting its trailing startxref to a wrong offset, runs
 * RepairLocalTask on it, and checks that the output again points at its xref table and keeps its
 * pages. xrefOffsetIsRight reads the file's last startxref value and tests whether the xref
 * keyword sits at that byte. The second test covers input that is not a PDF, a missing path and an
 * empty file list.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.app.Application
import com.android.data.utils.FileNameUtilImpl
import com.android.ilovepdf.lib.PDFNativeLib
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.errors
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Repair: RepairLocalTask rewrites a PDF whose cross-reference offset is broken (PDFNativeLib.repairPdf). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepairLocalTaskTest {

    private val task = RepairLocalTask(PDFNativeLib(), LocalToolFixtures.context, FileNameUtilImpl())

    /** Whether the file's last startxref points at its xref table. */
    private fun xrefOffsetIsRight(file: File): Boolean {
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets.
        val text = String(file.readBytes(), Charsets.ISO_8859_1)
        val at = text.lastIndexOf("startxref")
        // Takes the number on the first line after the last startxref keyword; toInt throws if
        // that line is not a number.
        val offset = text.substring(at + "startxref".length).trim().lineSequence().first().trim().toInt()
        return text.startsWith("xref", offset)
    }

    @Test
    fun rewritesABrokenCrossReference() {
        val input = LocalToolFixtures.pdf(File(LocalToolFixtures.dir("repair"), "broken.pdf"), 595f to 842f, 300f to 300f)
        val text = String(input.readBytes(), Charsets.ISO_8859_1)
        val at = text.lastIndexOf("startxref")
        // Everything from the last startxref onward is replaced with a trailer giving a wrong
        // offset, while the objects and the xref table stay intact.
        input.writeBytes((text.substring(0, at) + "startxref\n17\n%%EOF\n").toByteArray(Charsets.ISO_8859_1))
        // Confirms the damage before the repair, so the later check shows the task rewrote it.
        assertFalse(xrefOffsetIsRight(input))

        val results = collect { task.executeTask(BasicParams(filePaths = listOf(input.path))) }

        assertTrue(results.toString(), results.last() is TaskResult.TaskFinished)
        val output = File(results.downloadedPaths().single())
        // The output is named after the input, with a _repaired suffix.
        assertEquals("broken_repaired.pdf", output.name)
        assertTrue(xrefOffsetIsRight(output))
        LocalToolFixtures.load(output).use { doc -> assertEquals(listOf(595f, 300f), doc.pages.map { it.mediaBox.width }) }
    }

    @Test
    fun unreadableMissingOrNoInputEndsInError() {
        // 2048 generated bytes with no PDF structure.
        val notPdf = File(LocalToolFixtures.dir("repair-errors"), "noise.pdf").apply { writeBytes(ByteArray(2048) { (it * 31).toByte() }) }
        val unreadable = collect { task.executeTask(BasicParams(filePaths = listOf(notPdf.path))) }
        assertTrue(unreadable.toString(), unreadable.any { it is TaskResult.SingleFileError && it.path == notPdf.path })
        // Exactly one Error is emitted.
        assertEquals(unreadable.toString(), 1, unreadable.errors().size)

        val missing = collect { task.executeTask(BasicParams(filePaths = listOf(File(notPdf.parent, "gone.pdf").path))) }
        // A path that does not exist fails with a message starting this way.
        assertTrue(missing.toString(), missing.errors().single().exception.message!!.startsWith("Input file does not exist"))

        val none = collect { task.executeTask(BasicParams(filePaths = emptyList())) }
        // An empty file list is rejected with an IllegalArgumentException.
        assertTrue(none.toString(), none.errors().single().exception is IllegalArgumentException)
    }
}
