/*
 * Tests the image editor's view model and its text layers panel under native graphics. The view
 * model tests take EditImageViewModel from Koin, load a generated image and wait until history
 * holds its single initial record. They then apply edits and read history, state flows and the
 * events collected on a shared IO scope. A default uncaught-exception handler records background
 * failures other than ClosedScopeException, and waitFor rethrows them at once. The two panel tests
 * compose TextLayersPanel in a bare ComponentActivity and drive it with raw MotionEvents on the
 * decor view, finding rows and the header through Screens' semantics helpers.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawCanvasSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar.TextLayersPanel
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import org.koin.core.error.ClosedScopeException
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ExportOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.Adjustment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.PrepareCropExecutionResult
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.EditActionType
import com.android.ilovepdf.ui.utils.UiText
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.beyka.tiffbitmapfactory.TiffSaver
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The image editor: EditImageViewModel from Koin, with its history, crop preparation and ImageExportManager. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorTest {
    private var failure: Throwable? = null
    /**
     * Shared by every events collector and cancelled in tearDown after Koin is stopped.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * A getter, so each access reads the Application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * ClosedScopeException is not recorded; any other uncaught throwable fails the test in waitFor
     * or in tearDown.
     */
    @Before fun catchBackgroundFailures() = Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException) failure = e }

    /**
     * The assertion comes last, so Koin is stopped and the collectors are cancelled even when a
     * failure was recorded.
     */
    @After fun tearDown() { stopKoin(); scope.cancel(); assertNull(failure) }

    /**
     * Adds a 15-second limit to the shared waitFor and rethrows a recorded background failure on
     * the next poll instead of waiting out the timeout.
     */
    private fun waitFor(what: String, condition: () -> Boolean) =
        AppTestSupport.waitFor(what, 15_000) { failure?.let { throw it }; condition() }

    /** A 40x20 PNG, grey (100) on the left half and black on the right, loaded into the editor. */
    private fun editorWithPhoto(name: String = "photo.png"): Pair<EditImageViewModel, File> {
        val photo = File(app.filesDir, name)
        // Black everywhere, then the loop paints x 0 to 19 in every row, the left half, with grey
        // 100.
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            for (x in 0 until 20) for (y in 0 until 20) setPixel(x, y, Color.rgb(100, 100, 100))
        }
        // PNG is lossless and ignores the quality argument, so the exact pixel values survive for
        // the later colour checks.
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val vm = GlobalContext.get().get<EditImageViewModel>()
        vm.loadImage(Uri.fromFile(photo), app)
        // loadImage works asynchronously, and a single history record, the initial state, marks
        // the image as loaded.
        waitFor("image loaded") { vm.historyRecords.value.size == 1 }
        return vm to photo
    }

    /**
     * Collects uiEvents on the shared scope into a synchronized list, because the collector adds
     * from an IO thread while the test reads from its own.
     */
    private fun EditImageViewModel.events(): List<EditUiEvent> =
        Collections.synchronizedList(mutableListOf<EditUiEvent>()).also { list -> scope.launch { uiEvents.collect { list.add(it) } } }

    @Test
    fun brightenTurnUndoRedoAndSaveACopy() {
        val (vm, photo) = editorWithPhoto()
        val events = vm.events()
        val brightness = vm.adjustmentFilters.value.first { it.tag == Adjustment.BRIGHTNESS }

        vm.addAdjustment(isScrolling = true, adjustment = brightness to 20f) // dragging: no history yet
        // Releasing at 50 adds one ADJUSTMENT_CHANGED record; the 20 set while scrolling adds none
        // of its own.
        vm.addAdjustment(isScrolling = false, adjustment = brightness to 50f)
        vm.rotateImage(90f)
        assertEquals(
            listOf(EditActionType.INITIAL_STATE, EditActionType.ADJUSTMENT_CHANGED, EditActionType.ROTATION),
            vm.historyRecords.value.map { it.actionType }
        )

        // revert undoes only the rotation, so rotation returns to 0 and brightness stays at 50;
        // redo reapplies it and leaves nothing to redo.
        vm.revert()
        assertEquals(0f to 50f, vm.transformState.value.rotationDegrees to vm.adjustState.value.brightness)
        assertTrue(vm.canRedo.value)
        vm.redo()
        assertEquals(90f, vm.transformState.value.rotationDegrees)
        assertFalse(vm.canRedo.value)

        // crop starts from the edits rendered to a temporary PNG
        val crop = runBlocking { vm.prepareCropInput() } as PrepareCropExecutionResult.Success
        // Turning the 40x20 image by 90 degrees gives 20 wide by 40 tall.
        BitmapFactory.decodeFile(crop.inputPath).let { assertEquals(20 to 40, it.width to it.height) }
        vm.cleanupTemporaryCropInput(crop.temporaryInputPath)
        assertFalse(File(crop.inputPath).exists())

        // The copy is written with _edited before the extension, so photo.png becomes
        // photo_edited.png, and CloseEditor carries its path.
        vm.exportImage(ExportOption.SAVE_COPY)
        waitFor("saved") { events.any { it is EditUiEvent.CloseEditor } }
        val saved = File((events.last() as EditUiEvent.CloseEditor).savedImagePath!!)
        assertEquals("photo_edited.png", saved.name)
        val out = BitmapFactory.decodeFile(saved.path)
        assertEquals(20 to 40, out.width to out.height)
        // the grey half, turned to the top, is brightened by half the range: 100 + 127
        assertEquals(227.0, Color.red(out.getPixel(10, 10)).toDouble(), 2.0)
        // The black half, now at the bottom, gets the same shift: 0 + 127 gives 127, within 2
        // either way.
        assertEquals(127.0, Color.red(out.getPixel(10, 30)).toDouble(), 2.0)
        // the original is left as it was
        assertEquals(40, BitmapFactory.decodeFile(photo.path).width)
    }

    @Test
    fun aCopyOfAnImageWithoutExtensionIsRefusedWithTheErrorMessage() {
        // The source is named photo, with no extension at all.
        val (vm, photo) = editorWithPhoto(name = "photo")
        val events = vm.events()
        vm.rotateImage(90f)

        vm.exportImage(ExportOption.SAVE_COPY)
        // Waits for an event and for isExporting to clear, so the file check runs only after the
        // export has ended.
        waitFor("export finished") { events.isNotEmpty() && !vm.isExporting.value }
        val message = (events.single() as EditUiEvent.ShowSnack).message as UiText.StringResource
        assertEquals(R.string.img_viewer_export_error, message.resId)
        // Only the source named photo remains, so the refused export left no copy behind among the
        // files starting with photo.
        assertEquals(listOf("photo"), app.filesDir.list()!!.filter { it.startsWith("photo") })
    }

    @Test
    fun aTiffPhotoOpensInTheEditor() {
        val tiff = File(app.filesDir, "scan.tif")
        // Saved with TiffSaver's default options; the test needs only that loading a TIFF reaches
        // the initial history record.
        TiffSaver.saveBitmap(tiff, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), TiffSaver.SaveOptions())
        val vm = GlobalContext.get().get<EditImageViewModel>()
        vm.loadImage(Uri.fromFile(tiff), app)
        waitFor("TIFF loaded") { vm.historyRecords.value.size == 1 }
    }

    @Test
    fun aTextLayerMovedToTheTopMovesDownAgainWhenItsRowIsDragged() {
        Screens.freshComposeClock()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Kept in Compose state, so the reassignment in onMoveLayer recomposes the panel with the
        // new order.
        var texts by mutableStateOf(listOf("A", "B", "C").map {
            DrawText(id = it, content = it, position = Offset.Zero, color = androidx.compose.ui.graphics.Color.Black, size = 20f, authoringCanvas = DrawCanvasSize(100f, 100f))
        })
        activity.setContent {
            Box(Modifier.fillMaxSize()) {
                // Moving up raises the index by one, because the list runs from bottom to top and
                // the top layer is shown in the first row. For example, A at index 0 moved up goes
                // to index 1, giving B, A, C; a move past either end is ignored.
                TextLayersPanel(texts, null, IntSize(1000, 2000), {}, {}, {}, onMoveLayer = { id, up ->
                    val from = texts.indexOfFirst { it.id == id }
                    val to = if (up) from + 1 else from - 1
                    if (to in texts.indices) texts = texts.toMutableList().apply { add(to, removeAt(from)) }
                }, onDuplicateText = {})
            }
        }
        val root = activity.window.decorView
        // a finger's drag on the handle of the row showing [layer], by [rows] rows (the top layer is the first row)
        fun drag(layer: String, rows: Int) {
            // Polls until all three rows are laid out at distinct vertical centres, and maps each
            // layer's text to its row centre.
            val centres = await("the rows laid out") {
                Screens.idle(50); Screens.layOut(root)
                Screens.nodes(root).filter { it.texts().singleOrNull() in listOf("A", "B", "C") }.associate { it.texts().single() to it.boundsInWindow.center.y }.takeIf { it.values.toSet().size == 3 }
            }
            // Row pitch, taken from the two smallest centres; drag distances are multiples of it.
            val height = centres.values.sorted().let { it[1] - it[0] }
            // The reorder handle used is the "Reordenar" node closest vertically to the chosen
            // layer's row.
            val handle = Screens.nodes(root).filter { "Reordenar" in it.texts() }.minBy { kotlin.math.abs(it.boundsInWindow.center.y - centres.getValue(layer)) }.boundsInWindow.center
            val down = SystemClock.uptimeMillis()
            // A press at the handle, then ten moves of a tenth of the distance each, then a
            // release at the full distance; with rows at -2 the finger travels two row heights
            // upward.
            val path = listOf(MotionEvent.ACTION_DOWN to 0f) + (1..10).map { MotionEvent.ACTION_MOVE to rows * height * it / 10f } + (MotionEvent.ACTION_UP to rows * height)
            for ((action, dy) in path) {
                // Every event carries the same down time, as events of one gesture must, and all
                // are sent at the handle's x.
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, handle.x, handle.y + dy, 0))
                Screens.idle(20)
            }
            Screens.idle()
        }

        // Rows first read C, B, A from the top; A, the bottom row, dragged two rows up lands on
        // top, so the list becomes B, C, A.
        drag("A", -2)
        assertEquals(listOf("B", "C", "A"), texts.map { it.id })
        // Rows now read A, C, B; one row down puts A below C, giving rows C, A, B, which is list
        // order B, A, C.
        drag("A", 1)
        assertEquals(listOf("B", "A", "C"), texts.map { it.id })
    }

    @Test
    fun theLayersPanelUndockedFromTheRightEdgeFloatsInsideIt() {
        Screens.freshComposeClock()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val texts = listOf(DrawText(id = "A", content = "A", position = Offset.Zero, color = androidx.compose.ui.graphics.Color.Black, size = 20f, authoringCanvas = DrawCanvasSize(100f, 100f)))
        // The panel is given a 300x400 area, and the undocked panel must end up within its 300 px
        // width.
        activity.setContent { Box(Modifier.fillMaxSize()) { TextLayersPanel(texts, null, IntSize(300, 400), {}, {}, {}, { _, _ -> }, {}) } }
        val root = activity.window.decorView
        val header = Screens.node(activity, "Capas (1)", layOut = true).boundsInWindow
        val origin = Screens.nodes(root).first().boundsInWindow.topLeft  // the parent's corner
        // Sends each action at its point, idling and laying out between events; a path of only two
        // events is treated as a press held still.
        fun touch(path: List<Pair<Int, Offset>>) {
            val down = SystemClock.uptimeMillis()
            for ((action, at) in path) {
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
                // a press held still: the long-press timeout runs on the wall clock
                if (path.size == 2 && action == MotionEvent.ACTION_DOWN) repeat(10) { Thread.sleep(100); Screens.idle(100) }
                repeat(3) { Screens.idle(50); Screens.layOut(root) }
            }
        }
        // dragged by its header past the right edge, it docks there as a tab; a long press on the tab floats it again
        touch((listOf(MotionEvent.ACTION_DOWN to 0f) + (1..5).map { MotionEvent.ACTION_MOVE to it * 30f } + (MotionEvent.ACTION_UP to 150f)).map { (action, dx) -> action to header.center + Offset(dx, 0f) })
        // The tap lands 295 px in from the corner, 5 px short of the 300 px width, and 110 px
        // down, where the docked tab is expected.
        touch(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).map { it to origin + Offset(295f, 110f) })
        val undocked = Screens.node(activity, "Capas (1)", layOut = true).boundsInWindow
        // One extra pixel of slack on the right allows for rounding in the reported bounds.
        assertTrue("$undocked within ${origin.x + 300}", undocked.left >= origin.x && undocked.right <= origin.x + 301)
    }
}
