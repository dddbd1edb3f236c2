/*
 * Runs the local file manager end to end. Each test makes a fresh folder under the app's files
 * dir, runs one use case on it through FilesRule's graph, then checks the disk, the browse listing
 * and the Room favourites. browse calls GetFilesUseCaseImpl with BadgesProviderImpl and
 * FilesRule's no-badge manager. data() casts a Result to Success, so an unexpected error fails the
 * test at the cast instead of at an assertion.
 */
package com.android.data.files

import android.app.Application
import com.android.common.file_manager.FileItem
import com.android.common.models.FileManagerChanges
import com.android.common.models.Result
import com.android.common.utils.FileFilter
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.domain.usecases.CopySelectionImpl
import com.android.domain.usecases.CreateFolderUseCaseImpl
import com.android.domain.usecases.CreateFolderWithSelectionUseCaseImpl
import com.android.domain.usecases.DeleteFilesUseCaseImpl
import com.android.domain.usecases.DuplicateFilesUseCaseImpl
import com.android.domain.usecases.GetFilesUseCaseImpl
import com.android.domain.usecases.MoveSelectionImpl
import com.android.domain.usecases.RenameFileUseCaseImpl
import com.android.domain.usecases.SetFolderColorUseCaseImpl
import com.android.domain.usecases.UnzipUseCaseImpl
import com.android.domain.usecases.ZipSelectionUseCaseImpl
import com.android.ilovepdf.utils.BadgesProviderImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The local file manager's jobs, from the use cases through FilesRepositoryImpl and FilesManagerImpl to disk and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalFileManagerTest {
    @get:Rule
    val files = FilesRule()

    private suspend fun browse(dir: File, filter: FileManagerFilter = FileManagerFilter()): List<FileItem> {
        val result = GetFilesUseCaseImpl(files.repository, BadgesProviderImpl(files.context), files.noBadges)
            .execute(id(dir), 20, null, filter)
        // Only the items of the Success result are returned; an Error result fails at the cast.
        return (result as Result.Success).data.items
    }

    private suspend fun names(dir: File, filter: FileManagerFilter = FileManagerFilter()) = browse(dir, filter).map { it.name }

    private fun <T> Result<T>.data() = (this as Result.Success).data

    @Test
    fun browseListsAcceptedEntriesSortedAndFilteredEveryTime() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("browse")
        // The dot file and the unknown xyz file are expected to be missing from every listing
        // below.
        dir.file("b.pdf", "bb"); dir.file("A.jpg", "a"); dir.folder("sub"); dir.file(".hidden.pdf"); dir.file("notes.xyz")

        // The default order puts the folder first, then A.jpg before b.pdf.
        assertEquals(listOf("sub", "A.jpg", "b.pdf"), names(dir))
        assertEquals(listOf("b.pdf"), names(dir, FileManagerFilter(fileFilter = listOf(FileFilter.PDF))))
        // Size order still puts the folder first, then b.pdf with two bytes before A.jpg with one.
        assertEquals(listOf("sub", "b.pdf", "A.jpg"), names(dir, FileManagerFilter(OrderCriteria.OrderBySizeBigger)))
        // Listing a folder that does not exist still gives Success instead of an error.
        assertTrue(files.repository.getFiles(id(File(dir, "missing")), 20, null) is Result.Success)
    }

    @Test
    fun createFolderCleansTheNameAndNeverReusesOne() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("create")
        val create = CreateFolderUseCaseImpl(files.repository)

        // The leading space, the dot and the newline are stripped, giving mydocs; the second call
        // also cleans to mydocs, finds it taken and gets mydocs (1).
        create.execute(id(dir), " my.docs\n")
        create.execute(id(dir), "my.docs")
        assertEquals(listOf("mydocs", "mydocs (1)"), names(dir))
        assertTrue(File(dir, "mydocs (1)").isDirectory)
    }

    @Test
    fun renameKeepsTheExtensionTakesAFreeNameAndKeepsTheFavourite() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("rename")
        val a = dir.file("a.pdf"); dir.file("report.pdf")
        files.repository.addFavorite(id(a))

        // Renaming a.pdf to the taken report.pdf gives report (1).pdf; the last change emitted is
        // an Upsert carrying the new path.
        val changes = RenameFileUseCaseImpl(files.repository).execute(id(a), "report.pdf").data()
        val renamed = File(dir, "report (1).pdf")
        assertEquals(renamed.path, (changes.last() as FileManagerChanges.Upsert).item.id.providerFileId)
        assertEquals("a.pdf", renamed.readText())
        assertEquals(listOf("report (1).pdf", "report.pdf"), names(dir))
        // The favourite row follows the rename and carries the new path and the new name.
        assertEquals(listOf(renamed.path to renamed.name), files.repository.getFavorites().map { it.id.providerFileId to it.name })
        // report (1).pdf is listed before report.pdf, so first() is the renamed file, still marked
        // favourite.
        assertTrue(browse(dir).first().state.isFavorite)
    }

    @Test
    fun renamingAFolderCarriesTheFavouritesInsideIt() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("rename-folder")
        // subX starts with the same letters as sub; the test expects its favourite y.pdf to keep
        // its path while x.pdf follows sub's rename to docs.
        val sub = dir.folder("sub"); val x = sub.file("x.pdf"); val sibling = dir.folder("subX").file("y.pdf")
        files.repository.addFavorite(id(x)); files.repository.addFavorite(id(sibling))

        RenameFileUseCaseImpl(files.repository).execute(id(sub), "docs").data()
        val favourites = files.repository.getFavorites().map { it.id.providerFileId }.toSet()
        assertEquals(setOf(File(dir, "docs/x.pdf").path, sibling.path), favourites)
        assertTrue(browse(File(dir, "docs")).single().state.isFavorite)
    }

    @Test
    fun deleteRemovesFilesAndFoldersFromDiskAndListing() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("delete")
        val a = dir.file("a.pdf"); val sub = dir.folder("sub"); sub.file("x.pdf"); dir.file("keep.pdf")
        // Browsing once before the delete means the later listing is not the folder's first one.
        names(dir)

        // Delete takes the parent path and the selected paths as plain strings, and removes sub
        // together with its contents.
        DeleteFilesUseCaseImpl(files.repository).execute(dir.path, listOf(a.path, sub.path)).data()
        assertFalse(a.exists() || sub.exists())
        assertEquals(listOf("keep.pdf"), names(dir))
    }

    @Test
    fun moveTakesSelectionToTargetWithItsFavourite() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("move"); val target = files.dir("move-target")
        // target already holds an a.pdf with the text old, so the moved a.pdf has to take a free
        // name.
        val a = dir.file("a.pdf"); target.file("a.pdf", "old"); val sub = dir.folder("sub"); sub.file("x.pdf")
        files.repository.addFavorite(id(a))

        MoveSelectionImpl(files.repository).execute(id(dir), id(target), listOf(id(a), id(sub))).data()
        assertEquals(emptyList<String>(), names(dir))
        // The folder comes first, then a (1).pdf before a.pdf; the file already in target keeps
        // its name.
        assertEquals(listOf("sub", "a (1).pdf", "a.pdf"), names(target))
        assertEquals("a.pdf", File(target, "a (1).pdf").readText())
        assertEquals("x.pdf", File(target, "sub/x.pdf").readText())
        // The favourite moves with the file to its new name, a (1).pdf.
        assertEquals(listOf(File(target, "a (1).pdf").path), files.repository.getFavorites().map { it.id.providerFileId })
        // Moving into a folder that does not exist gives Result.Error.
        assertTrue(MoveSelectionImpl(files.repository).execute(id(dir), id(File(dir, "none")), listOf(id(sub))) is Result.Error)
    }

    @Test
    fun copyKeepsTheSourceAndNeedsAnExistingTarget() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("copy"); val target = files.dir("copy-target")
        val a = dir.file("a.pdf"); target.file("a.pdf", "old")

        val copied = CopySelectionImpl(files.repository).execute(dir.path, target.path, listOf(a.path)).data()
        // The copy emits a single Upsert with the free name a (1).pdf, and the source stays where
        // it was.
        assertEquals(File(target, "a (1).pdf").path, (copied.single() as FileManagerChanges.Upsert).item.id.providerFileId)
        assertEquals("a.pdf", File(target, "a (1).pdf").readText())
        assertTrue(a.exists())
        // Copying into a folder that does not exist gives Result.Error.
        assertTrue(CopySelectionImpl(files.repository).execute(dir.path, File(dir, "none").path, listOf(a.path)) is Result.Error)
    }

    @Test
    fun duplicateCopiesFilesAndFoldersUnderFreeNames() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("duplicate")
        val a = dir.file("a.pdf"); val sub = dir.folder("sub"); sub.file("x.pdf")

        // Each duplicate takes the first free name with (1), giving a (1).pdf and sub (1); the
        // folder is copied with its content.
        DuplicateFilesUseCaseImpl(files.repository).execute(dir.path, listOf(a.path, sub.path)).data()
        assertEquals(listOf("sub", "sub (1)", "a (1).pdf", "a.pdf"), names(dir))
        assertEquals("a.pdf", File(dir, "a (1).pdf").readText())
        assertEquals("x.pdf", File(dir, "sub (1)/x.pdf").readText())
    }

    @Test
    fun newFolderFromSelectionMovesTheSelectionIntoIt() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("pack")
        val a = dir.file("a.pdf"); val b = dir.file("b.jpg"); dir.file("c.pdf")

        CreateFolderWithSelectionUseCaseImpl(files.repository).execute(dir.path, "Pack", listOf(a.path, b.path)).data()
        // Only the two selected files move into Pack; c.pdf stays in the parent.
        assertEquals(listOf("Pack", "c.pdf"), names(dir))
        assertEquals(listOf("a.pdf", "b.jpg"), names(File(dir, "Pack")))
        assertEquals("b.jpg", File(dir, "Pack/b.jpg").readText())
    }

    @Test
    fun zipThenUnzipGivesBackTheSelection() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("zip")
        val a = dir.file("a.pdf"); val sub = dir.folder("sub"); sub.file("x.txt", "inner")

        // The zip job emits a single Upsert that carries the archive's path.
        val zip = (ZipSelectionUseCaseImpl(files.repository).execute(dir.path, "bundle.zip", listOf(a.path, sub.path))
            .data().single() as FileManagerChanges.Upsert).item.id.providerFileId
        assertEquals(File(dir, "bundle.zip").path, zip)

        // Unzips into a folder named bundle next to the archive and rebuilds sub/x.txt inside it.
        UnzipUseCaseImpl(files.repository).execute(zip, "bundle").data()
        assertEquals("a.pdf", File(dir, "bundle/a.pdf").readText())
        assertEquals("inner", File(dir, "bundle/sub/x.txt").readText())
        // Unzipping a file that is not a zip archive gives Result.Error.
        assertTrue(UnzipUseCaseImpl(files.repository).execute(a.path, "broken") is Result.Error)
    }

    @Test
    fun folderColourShowsWhenBrowsing() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("colour")
        val sub = dir.folder("sub"); dir.folder("plain")

        // The colour is set by name; browsing reports it as colorName, and null for a folder that
        // has none.
        SetFolderColorUseCaseImpl(files.repository).execute(id(sub), "RED").data()
        assertEquals(listOf("plain" to null, "sub" to "RED"), browse(dir).map { it.name to it.colorName })
    }
}
