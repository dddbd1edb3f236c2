/*
 * Runs the bin and favourite use cases against the Koin graph that FilesRule starts for each test,
 * with files written under Robolectric's app folders. Each list helper takes the first emission of
 * a use case flow and casts it to DomainResult.Success, so an error result fails the test at the
 * cast. Each test changes the disk through one use case, then checks the disk, the bin listing and
 * the favourites together.
 */
package com.android.data.files

import android.app.Application
import com.android.common.models.BinFileDataModel
import com.android.common.models.Result
import com.android.domain.models.DomainResult
import com.android.domain.usecases.AddFavoriteUseCaseImpl
import com.android.domain.usecases.GetFavoriteFilesUseCaseImpl
import com.android.domain.usecases.RemoveFavoriteUseCaseImpl
import com.android.domain.usecases.bin.DeleteAllBinFilesUseCaseImpl
import com.android.domain.usecases.bin.DeleteBinFileUseCaseImpl
import com.android.domain.usecases.bin.GetBinFilesUseCaseImpl
import com.android.domain.usecases.bin.MoveSelectionToBinImpl
import com.android.domain.usecases.bin.RestoreFilesFromBinUseCaseImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bin (move to, list, restore, delete, empty) and the favourites, through the use cases to disk and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BinAndFavouritesTest {
    @get:Rule
    val files = FilesRule()

    /**
     * Read again on each access, from the PathsProvider of the graph that is running.
     */
    private val bin get() = File(files.paths.getBinStoragePath())

    private suspend fun binFiles() =
        (GetBinFilesUseCaseImpl(files.repository).execute().first() as DomainResult.Success).data

    private suspend fun favourites() =
        (GetFavoriteFilesUseCaseImpl(files.repository).execute().first() as DomainResult.Success).data

    /**
     * Moves the selection out of dir into the bin folder; every path is passed as a local FileId.
     */
    private suspend fun toBin(dir: File, vararg selection: File) =
        MoveSelectionToBinImpl(files.repository).execute(id(dir), id(bin), selection.map { id(it) })

    @Test
    fun moveToBinListsTheFilesAndRestoreBringsThemBack() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("trash")
        val a = dir.file("a.pdf"); val sub = dir.folder("sub"); sub.file("x.pdf", "inner")
        // Marked as a favourite first, so the later check shows that moving it to the bin drops
        // the favourite.
        AddFavoriteUseCaseImpl(files.repository).execute(id(a))

        assertTrue(toBin(dir, a, sub) is Result.Success)
        assertFalse(a.exists() || sub.exists())
        // The bin copy keeps the file's name and its content; the file helper writes the file's
        // name as its text.
        assertEquals("a.pdf", File(bin, "a.pdf").readText())
        assertEquals(emptyList<Any>(), favourites())
        // Sorted by origin path so a.pdf comes before sub; only the folder entry has isFolder
        // true.
        val listed = binFiles().sortedBy { it.originPath }
        assertEquals(listOf(a.path to false, sub.path to true), listed.map { it.originPath to it.isFolder })

        // Restore takes BinFileDataModels rebuilt from the listed entries and emits one Boolean
        // for the whole batch.
        val restored = RestoreFilesFromBinUseCaseImpl(files.repository)
            .execute(listed.map { BinFileDataModel(it.currentPath, it.originPath, it.movedDate, it.isFolder) }).first()
        assertTrue(restored)
        assertEquals("a.pdf", a.readText())
        assertEquals("inner", File(sub, "x.pdf").readText())
        assertEquals(emptyList<Any>(), binFiles())
    }

    @Test
    fun restoreOfAFileGoneFromTheBinFails() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("gone")
        val a = dir.file("a.pdf")
        toBin(dir, a)
        val entry = binFiles().single()
        // With the bin copy deleted behind the entry's back, the restore reports false and does
        // not recreate the origin file.
        File(entry.currentPath).delete()

        val restore = RestoreFilesFromBinUseCaseImpl(files.repository)
        assertFalse(restore.execute(listOf(BinFileDataModel(entry.currentPath, entry.originPath, 0, false))).first())
        assertFalse(a.exists())
    }

    @Test
    fun deleteFromBinAndEmptyTheBin() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("purge")
        val a = dir.file("a.pdf"); val b = dir.file("b.pdf")
        toBin(dir, a, b)
        val inBinA = File(bin, "a.pdf")

        // Deleting one bin path removes that file and its entry; b.pdf stays both on disk and in
        // the listing.
        DeleteBinFileUseCaseImpl(files.repository).execute(listOf(inBinA.path)).first()
        assertFalse(inBinA.exists())
        assertEquals(listOf(File(bin, "b.pdf").path), binFiles().map { it.currentPath })

        // Emptying by the bin folder's path clears the listing and also deletes the remaining file
        // on disk.
        assertTrue(DeleteAllBinFilesUseCaseImpl(files.repository).execute(bin.path).first() is DomainResult.Success)
        assertEquals(emptyList<Any>(), binFiles())
        assertFalse(File(bin, "b.pdf").exists())
    }

    @Test
    fun favouritesAreAddedListedAndRemoved() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("fav")
        val a = dir.file("a.pdf"); val sub = dir.folder("sub")

        AddFavoriteUseCaseImpl(files.repository).execute(id(a))
        AddFavoriteUseCaseImpl(files.repository).execute(id(sub))
        // Compared as a set, so the order in which favourites come back is not tested.
        assertEquals(setOf("a.pdf" to a.path, "sub" to sub.path), favourites().map { it.name to it.path }.toSet())
        assertTrue(favourites().all { it.isFavorite })
        assertTrue(files.repository.isFavorite(id(a)))

        // Removing one favourite leaves the other listed, and isFavorite turns false for the
        // removed id.
        RemoveFavoriteUseCaseImpl(files.repository).execute(id(a))
        assertEquals(listOf(sub.path), favourites().map { it.path })
        assertFalse(files.repository.isFavorite(id(a)))
    }
}
