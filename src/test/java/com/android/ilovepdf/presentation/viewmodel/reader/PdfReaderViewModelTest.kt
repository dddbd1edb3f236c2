/*
 * Checks PdfReaderActivity's launch and PdfReaderViewModel, taken from Koin, for recording opened
 * files, favourites, the content-editor warning and reader view mode. PDFs are built with PDFBox
 * in a temporary folder, with or without a line of text, and opened through PdfDocumentLoader.
 * Actions are read with collect, which observes the LiveData and idles the main looper until a
 * condition on everything seen holds. poll repeats a query until it returns non-null, and both
 * helpers give up after 200 tries 25 ms apart, about 5 seconds.
 */
package com.android.ilovepdf.presentation.viewmodel.reader

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import com.android.common.file_manager.FileId
import com.android.data.FileStore
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.viewmodel.PdfReaderViewModel
import com.android.ilovepdf.presentation.viewmodel.PdfReaderViewModel.Action
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.pspdfkit.document.PdfDocumentLoader
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opening and reading a PDF, the content editor and the reader view: PdfReaderActivity's start behind the PDF SDK's
 * licence, and PdfReaderViewModelImpl from the Application's Koin with documents opened by the SDK stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PdfReaderViewModelTest {
    /**
     * A fresh empty folder for each test, removed afterwards.
     */
    @get:Rule val temp = TemporaryFolder()

    @After fun tearDown() { stopKoin() }

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Gathers every value delivered, starting with the value already held when observing begins,
     * since LiveData hands that to a new observer.
     */
    private fun <T> LiveData<T>.collect(until: (List<T>) -> Boolean): List<T> {
        val seen = mutableListOf<T>()
        observeForever { seen += it }
        // Up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 seconds in total.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until(seen)) return seen
            Thread.sleep(25)
        }
        // The failure message lists everything that was seen.
        error("not seen; got $seen")
    }

    /**
     * Returns the first non-null result. Callers use takeIf to turn an empty list or false into
     * null, so those count as "not yet".
     */
    private fun <T : Any> poll(value: () -> T?): T {
        repeat(200) { value()?.let { return it }; Thread.sleep(25) }
        error("nothing came")
    }

    private fun pdf(name: String, text: String?): File {
        // PDFBox on Android needs its resources loaded before any document is built.
        PDFBoxResourceLoader.init(context)
        val file = File(temp.root, name)
        PDDocument().use { doc ->
            val page = PDPage().also { doc.addPage(it) }
            // With text null the page has no content stream, giving a PDF without text. Otherwise
            // the text is drawn in 12 pt Helvetica at (50, 700).
            if (text != null) PDPageContentStream(doc, page).use {
                it.beginText(); it.setFont(PDType1Font.HELVETICA, 12f); it.newLineAtOffset(50f, 700f); it.showText(text); it.endText()
            }
            doc.save(file)
        }
        return file
    }

    @Test
    fun theReaderStaysClosedBehindTheLicence_andBehindItTheOpenedFileIsRecorded() {
        val file = pdf("report.pdf", "Quarterly report")
        val model = FileModel(name = file.name, type = FileType.DOC, path = file.path, extension = "pdf", creationDate = file.lastModified(),
            size = file.length(), totalFiles = 0, isFavorite = false, nameWithoutExtension = "report")
        PdfReaderActivity.openReader(context, model)
        // About half a second of idling. No activity must have been started, because the reader
        // stays closed behind the licence.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertNull(shadowOf(context).nextStartedActivity)

        val vm = GlobalContext.get().get<PdfReaderViewModel>()
        vm.init(file.path, storeOpened = true)
        // Waits until SetupToolbarMenu appears among the actions produced by init.
        val actions = vm.actionsLiveData.collect { it.any { a -> a is Action.SetupToolbarMenu } }
        assertEquals(Action.SetupToolbarMenu(false), actions.first { it is Action.SetupToolbarMenu })
        val store = GlobalContext.get().get<FileStore>()
        val opened = poll { runBlocking(Dispatchers.IO) { store.getRecentOpenedFiles() }.takeIf { it.isNotEmpty() } }
        // The recorded file's provider id is its local path.
        assertEquals(listOf(file.path), opened.map { it.id.providerFileId })

        vm.markAsFavorite()
        // Waits until the store reports the file as a favourite. poll throws if that never
        // happens.
        poll { runBlocking(Dispatchers.IO) { store.isFavorite(FileId.fromLocalPath(file.path)) }.takeIf { it } }
    }

    @Test
    fun theContentEditorWarningIsShownUntilTheUserDeclinesIt() {
        val vm = GlobalContext.get().get<PdfReaderViewModel>()
        vm.onEnterToContentEditorMode()
        vm.actionsLiveData.collect { Action.ShowContentEditorOverrideDialog in it }
        vm.onDoNotShowContentEditorDialogAgain()
        // Gives the declined choice time to be stored before a new view model reads it.
        Thread.sleep(200)

        // A new instance from Koin, so the skipped dialog must come from the stored choice and not
        // from memory.
        val next = GlobalContext.get().get<PdfReaderViewModel>()
        next.onEnterToContentEditorMode()
        next.onReaderViewModePressed()
        // the next action comes only after the (skipped) dialog check
        val seen = next.actionsLiveData.collect { Action.ShowNoTextInDocumentAlert in it }
        // The list holds only the alert, so no dialog was shown before it.
        assertEquals(listOf<Action>(Action.ShowNoTextInDocumentAlert), seen)
    }

    @Test
    fun readerViewNeedsTextInTheDocument_andAGuestIsOfferedPremiumAfterAWhile() {
        val vm = GlobalContext.get().get<PdfReaderViewModel>()
        // A page with no text, so reader view must refuse with ShowNoTextInDocumentAlert.
        vm.onDocumentLoaded(PdfDocumentLoader.openDocument(context, Uri.fromFile(pdf("scan.pdf", null))))
        vm.onReaderViewModePressed()
        vm.actionsLiveData.collect { Action.ShowNoTextInDocumentAlert in it }

        vm.onDocumentLoaded(PdfDocumentLoader.openDocument(context, Uri.fromFile(pdf("text.pdf", "Some words"))))
        vm.onReaderViewModePressed()
        // This second observer first receives the held alert, so distinct drops repeats before the
        // sequence is compared.
        val seen = vm.actionsLiveData.collect { Action.ShowPremiumReaderView in it }
        // With text present the reader view opens, and a guest is then offered premium.
        assertEquals(listOf(Action.ShowNoTextInDocumentAlert, Action.EnterInReaderViewMode, Action.ShowPremiumReaderView), seen.distinct())
    }

    @Test
    fun theReaderFavouriteOptionMarksAndUnmarksTheOpenedFile() {
        val file = pdf("contract.pdf", null)
        val vm = GlobalContext.get().get<PdfReaderViewModel>()
        vm.init(FileModel(name = file.name, type = FileType.DOC, path = file.path, extension = "pdf", creationDate = file.lastModified(),
            size = file.length(), totalFiles = 0, isFavorite = false, nameWithoutExtension = "contract"))
        // Waits until init has resolved the file in the background.
        poll { vm.file }
        val store = GlobalContext.get().get<FileStore>()
        fun favourite() = runBlocking(Dispatchers.IO) { store.isFavorite(FileId.fromLocalPath(file.path)) }

        // what PdfReaderActivity's bottom sheet calls (onAddFavoritePressed / onRemoveFavoritePressed); init resolves the
        // file in the background, until then marking does nothing
        repeat(20) { if (vm.file?.isFavorite != true) { vm.markAsFavorite(); Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        // Waits until the view model's own file reports the favourite.
        poll { vm.file?.isFavorite?.takeIf { it } }
        assertTrue(favourite())

        vm.removeFavorite()
        // The main looper is idled on each try so the removal can reach vm.file.
        poll { shadowOf(Looper.getMainLooper()).idle(); vm.file?.isFavorite?.takeIf { !it } }
        assertFalse(favourite())
    }
}
