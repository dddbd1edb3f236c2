/*
 * Exercises EditorToolsViewModel as built by the Application's Koin module. toolsFor gets a view
 * model, starts collecting its uiEffects into effects in the view model's own scope, and loads the
 * tools for a file, a step that also purges old copies from the intermediate cache folder. Each
 * test then clicks the first tool with an export snapshot, waits for the LaunchToolExecution
 * effect and checks which file its payload carries. The snapshot's hasPendingChanges flag chooses
 * between an exported copy and the source path, and a null snapshot ends in a ShowError effect.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.EditorExportSnapshot
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolsUiEffect
import com.android.ilovepdf.utils.PathToFileModelConverter
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Running a tool from the image editor: EditorToolsViewModel from the Application's Koin with its real use cases. */
@RunWith(RobolectricTestRunner::class)
class EditorToolsViewModelTest {
    private var failure: Throwable? = null
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Exported copies are written to this folder and stale ones are purged from it; the first test
     * creates it before loading so there is something to purge.
     */
    private val tempDir = File(context.cacheDir, "imgviewer/intermediate")
    /**
     * Created when the test instance is built, so it exists before any test loads tools for it.
     */
    private val source = File(context.filesDir, "photo.png").apply { writeText("png") }
    /**
     * Filled by the collector started in toolsFor; tests read it in arrival order.
     */
    private val effects = mutableListOf<ToolsUiEffect>()

    @Before fun device() = AppTestSupport.device { failure = it }

    @After fun tearDown() { stopKoin(); assertNull(failure) }

    private fun toolsFor(file: File): EditorToolsViewModel {
        val vm = GlobalContext.get().get<EditorToolsViewModel>()
        // Collection starts before loadTools, so no effect emitted afterwards is missed; it runs
        // in viewModelScope and ends with the view model.
        vm.viewModelScope.launch { vm.uiEffects.collect { effects += it } }
        vm.loadTools(PathToFileModelConverter.convertPathToFileModel(file.path))
        return vm
    }

    /**
     * hasPendingChanges is the only argument the tests vary; renderFromOriginalSource always stays
     * false here.
     */
    private fun snapshot(edited: Boolean) = EditorExportSnapshot(
        Uri.fromFile(source), source.path, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null,
        AdjustState(), DrawState(), ImageTransformState(), hasPendingChanges = edited, renderFromOriginalSource = false
    )

    @Test
    fun anEditedImageGoesToTheToolAsAnExportedCopy_thatIsRemovedWhenTheToolFinishes_andOldCopiesArePurged() {
        tempDir.mkdirs()
        // Dated 13 hours back, which loading treats as stale, while recent keeps the current time;
        // only old must be deleted.
        val old = File(tempDir, "old_tool_1.jpg").apply { writeText("x"); setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13)) }
        val recent = File(tempDir, "recent_tool_2.jpg").apply { writeText("x") }
        val vm = toolsFor(source)
        assertFalse(old.exists())
        assertTrue(recent.exists())

        // Any tool serves, so the first listed one is used.
        val tool = vm.uiState.value.tools.first().tool
        vm.onToolClicked(tool, snapshot(edited = true))
        // Effects arrive from a coroutine, so the test polls until one is there.
        AppTestSupport.waitFor("the tool launch") { effects.isNotEmpty() }
        val payload = (effects.single() as ToolsUiEffect.LaunchToolExecution).payload
        val copy = File(payload.files.single().path)
        assertEquals(tool, payload.tool)
        assertEquals(tempDir, copy.parentFile)
        // The copy's name is the source's base name, then _tool_, ending in .jpg, and the file
        // must not be empty.
        assertTrue(copy.name, copy.name.startsWith("photo_tool_") && copy.name.endsWith(".jpg") && copy.length() > 0)
        // The preparing flag must already be cleared once the launch effect is out.
        assertFalse(vm.uiState.value.isPreparingTool)

        // Finishing the tool deletes the exported copy and leaves the source in place.
        vm.onToolExecutionFinished()
        assertFalse(copy.exists())
        assertTrue(source.exists())
    }

    @Test
    fun anUnchangedImageGoesToTheToolAsItIs_andWithoutAnImageAnErrorIsShown() {
        val vm = toolsFor(source)
        val tool = vm.uiState.value.tools.first().tool
        // Without pending changes, the payload carries the source's own path, which finishing must
        // not delete.
        vm.onToolClicked(tool, snapshot(edited = false))
        AppTestSupport.waitFor("the tool launch") { effects.isNotEmpty() }
        assertEquals(listOf(source.path), (effects.single() as ToolsUiEffect.LaunchToolExecution).payload.files.map { it.path })
        vm.onToolExecutionFinished()
        assertTrue(source.exists())

        // A null snapshot cannot be exported, so the second effect must be the export error.
        vm.onToolClicked(tool, null)
        AppTestSupport.waitFor("the error") { effects.size == 2 }
        assertEquals(ToolsUiEffect.ShowError(R.string.img_viewer_export_error), effects[1])
    }
}
