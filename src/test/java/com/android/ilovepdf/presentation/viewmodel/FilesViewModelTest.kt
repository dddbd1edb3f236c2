/*
 * Drives FilesViewModel, resolved from the real Koin graph, against a fresh folder holding b.pdf,
 * a.txt and sub under the app's files directory. Each test starts in open(), which clears
 * FileProvider's root cache, rebuilds the folder, collects actionFlow into a list on an IO scope
 * and waits until the three entries are listed. Interactions follow the screen: long-click to
 * select, More in the toolbar to make the selection contextual, then a contextual action. Results
 * are checked through stateFlow, emitted actions, snackbars and the files on disk. tearDown
 * cancels the collector and stops Koin.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.ui.activity.TxtReaderActivity
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.utils.ShareUtils
import androidx.compose.ui.geometry.Rect
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.utils.FeedbackModel
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.ContextualAction
import androidx.compose.ui.graphics.Color
import com.android.common.utils.OrderCriteria
import com.android.domain.PathsProvider
import com.android.domain.models.DomainResult
import com.android.domain.FilesRepository
import com.android.domain.usecases.bin.GetBinFilesUseCase
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The file manager screen's view model from the real Koin graph, working on folders on the device. */
@RunWith(RobolectricTestRunner::class)
class FilesViewModelTest {
    /**
     * SupervisorJob keeps one failing child from cancelling the scope. The IO dispatcher keeps
     * collection off the main looper, which the test idles by hand.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Actions are added from an IO thread while the test thread reads and clears the list, hence
     * copy-on-write.
     */
    private val actions = CopyOnWriteArrayList<FilesViewModel.Action>()
    private lateinit var vm: FilesViewModel
    private lateinit var dir: File

    @Before
    fun open() {
        // Runs before the view model is resolved, so FileProvider roots are rebuilt for this
        // test's data dir.
        AppTestSupport.forgetFileProviderRoots()
        // deleteRecursively followed by mkdirs gives every test the same three entries, whatever
        // an earlier test left behind.
        dir = File(RuntimeEnvironment.getApplication().filesDir, "fm").apply { deleteRecursively(); mkdirs() }
        File(dir, "b.pdf").writeText("bb"); File(dir, "a.txt").writeText("a"); File(dir, "sub").mkdirs()
        vm = GlobalContext.get().get()
        // The collector starts before init, so actions emitted while loading are recorded too.
        scope.launch { vm.actionFlow.collect { actions += it } }
        vm.init(FileId.fromLocalPath(dir.path))
        // Three entries means the two files plus the sub folder have all been listed.
        until { !vm.stateFlow.value.loading && vm.stateFlow.value.files.size == 3 }
    }

    @After
    fun tearDown() { scope.cancel(); stopKoin() }

    /**
     * Adapts a Boolean check to await by turning false into null.
     */
    private fun until(what: String = "condition", check: () -> Boolean) { await(what) { check().takeIf { it } } }

    /**
     * A local polling loop with a 10-second limit. Each round idles the main looper so posted work
     * runs, then sleeps 20 ms. A timeout puts the current state into the failure message.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; state ${vm.stateFlow.value}")
            Thread.sleep(20)
        }
    }

    private fun names() = vm.stateFlow.value.files.map { it.name }
    private fun item(name: String): FileItem = vm.stateFlow.value.files.first { it.name == name }

    /** Long-click selects, the toolbar's More makes the selection the contextual files, then the action runs. */
    private fun act(action: ContextualAction, vararg names: String) {
        // Each selection is awaited before the next long-click, so the selection is complete
        // before More is pressed.
        names.forEach { n -> vm.onFileLongClick(item(n)); until("select $n") { item(n).state.selected } }
        vm.onToolbarActionPressed(FileManagerToolbarAction.More(Rect.Zero))
        // Comparing sizes confirms the contextual files match the number of names selected.
        until("contextual") { vm.stateFlow.value.contextualFiles?.size == names.size }
        vm.onContextualActionPressed(action, Rect.Zero)
    }

    /**
     * Returns the most recent snackbar action, or null if none has been shown yet.
     */
    private fun snack() = actions.filterIsInstance<FilesViewModel.Action.ShowSnackBar>().lastOrNull()

    @Test
    fun browseSortsAndTheNextScreenKeepsTheSavedOrder() {
        // Holds the order in force before the test, so it can be put back at the end.
        val saved = vm.stateFlow.value.fileManagerFilter.orderCriteria
        vm.onOrderCriteriaSelected(OrderCriteria.OrderByNameZA)
        // OrderByNameZA lists the folder first, then the files from Z to A: sub, b.pdf, a.txt.
        until("sorted") { names() == listOf("sub", "b.pdf", "a.txt") }

        // A second instance on the same folder shows the new order without being told it, so the
        // order comes from storage.
        val next = GlobalContext.get().get<FilesViewModel>()
        next.init(FileId.fromLocalPath(dir.path))
        until("second screen") { next.stateFlow.value.files.map { it.name } == listOf("sub", "b.pdf", "a.txt") }
        // the order is kept in a DataStore that outlives the test's Application: put the saved one back
        next.onOrderCriteriaSelected(saved)
        until("restored") { next.stateFlow.value.fileManagerFilter.orderCriteria == saved }
    }

    @Test
    fun createFolder() {
        vm.onAcceptFolderCreation("New")
        until("listed") { "New" in names() }
        assertTrue(File(dir, "New").isDirectory)
    }

    @Test
    fun deleteRemovesTheFilesAndReportsHowMany() {
        var feedback: FeedbackModel? = null
        vm.feedbackLiveData.observeForever { feedback = it }
        // One file and one folder are deleted, and the feedback counts both as 2.
        vm.deleteFiles(listOf(File(dir, "a.txt").path, File(dir, "sub").path))
        until("feedback") { feedback != null }
        assertEquals(2, (feedback as FeedbackModel.FilesDeleted).filesNumber)
        assertEquals(listOf("b.pdf"), dir.list()!!.toList())
    }

    @Test
    fun importCopiesTheChosenFileIntoTheFolder() {
        // the system picker hands over a content:// URI with a display name: here one of the app's FileProvider
        val app = RuntimeEnvironment.getApplication()
        // This authority must match the one installFileProvider resolves from the manifest.
        val authority = "${app.packageName}.fileprovider"
        installFileProvider()
        // The picked file lives in cacheDir, outside the browsed folder, so importing has to copy
        // it in.
        val picked = File(app.cacheDir, "picked/scan.pdf").apply { parentFile!!.mkdirs(); writeText("scan") }
        vm.importFiles(listOf(FileProvider.getUriForFile(app, authority, picked)))
        until("imported") { "scan.pdf" in names() }
        assertEquals("scan", File(dir, "scan.pdf").readText())
    }

    @Test
    fun renameKeepsTheExtensionOfFiles() {
        act(ContextualAction.RenameAction, "b.pdf")
        // The dialog opens with the base name "b", without the extension.
        until("dialog") { vm.stateFlow.value.currentDialog == FilesViewModel.Dialog.Rename("b", false) }
        // Only a base name is entered. The .pdf extension is kept, which gives report.pdf with the
        // same content.
        vm.onAcceptRename("report")
        until("renamed") { "report.pdf" in names() && "b.pdf" !in names() }
        assertEquals("bb", File(dir, "report.pdf").readText())
    }

    @Test
    fun moveToBinThenUndoBringsTheFileBack() {
        act(ContextualAction.MoveToBinAction, "b.pdf")
        // Waits until the file is gone from the listing and a snackbar has been shown.
        until("moved") { "b.pdf" !in names() && snack() != null }
        assertEquals(FilesViewModel.SnackBarAction.Undo, snack()!!.action)
        assertFalse(File(dir, "b.pdf").exists())
        val bin = GlobalContext.get().get<PathsProvider>().getBinStoragePath()
        // The file now sits in the bin folder under its own name.
        assertTrue(File(bin, "b.pdf").exists())

        vm.onSnackBarActionPressed(FilesViewModel.SnackBarAction.Undo)
        // Reads the bin entries through the use case's flow, taking its first emission.
        fun binFiles() = runBlocking { (GlobalContext.get().get<GetBinFilesUseCase>().execute().first() as DomainResult.Success).data }
        // the file is moved back before its bin entry is deleted
        until("restored") { File(dir, "b.pdf").exists() && !File(bin, "b.pdf").exists() && binFiles().isEmpty() }
    }

    @Test
    fun moveAsksForAFolderThenMovesThere() {
        act(ContextualAction.MoveAction, "a.txt", "b.pdf")
        until("picker") { actions.any { it is FilesViewModel.Action.ShowFolderPicker } }
        val sub = File(dir, "sub")
        vm.onFolderDestinationSelected(sub.path)
        until("moved") { snack() != null }
        // The snackbar after a move offers GoTo for the destination folder.
        assertEquals(FilesViewModel.SnackBarAction.GoTo(FileId.fromLocalPath(sub.path)), snack()!!.action)
        assertEquals(listOf("a.txt", "b.pdf"), sub.list()!!.sorted())
        // Only sub remains in the source folder, so both files were moved, not copied.
        assertEquals(listOf("sub"), dir.list()!!.toList())
    }

    @Test
    fun copyAsksForAFolderThenCopiesThere() {
        act(ContextualAction.CopyAction, "b.pdf")
        until("picker") { actions.any { it is FilesViewModel.Action.ShowFolderPicker } }
        // At this point ShowFolderPicker is the last action, and it carries the path of the file
        // to copy.
        assertEquals(FilesViewModel.Action.ShowFolderPicker(listOf(File(dir, "b.pdf").path)), actions.last())
        vm.onFolderDestinationSelected(File(dir, "sub").path)
        until("copied") { snack() != null }
        assertEquals("bb", File(dir, "sub/b.pdf").readText())
        // A copy leaves the source in place.
        assertTrue(File(dir, "b.pdf").exists())
    }

    @Test
    fun duplicateAddsACopyToTheListing() {
        act(ContextualAction.DuplicateAction, "b.pdf")
        until("duplicated") { names().size == 4 }
        // The duplicate is the only other PDF in the folder. Its exact name is not checked.
        val copy = dir.listFiles()!!.single { it.extension == "pdf" && it.name != "b.pdf" }
        assertEquals("bb", copy.readText())
    }

    @Test
    fun newFolderFromSelection() {
        act(ContextualAction.FolderWithSelectionAction, "a.txt", "b.pdf")
        until("dialog") { vm.stateFlow.value.currentDialog == FilesViewModel.Dialog.CreateFolderWithSelection }
        vm.onAcceptFolderWithSelection("Pack")
        // The new folder takes in both selected files, so only sub and Pack remain listed.
        until("created") { names().toSet() == setOf("sub", "Pack") }
        assertEquals(listOf("a.txt", "b.pdf"), File(dir, "Pack").list()!!.sorted())
    }

    @Test
    fun zipAppendsTheSuffix() {
        // One file and one folder are compressed. Only "docs" is entered, and .zip is appended to
        // it.
        act(ContextualAction.CompressAction, "a.txt", "sub")
        until("dialog") { vm.stateFlow.value.currentDialog == FilesViewModel.Dialog.CreateZip }
        vm.onAcceptZipCreation("docs")
        until("zipped") { "docs.zip" in names() }
        val entries = java.util.zip.ZipFile(File(dir, "docs.zip")).use { z -> z.entries().toList().map { it.name } }
        // Only the a.txt entry is checked. Entries for the empty sub folder are not asserted.
        assertTrue(entries.toString(), "a.txt" in entries)
    }

    @Test
    fun folderColourIsStoredAndShown() {
        act(ContextualAction.ChangeFolderColorAction, "sub")
        until("picker") { vm.stateFlow.value.currentDialog is FilesViewModel.Dialog.ColorPicker }
        // A Compose colour is chosen. Items then carry a colour name, which is compared below.
        vm.onColorSelected(Color.Red)
        until("coloured") { item("sub").colorName != null }
        val next = GlobalContext.get().get<FilesViewModel>()
        next.init(FileId.fromLocalPath(dir.path))
        // A second instance on the same folder shows the same colour name, so the colour is
        // persisted beyond the first view model.
        until("second screen") { next.stateFlow.value.files.any { it.name == "sub" && it.colorName == item("sub").colorName } }
    }

    @Test
    fun favouriteThenRemove() {
        act(ContextualAction.FavoriteAction, "b.pdf")
        until("favourite") { item("b.pdf").state.isFavorite }
        val repository = GlobalContext.get().get<FilesRepository>()
        // Favourites are read back from the repository, so the mark is stored and not only shown
        // in state.
        assertEquals(listOf("b.pdf"), runBlocking { repository.getFavorites().map { it.name } })

        act(ContextualAction.RemoveFavoriteAction, "b.pdf")
        // Removal must reach both the repository and the item's state.
        until("removed") { runBlocking { repository.getFavorites().isEmpty() } && !item("b.pdf").state.isFavorite }
    }

    /** The app's FileProvider from the manifest, as the device starts it (Robolectric starts no provider). */
    private fun installFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        // GET_META_DATA includes the provider's meta-data, which FileProvider reads its path
        // configuration from. The !! fails if the manifest declares no provider for this
        // authority.
        val info = app.packageManager.resolveContentProvider("${app.packageName}.fileprovider", PackageManager.GET_META_DATA)!!
        // Creating the provider with this info registers it under that authority, so content URIs
        // for it resolve.
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    /** What the screen does with the actions (CollectFileActions), on an activity. */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    @Test
    fun shareSendsTheFilesThroughTheAppsFileProvider() {
        act(ContextualAction.ShareAction, "b.pdf")
        // Waits for the first ShareFiles action, which carries the selected paths.
        val share = await("share") { actions.filterIsInstance<FilesViewModel.Action.ShareFiles>().firstOrNull() }
        assertEquals(listOf(File(dir, "b.pdf").path), share.paths)

        ShareUtils.sendFiles(activity, share.paths)
        // The started activity is a chooser, and the send intent travels inside it under
        // EXTRA_INTENT.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // Reading the shared stream back through the content resolver shows that the URI resolves
        // to b.pdf's content "bb".
        assertEquals("bb", activity.contentResolver.openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { it.reader().readText() })
    }

    @Test
    fun openingAFileGoesToTheViewerOfItsTypeAndPdfStopsAtTheLicenceCheck() {
        installFileProvider()
        // Adds files of two more types and reloads, so five entries are expected.
        File(dir, "c.jpg").writeText("c"); File(dir, "d.docx").writeText("d")
        vm.onReload()
        until("listed") { names().size == 5 }
        val images = mutableListOf<String>()
        fun open(name: String): Intent? {
            // Clearing the list makes the await pick up this click's OpenFile rather than an
            // earlier one.
            actions.clear()
            vm.onFileClick(item(name))
            val opened = await("open $name") { actions.filterIsInstance<FilesViewModel.Action.OpenFile>().firstOrNull() }
            // Images handled inside the app arrive in this callback instead of starting an
            // activity.
            FileClickUtil.onDocClicked(activity, opened.path, AppFrom.FilesExplorer) { images += it.name }
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivity
        }
        assertEquals(TxtReaderActivity::class.java.name, open("a.txt")!!.component!!.className)
        // Opening an image starts no activity and records its name through the callback.
        assertEquals(null, open("c.jpg"))
        assertEquals(listOf("c.jpg"), images)
        val docx = open("d.docx")!!
        // Other types are opened with ACTION_VIEW on a content URI, which relies on the
        // FileProvider installed above.
        assertEquals(Intent.ACTION_VIEW to "content", docx.action to docx.data!!.scheme)
        assertEquals(null, open("b.pdf")) // Nutrient accepts no licence key: the reader never opens
        // The PDF SDK is left uninitialised after the PDF click.
        assertFalse(GlobalContext.get().get<PdfSdkInitializer>().isInitialized())
    }

    @Test
    fun clickInSelectionModeTogglesInsteadOfOpening() {
        // A long-click enters selection mode with a.txt selected.
        vm.onFileLongClick(item("a.txt"))
        until("selection") { vm.stateFlow.value.selectionMode }
        // In selection mode a click toggles an item: b.pdf is selected and a.txt later deselected.
        vm.onFileClick(item("b.pdf"))
        until("second") { item("b.pdf").state.selected }
        vm.onFileClick(item("a.txt"))
        until("first off") { !item("a.txt").state.selected }
        // Deselecting the last selected item leaves selection mode.
        vm.onFileClick(item("b.pdf"))
        until("none") { !vm.stateFlow.value.selectionMode }
        // No OpenFile action may have been emitted for clicks made in selection mode.
        assertEquals(emptyList<Any>(), actions.filterIsInstance<FilesViewModel.Action.OpenFile>())
    }

    @Test
    fun infoOpensTheMetadataDialog() {
        act(ContextualAction.Info, "b.pdf")
        // Info on b.pdf must open a Metadata dialog for that same file.
        until("dialog") { (vm.stateFlow.value.currentDialog as? FilesViewModel.Dialog.Metadata)?.file?.name == "b.pdf" }
    }
}
