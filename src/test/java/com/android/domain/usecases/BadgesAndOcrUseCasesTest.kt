/*
 * Creates badges of two types and removes them, then stores OCR text for page paths and reads it
 * back, with every use case taken from AppStoresRule.
 */
package com.android.domain.usecases

import android.app.Application
import com.android.domain.models.Badge
import com.android.domain.models.DomainResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Badges (the use cases over BadgesProviderImpl's DataStore) and stored OCR text (StoreOCRUseCase and
 * GetOCRUseCase through FilesRepositoryImpl, FilesDataSourceImpl and FilesManagerImpl to Room's OCR table).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BadgesAndOcrUseCasesTest {
    @get:Rule
    val app = AppStoresRule()

    /**
     * The ids are sorted so that the assertions do not depend on the order in which the store
     * returns badges.
     */
    private suspend fun badges(type: Badge.Type) = app.get<GetBadgesByTypeUseCase>().execute(type).map { it.id }.sorted()

    @Test
    fun badgesAreKeptByTypeUntilRemoved() = runBlocking(Dispatchers.IO) {
        val create = app.get<CreateBadgeUseCase>()
        create.execute("doc-1", Badge.Type.SCANNER)
        create.execute("doc-2", Badge.Type.SCANNER)
        // A badge of another type on a path-like id checks that lookups keep the types apart.
        create.execute("/out/doc-1.pdf", Badge.Type.PDF_FROM_SCANNER)

        assertEquals(listOf("doc-1", "doc-2"), badges(Badge.Type.SCANNER))
        app.get<RemoveBadgeUseCase>().execute("doc-1")
        // Removing an id that has no badge is expected to complete without error and to leave the
        // other badges untouched.
        app.get<RemoveBadgeUseCase>().execute("unknown")
        assertEquals(listOf("doc-2"), badges(Badge.Type.SCANNER))
        assertEquals(listOf("/out/doc-1.pdf"), badges(Badge.Type.PDF_FROM_SCANNER))
    }

    @Test
    fun storedOcrTextIsReadBackByPathAndMissingOrBlankTextIsAnError() = runBlocking(Dispatchers.IO) {
        val store = app.get<StoreOCRUseCase>()
        val get = app.get<GetOCRUseCase>()
        store.execute("/scans/page1.jpg", "first text")
        // The second store for the same path is expected to replace the first text, so the later
        // value is the one read back.
        store.execute("/scans/page1.jpg", "HELLO PAPER")
        // Text of only spaces and a newline is expected to read back as an Error, the same result
        // as a path that was never stored.
        store.execute("/scans/page2.jpg", "  \n")

        assertEquals(DomainResult.Success("HELLO PAPER"), get.execute("/scans/page1.jpg").first())
        assertTrue(get.execute("/scans/page2.jpg").first() is DomainResult.Error)
        assertTrue(get.execute("/scans/none.jpg").first() is DomainResult.Error)
    }
}
