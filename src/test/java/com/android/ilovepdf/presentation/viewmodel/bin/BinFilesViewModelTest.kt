/*
 * Tests the bin screen over two real files: setUp writes a.pdf and b.pdf into filesDir/docs, moves
 * both to the bin path with MoveSelectionToBinUseCase, then resolves BinFilesViewModel and follows
 * its state through a forever observer. Every wait goes through until, which idles the main looper
 * so posted LiveData values reach state, and polls for up to 10 s. Each test selects one file,
 * restores or deletes it, and checks both the listed state and the files on disk.
 */
package com.android.ilovepdf.presentation.viewmodel.bin

import android.os.Looper
import androidx.lifecycle.Observer
import com.android.common.file_manager.FileId
import com.android.domain.PathsProvider
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bin screen: BinFilesViewModelImpl from the real Koin graph over files the file manager moved to the bin. */
@RunWith(RobolectricTestRunner::class)
class BinFilesViewModelTest {
    private lateinit var vm: BinFilesViewModel
    private lateinit var dir: File
    /**
     * Read from the current Koin graph on each access, so it matches this test's Application.
     */
    private val bin get() = GlobalContext.get().get<PathsProvider>().getBinStoragePath()
    /**
     * The latest emitted state, set on the main thread as the looper is idled.
     */
    private var state: BinFilesViewModel.ViewState? = null

    @Before
    fun open() {
        dir = File(RuntimeEnvironment.getApplication().filesDir, "docs").apply { mkdirs() }
        val files = listOf("a.pdf", "b.pdf").map { File(dir, it).apply { writeText(it) } }
        // The use case suspends and works on files, so it completes on the IO dispatcher before
        // the view model lists the bin.
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<MoveSelectionToBinUseCase>()
                .execute(FileId.fromLocalPath(dir.path), FileId.fromLocalPath(bin), files.map { FileId.fromLocalPath(it.path) })
        }
        vm = GlobalContext.get().get()
        // observeForever needs no lifecycle owner, so values arrive whenever the main looper runs.
        vm.stateLiveData.observeForever(Observer { state = it })
        vm.onEvent(BinFilesViewModel.Event.GetFiles(null))
        until("listed") { state?.files?.size == 2 }
    }

    @After
    fun tearDown() = stopKoin()

    private fun until(what: String, check: () -> Boolean) {
        // Ten seconds from now; the failure message carries the last state to show where it
        // stopped.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling first lets queued main-thread work, such as LiveData updates, land before
            // each check.
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; state $state")
            Thread.sleep(20)
        }
    }

    /** Long-clicks the item; a reload (the saved sort arriving after the first listing) clears it, so click again. */
    private fun select(name: String) {
        // A lambda, so the item is looked up in whatever state is current at each call.
        val item = { state!!.files.single { it.originPath.endsWith(name) } }
        until("selected") {
            // Only an unselected item is long-clicked, so a selection that already holds isn't
            // clicked again.
            if (item().selected != true) vm.onEvent(BinFilesViewModel.Event.OnFileLongClicked(item()))
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle()
            state!!.isSelectionMode && item().selected == true
        }
    }

    @Test
    fun restoreTakesTheSelectedFileBackAndTheListFollows() {
        select("a.pdf")
        vm.onEvent(BinFilesViewModel.Event.OnRestoreFiles(vm.getSelectedFileModels()))
        until("restored") { state!!.files.map { File(it.originPath).name } == listOf("b.pdf") }
        // Each file's content is its own name, so this confirms the restored file is the original.
        assertEquals("a.pdf", File(dir, "a.pdf").readText())
        assertFalse(File(dir, "b.pdf").exists())
    }

    @Test
    fun deleteOneThenEmptyTheBin() {
        select("b.pdf")
        val b = vm.getSelectedFileModels().single()
        vm.onEvent(BinFilesViewModel.Event.OnDelete(listOf(b)))
        until("deleted") { state!!.files.size == 1 }
        // currentPath is the copy inside the bin, which deletion removes from disk.
        assertFalse(File(b.currentPath).exists())

        vm.onEvent(BinFilesViewModel.Event.OnEmptyBinClicked(bin))
        until("emptied") { state!!.showEmpty && state!!.files.isEmpty() }
        assertEquals(0, File(bin).list()?.size ?: 0)
        // Emptying the bin deleted a.pdf too, so nothing came back to the docs folder.
        assertTrue(!File(dir, "a.pdf").exists() && !File(dir, "b.pdf").exists())
    }
}
