/*
 * Checks that PsPdfKitLocalToolManager fails without doing any work: a merge through executeTool
 * and a new document through createPdf both fail and leave no file behind. The manager is built
 * from a real merge task, a real create-PDF task and the real initializer. Only the copy-selection
 * use case is replaced, by one that throws if it is reached.
 */
package com.android.ilovepdf.presentation.tools.local

import android.app.Application
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.data.utils.FileNameUtilImpl
import com.android.domain.usecases.CopySelectionUseCase
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures.collect
import com.android.ilovepdf.presentation.tools.local.task.MergeLocalTask
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfTaskImpl
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The local tools run only behind the PDF SDK's licence: with no valid key PsPdfKitLocalToolManager does no work. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PsPdfKitLocalToolManagerTest {

    private val context = LocalToolFixtures.context
    /**
     * Throws if called, so the test would fail loudly if createPdf got as far as copying.
     */
    private val copySelection = object : CopySelectionUseCase {
        override suspend fun execute(path: String, targetPath: String, selection: List<String>): Result<List<FileManagerChanges>> =
            error("not reached")
    }
    private val manager = PsPdfKitLocalToolManager(
        listOf(MergeLocalTask(context, FileNameUtilImpl())),
        CreatePdfTaskImpl(context, copySelection),
        PdfSdkInitializer(context as Application)
    )

    @Test
    fun withoutALicenceNoToolRuns() {
        val dir = LocalToolFixtures.dir("licence")
        val a = LocalToolFixtures.pdf(File(dir, "a.pdf"), 200f to 200f)

        val results = collect { manager.executeTool(Tools.Merge, BasicParams(filePaths = listOf(a.path, a.path))) }

        // The only result is an Error carrying InvalidPSPDFKitLicenseException, so the merge emits
        // nothing before it.
        assertTrue(results.toString(), (results.single() as TaskResult.Error).exception is InvalidPSPDFKitLicenseException)
        // The merged file would land under the app's output path; it must not exist.
        assertFalse(File(PathUtils.getOutputPath(context), "merged.pdf").exists())

        val created = File(dir, "new.pdf")
        // createPdf reports false and writes nothing at the requested path.
        assertFalse(runBlocking { manager.createPdf(CreatePdfParams(documentName = created.path)) })
        assertFalse(created.exists())
    }
}
