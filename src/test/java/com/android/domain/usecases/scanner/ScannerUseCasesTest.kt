/*
 * Writes scan folders under a TemporaryFolder, saves them as documents through the scanner use
 * cases from AppStoresRule, and reads them back through the document list and the document detail.
 * Each call to documents or detail queries the stored state again, so assertions made after a
 * change see its effect. The migration test works under PathsProvider's old scanner path instead,
 * which is outside the temporary folder. For that reason it empties and recreates the path before
 * use.
 */
package com.android.domain.usecases.scanner

import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.utils.OrderCriteria
import com.android.domain.PathsProvider
import com.android.domain.models.Badge
import com.android.domain.usecases.AppStoresRule
import com.android.domain.usecases.CreateBadgeUseCase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.components.ComponentDiscoveryService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The scanner's documents (list, save, rename/delete, detail, migration): the use cases through
 * ScannerRepositoryImpl, LocalScannerDataSource and ScannerStoreImpl to Room, with page images on disk.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerUseCasesTest {
    @get:Rule
    val app = AppStoresRule()

    @get:Rule
    val folder = TemporaryFolder()

    /** A scan's folder as the scanner leaves it: one `<stamp>_original.jpg` and `<stamp>_final.jpg` per page. */
    private fun scanFolder(name: String, vararg stamps: String) = folder.newFolder(name).also { dir ->
        stamps.forEach { File(dir, "${it}_original.jpg").writeText("o$it"); File(dir, "${it}_final.jpg").writeText("f$it") }
    }

    /**
     * The scan folder is named after the document id, which is why thumbnail paths are expected to
     * end with "<id>/<stamp>_final.jpg".
     */
    private suspend fun save(id: String, name: String, vararg stamps: String) =
        app.get<SavePagesOnDocumentUseCase>().execute(id, name, scanFolder(id, *stamps).path)

    private suspend fun documents(order: OrderCriteria = OrderCriteria.OrderByName) =
        app.get<GetScannerDocumentsUseCase>().execute(order)

    private suspend fun detail(id: String) = app.get<GetDocumentWithPagesUseCase>().execute(id)

    @Test
    fun savedScanIsListedWithItsPagesThumbnailAndBadge() = runBlocking(Dispatchers.IO) {
        save("doc-1", "Invoice", "200", "100")
        save("doc-2", "Letter", "300")
        app.get<CreateBadgeUseCase>().execute("doc-2", Badge.Type.SCANNER)

        // Destructuring needs at least two documents. Ordered by name, "Invoice" comes before
        // "Letter".
        val (invoice, letter) = documents()
        assertEquals("Invoice" to 2, invoice.name to invoice.numOfPages)
        // The stamps were passed as 200 then 100, yet pages are expected in the order 100, 200,
        // and the thumbnail is page 100's final image.
        assertTrue(invoice.thumbnailPath.endsWith("doc-1/100_final.jpg"))
        // Only doc-2 received a SCANNER badge, so only the letter shows one.
        assertEquals(false to true, invoice.showBadge to letter.showBadge)
        assertEquals(listOf("100", "200"), detail("doc-1").pages.map { it.pageId })
        assertTrue(detail("doc-1").pages.first().originalPagePath.endsWith("100_original.jpg"))
    }

    @Test
    fun documentDetailReordersRenamesAndDeletesPages() = runBlocking(Dispatchers.IO) {
        save("doc", "Scan", "1", "2", "3")
        val pages = detail("doc").pages

        // Reversing the pages and numbering from 1 gives page 3 order 1, page 2 order 2 and page 1
        // order 3.
        app.get<UpdatePagesOrderUseCase>().execute(pages.reversed().mapIndexed { i, p -> PageOrderUpdate("doc", p.pageId, i + 1) })
        app.get<RenameScannerDocumentPageUseCase>().execute("doc", "2", "Back")
        assertEquals(listOf("3", "2", "1"), detail("doc").pages.map { it.pageId })
        assertEquals("Back", detail("doc").pages[1].name)

        // Page 3 held order 1. Once it is deleted, the remaining pages are expected to be
        // renumbered from 1: page 2 becomes 1 and page 1 becomes 2.
        app.get<DeletePagesFromDocumentUseCase>().execute(listOf(PageToDelete("doc", "3")))
        val left = detail("doc").pages
        assertEquals(listOf("2" to 1, "1" to 2), left.map { it.pageId to it.order })
        // pages was read before reordering, so pages.last() is page 3. Both of its image files are
        // expected to be removed from disk.
        assertFalse(File(pages.last().enhancedPagePath).exists() || File(pages.last().originalPagePath).exists())
        // The thumbnail is expected to follow the new first page, page 2.
        assertTrue(documents().single().thumbnailPath.endsWith("2_final.jpg"))
    }

    @Test
    fun renamingToATakenNameNumbersItAndDeletingAllPagesDropsTheDocument() = runBlocking(Dispatchers.IO) {
        save("a", "Scan", "1")
        save("b", "Scan", "2")
        save("c", "Receipt", "3")
        // Two documents were already saved as "Scan". A taken name is expected to gain the next
        // number in parentheses, so all three names end up distinct.
        app.get<RenameScannerDocumentUseCase>().execute("c", "Scan")
        assertEquals(listOf("Scan", "Scan (1)", "Scan (2)"), documents().map { it.name })

        val pages = detail("a").pages.map { PageToDelete(it.documentId, it.pageId) }
        // Deleting every page of a document is expected to remove the document itself.
        app.get<DeletePagesFromDocumentUseCase>().execute(pages)
        assertEquals(listOf("b", "c"), documents().map { it.documentId })
        // A detail lookup for the removed id is expected to return an empty name, not throw.
        assertEquals("", detail("a").name)
    }

    /**
     * AppManager (where the migration is recorded) takes the remote config: Firebase is started with the components
     * that the libraries' merged manifest would list.
     */
    private fun startFirebase() {
        val context = RuntimeEnvironment.getApplication()
        // Each registrar class name, prefixed with com.google.firebase., becomes a meta-data key
        // on ComponentDiscoveryService. Firebase reads these keys to find its components.
        val registrars = listOf("installations.FirebaseInstallationsRegistrar", "abt.component.AbtRegistrar", "remoteconfig.RemoteConfigRegistrar")
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = ComponentDiscoveryService::class.java.name
            metaData = Bundle().apply {
                registrars.forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build()
        // The guard avoids initializing the default FirebaseApp a second time, which Firebase
        // rejects.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context, options)
    }

    @Test
    fun oldFolderScansMigrateOnceIntoDocuments() = runBlocking(Dispatchers.IO) {
        startFirebase()
        // The old path is emptied and recreated so that files from earlier runs cannot change
        // whether migration is needed.
        val old = File(app.get<PathsProvider>().getOldScannerPath()).apply { deleteRecursively(); mkdirs() }
        File(old, "notes.txt").writeText("loose file")
        val shouldMigrate = app.get<ShouldMakeScannerMigration>()
        // A loose file alone is expected not to trigger migration. Adding a subfolder is what
        // makes shouldMigrate true.
        assertFalse(shouldMigrate.execute())

        File(old, "Trip").mkdir()
        listOf("a", "b").forEach { File(old, "Trip/$it.jpg").writeText(it) }
        assertTrue(shouldMigrate.execute())
        // The subfolder is expected to become a document named after it, with one page per image
        // in it.
        app.get<MakeScannerMigrationUseCase>().execute()

        val trip = documents().single()
        assertEquals("Trip" to 2, trip.name to trip.numOfPages)
        assertEquals(listOf("a", "b"), detail(trip.documentId).pages.map { File(it.enhancedPagePath).readText() }.sorted())
        // After migration has run once, it is expected not to be needed again, even though the old
        // folder is still there.
        assertFalse(shouldMigrate.execute())
    }
}
