/*
 * Runs ProtectLocalTask, backed by PDFNativeLib, on generated PDFs and reopens its output with
 * pdfbox. The first test checks the output's name, that the copy is encrypted and keeps its pages,
 * and that no password or a wrong one is refused. The second test covers an input that is already
 * protected and a file that is not a PDF.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.app.Application
import com.android.data.utils.FileNameUtilImpl
import com.android.ilovepdf.lib.PDFNativeLib
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.downloadedPaths
import com.solsatro.ilovepdfsdk.params.ProtectParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Protect: ProtectLocalTask writes a copy that opens only with the chosen password (PDFNativeLib.protectPdf). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProtectLocalTaskTest {

    private val task = ProtectLocalTask(PDFNativeLib(), LocalToolFixtures.context, FileNameUtilImpl())

    @Test
    fun protectedCopyNeedsThePassword() {
        val input = LocalToolFixtures.pdf(File(LocalToolFixtures.dir("protect"), "plain.pdf"), 595f to 842f, 595f to 842f)

        val results = collect { task.executeTask(ProtectParams(password = "s3cret", filePaths = listOf(input.path))) }

        assertTrue(results.toString(), results.last() is TaskResult.TaskFinished)
        val output = File(results.downloadedPaths().single())
        // The output is named after the input, with a _protected suffix.
        assertEquals("plain_protected.pdf", output.name)
        // This is pdfbox's InvalidPasswordException: the empty default password and a guessed one
        // both fail.
        assertThrows(InvalidPasswordException::class.java) { LocalToolFixtures.load(output) }
        assertThrows(InvalidPasswordException::class.java) { LocalToolFixtures.load(output, "guess") }
        LocalToolFixtures.load(output, "s3cret").use { doc ->
            assertTrue(doc.isEncrypted)
            assertEquals(2, doc.numberOfPages)
        }
    }

    @Test
    fun alreadyProtectedInputWithoutItsPasswordAsksForIt_andUnreadableInputFails() {
        val dir = LocalToolFixtures.dir("protect-errors")
        val locked = LocalToolFixtures.pdf(File(dir, "locked.pdf"), 595f to 842f, password = "old")
        val params = ProtectParams(password = "new", filePaths = listOf(locked.path))
        // An input locked with another password is not processed; the flow ends by asking for that
        // password and carries the same params back.
        assertEquals(TaskResult.PasswordNeeded(params), collect { task.executeTask(params) }.last())

        // Plain text under a .pdf name.
        val notPdf = File(dir, "bad.pdf").apply { writeText("not a pdf") }
        val results = collect { task.executeTask(ProtectParams(password = "new", filePaths = listOf(notPdf.path))) }
        // The failure is reported against that file's path, and the flow ends in a general Error.
        assertTrue(results.toString(), results.any { it is TaskResult.SingleFileError && it.path == notPdf.path })
        assertTrue(results.toString(), results.last() is TaskResult.Error)
    }
}
