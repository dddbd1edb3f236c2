/*
 * Covers the landing's local sections, search over the files saved for search, and the opened and
 * recent file history, each built from FilesRule's FilesRepository or PathsProvider. Results are
 * read from the first flow emission and cast to DomainResult.Success. Every test starts from a
 * fresh folder, so counts and listings depend only on what the test itself writes.
 */
package com.android.data.files

import android.app.Application
import com.android.domain.models.DomainResult
import com.android.domain.models.SectionType
import com.android.domain.models.StorageCategory
import com.android.domain.usecases.GetRecentFilesUseCaseImpl
import com.android.domain.usecases.GetRecentOpenedFilesUseCaseImpl
import com.android.domain.usecases.QueryFilesUseCaseImpl
import com.android.domain.usecases.SaveFilesForSearchUseCaseImpl
import com.android.domain.usecases.StoreOpenedFileUseCaseImpl
import com.android.domain.usecases.StoreRecentFilesUseCaseImpl
import com.android.domain.usecases.bin.MoveSelectionToBinImpl
import com.android.domain.usecases.files.BinStorageFetcherImpl
import com.android.domain.usecases.files.CloudStorageFetcher
import com.android.domain.usecases.files.GetFilesLandingUseCaseImpl
import com.android.domain.usecases.files.StorageCategoriesFetcherImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The files landing's local sections, search over the Room index, and the opened/recent file history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilesLandingSearchHistoryTest {
    @get:Rule
    val files = FilesRule()

    @Test
    fun landingCountsTheStorageCategoriesAndTheBin() = runBlocking(Dispatchers.IO) {
        val downloads = File(files.paths.getDownloadsPath()).apply { mkdirs() }
        // Of four Downloads files, only a.pdf and b.jpg are expected to count: the dot file and
        // the unknown xyz extension are left out.
        downloads.file("a.pdf"); downloads.file("b.jpg"); downloads.file(".c.pdf"); downloads.file("d.xyz")
        File(files.paths.getProcessedFilesPath()).apply { mkdirs() }.file("merged.pdf")
        val dir = files.dir("landing")
        // One file moved to the bin gives the bin section a count of one.
        MoveSelectionToBinImpl(files.repository).execute(id(dir), id(File(files.paths.getBinStoragePath())), listOf(id(dir.file("old.pdf"))))

        val landing = GetFilesLandingUseCaseImpl(
            StorageCategoriesFetcherImpl(files.paths),
            object : CloudStorageFetcher { override suspend fun getCloudStorages() = error("no cloud section asked for") },
            BinStorageFetcherImpl(files.paths)
        ).execute(addCloudStorage = false, addBinStorage = true)

        assertEquals(listOf(SectionType.STORAGE_CATEGORIES, SectionType.BIN_FILES), landing.map { it.sectionType })
        // The items of every section are cast to StorageCategory and keyed by type; if a type
        // appeared twice, associate would keep the last count.
        val counts = landing.flatMap { it.list }.map { it as StorageCategory }.associate { it.type to it.numberOfFiles }
        assertEquals(2, counts[StorageCategory.Type.DOWNLOADS])
        assertEquals(1, counts[StorageCategory.Type.PROCESSED_FILES])
        assertEquals(1, counts[StorageCategory.Type.BIN_STORAGE])
    }

    @Test
    fun searchFindsIndexedFilesThatStillExistFoldersFirst() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("search")
        val indexed = listOf(dir.file("Report 2024.pdf"), dir.file("old-report.docx"), dir.folder("Reports"), dir.file("notes.pdf"))
        val gone = dir.file("report-gone.pdf")
        val index = SaveFilesForSearchUseCaseImpl(files.repository)
        // Saved twice, the second time without report-gone.pdf, which is then deleted from disk;
        // the result must hold neither it nor notes.pdf, which lacks the word.
        index.execute(indexed + gone)
        index.execute(indexed)
        gone.delete()

        val found = (QueryFilesUseCaseImpl(files.repository).execute("report").first() as DomainResult.Success).data
        // Case is ignored, since Reports and Report 2024.pdf both match report; the folder comes
        // first, then old-report.docx, then Report 2024.pdf.
        assertEquals(listOf("Reports", "old-report.docx", "Report 2024.pdf"), found.map { it.name })
    }

    @Test
    fun openedFilesAreListedNewestFirst() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("opened")
        val a = dir.file("a.pdf"); val b = dir.file("b.jpg")
        val store = StoreOpenedFileUseCaseImpl(files.repository)
        suspend fun opened() = (GetRecentOpenedFilesUseCaseImpl(files.repository).execute().first() as DomainResult.Success).data.map { it.name }

        // The 5 ms sleeps keep the open times apart, so the newest-first order is well defined.
        store.execute(id(a)); Thread.sleep(5)
        store.execute(id(b))
        assertEquals(listOf("b.jpg", "a.pdf"), opened())
        // Opening a.pdf again moves it back to the front, and the list still has two entries, so a
        // repeat open updates its entry instead of adding a second one.
        Thread.sleep(5); store.execute(id(a))
        assertEquals(listOf("a.pdf", "b.jpg"), opened())
    }

    @Test
    fun recentFilesLeaveOutFilesGoneFromDisk() = runBlocking(Dispatchers.IO) {
        val dir = files.dir("recent")
        val x = dir.file("x.pdf")
        // The missing path is stored along with the existing one, but the listing keeps only files
        // that are still on disk.
        StoreRecentFilesUseCaseImpl(files.repository).execute(listOf(x, File(dir, "missing.pdf")))

        val recent = (GetRecentFilesUseCaseImpl(files.repository).execute().first() as DomainResult.Success).data
        assertEquals(listOf(x.path), recent.map { it.path })
    }
}
