/*
 * Drives ImageViewerViewModel, taken from the global Koin context, through Init, ToggleFavorite
 * and DeleteFile events on real files under the app's files directory. After each event the test
 * polls the view model's stateFlow until the change appears. A default uncaught-exception handler
 * records errors from background threads, and waitFor rethrows them at once. tearDown stops Koin
 * and then fails the test if any error was recorded.
 */
package com.android.ilovepdf.presentation.viewmodel.imageViewer

import android.os.Looper
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import org.koin.core.error.ClosedScopeException
import com.android.domain.PathsProvider
import java.io.File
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
import org.robolectric.Shadows.shadowOf

/** The image viewer and its image actions: ImageViewerViewModel from Koin over the real file manager and Room. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerViewModelTest {
    /**
     * Last background error seen by the handler, other than ClosedScopeException. Background
     * threads write it, and waitFor and tearDown read it.
     */
    private var failure: Throwable? = null

    /**
     * Replaces the process-wide handler so an exception on a worker thread fails the test instead
     * of being lost. ClosedScopeException is ignored.
     */
    @Before fun catchBackgroundFailures() = Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException) failure = e }

    /**
     * stopKoin runs before the assertion, so the next test gets a fresh Koin graph even when this
     * one fails.
     */
    @After fun tearDown() { stopKoin(); assertNull(failure) }

    /**
     * Polls for up to 10 000 ms. A recorded background failure is thrown on the next try rather
     * than after the timeout.
     */
    private fun waitFor(what: String, condition: () -> Boolean) =
        AppTestSupport.waitFor(what, 10_000) { failure?.let { throw it }; condition() }

    @Test
    fun pagesThroughTheSiblingImages_marksAFavourite_andMovesTheShownImageToTheBin() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "holiday").apply { mkdirs() }
        // notes.txt is not an image, so the expected count of 3 below shows that the sibling scan
        // keeps only the image files.
        listOf("a.jpg", "b.png", "c.jpg", "notes.txt").forEach { File(dir, it).writeText(it) }
        val vm = GlobalContext.get().get<ImageViewerViewModel>()
        val state = { vm.stateFlow.value }

        vm.onEvent(ImageViewerEvent.Init(File(dir, "b.png").path))
        // listFiles is filled asynchronously after Init, so the size is awaited before the names
        // are compared.
        waitFor("siblings") { state().listFiles.size == 3 }
        // Sorted because the test does not rely on the order of listFiles.
        assertEquals(listOf("a.jpg", "b.png", "c.jpg"), state().listFiles.map { it.name }.sorted())
        assertEquals("b.png", state().currentFile?.name)

        vm.onEvent(ImageViewerEvent.ToggleFavorite)
        waitFor("favourite") { state().currentFile?.isFavorite == true }
        // the favourite is stored: a viewer opened again shows it
        val again = GlobalContext.get().get<ImageViewerViewModel>()
        again.onEvent(ImageViewerEvent.Init(File(dir, "b.png").path))
        waitFor("stored favourite") { again.stateFlow.value.listFiles.size == 3 }
        assertTrue(again.stateFlow.value.currentFile!!.isFavorite)

        // Position of b.png before deletion. It picks which remaining image should be shown once
        // b.png is gone.
        val shown = state().listFiles.indexOfFirst { it.name == "b.png" }
        vm.onEvent(ImageViewerEvent.DeleteFile(GlobalContext.get().get<PathsProvider>().getBinStoragePath(), state().currentFile!!))
        waitFor("deleted") { state().listFiles.size == 2 }
        assertFalse(File(dir, "b.png").exists())
        // the image that took its place is shown
        assertEquals(state().listFiles[shown.coerceAtMost(1)], state().currentFile)
    }

    /**
     * With scanSiblingImages = false, listFiles holds just the opened file, even though b.jpg sits
     * in the same folder.
     */
    @Test
    fun withoutSiblingScanOnlyTheOpenedImageIsShown() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "single").apply { mkdirs() }
        listOf("a.jpg", "b.jpg").forEach { File(dir, it).writeText(it) }
        val vm = GlobalContext.get().get<ImageViewerViewModel>()

        vm.onEvent(ImageViewerEvent.Init(File(dir, "a.jpg").path, scanSiblingImages = false))
        waitFor("image") { vm.stateFlow.value.currentFile != null }
        assertEquals(listOf("a.jpg"), vm.stateFlow.value.listFiles.map { it.name })
    }
}
