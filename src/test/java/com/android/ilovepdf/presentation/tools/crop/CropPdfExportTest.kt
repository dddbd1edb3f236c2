package com.android.ilovepdf.presentation.tools.crop

import android.app.Application
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.data.datasource.StoreManager
import com.android.data.models.UserDataModel
import com.android.domain.SettingsRepository
import com.android.domain.models.UserType
import com.android.domain.usecases.AppStoresRule
import com.android.domain.usecases.GetIsPremiumUseCaseImpl
import com.android.domain.usecases.UnzipUseCase
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.crop.CropPdfTest.Companion.NotReachedToolManager
import com.android.ilovepdf.presentation.tools.crop.CropPdfTest.Companion.awaitMain
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportRequest
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportTarget
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModelImpl
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Export the crop result, PDF target (local): the cropped PDF that CropPdfViewModelImpl.buildExportRequest writes
 * to a temporary folder goes through ToolExportViewModelImpl.export into the output folder. Crop is a premium tool:
 * the premium flag is the local user's in Room, as the app keeps it after a purchase.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropPdfExportTest {
    @get:Rule
    val app = AppStoresRule()

    private val dir = LocalToolFixtures.dir("crop-export")
    private val outputDir = File(dir, "out").apply { mkdirs() }

    /** The cropped PDF in its temporary folder, as buildExportRequest leaves it, and the request it builds. */
    private fun request(): ToolExportRequest = runBlocking {
        val input = LocalToolFixtures.pdf(File(dir, "report.pdf"), 600f to 800f)
        val temp = File(dir, "tmp").apply { mkdirs() }
        val cropped = File(temp, "cropped.pdf")
        CropPdfManagerImpl(LocalToolFixtures.context).cropPdf(input.path, cropped.path, mapOf(0 to CropPdfPageBox(60f, 80f, 300f, 400f)))
        ToolExportRequest(cropped.path, outputDir.path, "report", ToolExportTarget.PDF, temp.path)
    }

    private fun export(request: ToolExportRequest): Action {
        val viewModel = ToolExportViewModelImpl(NotReachedToolManager, app.get(), GetIsPremiumUseCaseImpl(app.get()), app.get(), NotReachedUnzip)
        val actions = mutableListOf<Action>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { viewModel.actionFlow.collect { actions += it } }
        viewModel.export(request)
        awaitMain { actions.isNotEmpty() }
        scope.cancel()
        return actions.single()
    }

    /** The uses counted in Room, in the window that the settings read at the app's start open. */
    private fun toolUses() = runBlocking(Dispatchers.IO) {
        app.get<SettingsRepository>().run { getSettings().first(); getToolUsesCount().first() }
    }

    @Test
    fun aPremiumUserExportsTheCroppedPdfToTheOutputFolder() {
        runBlocking(Dispatchers.IO) { app.get<StoreManager>().storeUser(UserDataModel("1", "Ana", "ana@mail.example", null, 0, true, UserType.Registered)) }

        val request = request()
        assertEquals(0, toolUses())
        val action = export(request) as Action.Completed
        assertEquals(File(outputDir, "report.pdf").path, action.outputPath)
        LocalToolFixtures.load(File(action.outputPath)).use { doc ->
            assertEquals(listOf(60f, 80f, 240f, 320f), doc.getPage(0).cropBox.run { listOf(lowerLeftX, lowerLeftY, width, height) })
        }
        assertFalse(File(request.temporaryDirectoryPath!!).exists())
        assertEquals(1, toolUses())

        // A second export keeps the first file and takes the next free name.
        assertEquals(File(outputDir, "report (1).pdf").path, (export(request()) as Action.Completed).outputPath)
    }

    @Test
    fun aGuestIsAskedForPremiumAndNothingIsWritten() {
        val request = request()
        assertEquals(0, toolUses())

        assertEquals(Action.PremiumRequired(Tools.CropPdf), export(request))
        assertEquals(emptyList<String>(), outputDir.list()!!.toList())
        assertFalse(File(request.temporaryDirectoryPath!!).exists())
        assertEquals(0, toolUses())
    }

    private companion object {
        /** Only image exports unzip; the PDF target never reaches it. */
        val NotReachedUnzip = object : UnzipUseCase {
            override suspend fun execute(path: String, folderName: String): Result<List<FileManagerChanges>> = error("not reached")
        }
    }
}
