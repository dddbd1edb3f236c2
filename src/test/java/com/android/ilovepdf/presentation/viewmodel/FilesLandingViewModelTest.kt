/*
 * Tests the files landing, file-picker and destination-picker view models as resolved from the
 * running Koin graph, over real folders given by PathsProvider. Files are written first, then the
 * view model is asked to load, and the test polls the main looper until the state or live data
 * holds a result. Koin is stopped after each test so the next one builds a fresh graph.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.os.Looper
import androidx.lifecycle.Observer
import com.android.domain.PathsProvider
import com.android.ilovepdf.presentation.models.File as PickedFile
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.SectionTypeModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Files landing, file picker and destination picker, from the real Koin graph over the device's folders. */
@RunWith(RobolectricTestRunner::class)
class FilesLandingViewModelTest {
    /**
     * This is a getter, not a stored value, so each access resolves PathsProvider from the graph
     * that is current at that moment.
     */
    private val paths get() = GlobalContext.get().get<PathsProvider>()

    @After
    fun tearDown() = stopKoin()

    /**
     * Creates the folder and writes each named file, using its own name as content.
     */
    private fun File.with(vararg names: String) = apply { mkdirs(); names.forEach { File(this, it).writeText(it) } }

    @Test
    fun landingCountsTheStorageFoldersAndTheBin() {
        // Downloads receives three files, but only two are expected to count: c.xyz is expected to
        // be left out.
        File(paths.getDownloadsPath()).with("a.pdf", "b.jpg", "c.xyz")
        File(paths.getBinStoragePath()).with("old.pdf")
        val vm = GlobalContext.get().get<FilesLandingViewModel>()

        vm.onEvent(FilesLandingViewModel.Event.GetFilesLanding)
        // Polls for up to 10 seconds until the state holds a non-empty list of sections.
        val sections = await("landing", 10_000) { vm.stateFlow.value.data.takeIf { it.isNotEmpty() } }
        val storage = sections.single { it.sectionType == SectionTypeModel.STORAGE_CATEGORIES }.list
            .map { it as FilesLandingStorageCategory }.associate { it.type to it.numberOfFiles }
        assertEquals(2, storage[FilesLandingStorageCategory.Type.DOWNLOADS])
        val bin = sections.single { it.sectionType == SectionTypeModel.BIN_STORAGE }.list.single() as FilesLandingStorageCategory
        assertEquals(1, bin.numberOfFiles)
    }

    /**
     * Observes filesLiveData before calling load, so an early result is not missed. It returns the
     * first Success listing.
     */
    private fun listing(load: (FileSelectionViewModel) -> Unit): List<PickedFile> {
        val vm = GlobalContext.get().get<FileSelectionViewModel>()
        var result: ResultModel<List<PickedFile>>? = null
        vm.filesLiveData.observeForever(Observer { result = it })
        load(vm)
        return await("listing", 10_000) { (result as? ResultModel.Success)?.data?.toList() }
    }

    @Test
    fun filePickerShowsFoldersAndTheToolsExtensions() {
        val dir = File(paths.getDownloadsPath(), "pick").with("a.pdf", "b.jpg", "c.PDF", "d.txt")
        File(dir, "sub").mkdirs()
        // The requested extension "PDF" also matches c.PDF, and files of other types stay listed
        // but are not selectable.
        val listed = listing { it.initForPickingFiles(dir.path, listOf("PDF")) }.map { (it as FileModel).name to it.selectable }
        // folders first, then the files the tool takes, then the others greyed out
        assertEquals(listOf("sub" to true, "a.pdf" to true, "c.PDF" to true, "b.jpg" to false, "d.txt" to false), listed)
    }

    @Test
    fun destinationPickerShowsOnlyFoldersLessTheMovedOnesAndRootHasNoCloud() {
        val dir = File(paths.getDownloadsPath(), "dest").with("a.pdf")
        File(dir, "keep").mkdirs(); File(dir, "moved").mkdirs()
        // "moved" is passed as a folder being moved, so it is not offered as a destination. The
        // file a.pdf is left out because only folders are listed.
        val names = listing { it.initForChoosingDestination(dir.path, listOf(File(dir, "moved").path)) }.map { (it as FileModel).name }
        assertEquals(listOf("keep"), names)

        // ROOT lists the storage roots: Downloads must be among them, with no cloud account
        // entries.
        val root = listing { it.initForChoosingDestination(FileSelectionViewModel.ROOT, emptyList()) }
        assertEquals(root.toString(), true, root.any { it is FileModel && it.path == paths.getDownloadsPath() })
        assertEquals(emptyList<Any>(), root.filterIsInstance<com.android.ilovepdf.ui.model.CloudAccountModel>())
    }
}
