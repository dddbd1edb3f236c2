/*
 * Drives the signature editor's view model, taken from Koin, through drawing a blue stroke and
 * confirming it. A second view model from the same Koin then lists that signature and confirms it
 * again, and the test places it on a one-page PDF and reads the saved file back with PDFBox. Both
 * view models share the store that Koin provides, so the second one can list the signature only
 * after the first has confirmed it. The finish helper subscribes to a view model's events before
 * sending the confirming action, then waits for the first Finished event.
 * PDFBoxResourceLoader.init has to run before PDDocument is used.
 */
package com.android.ilovepdf.pdf.signature

import android.net.Uri
import com.android.ilovepdf.presentation.viewmodel.await
import com.solsatro.signaturekit.core.model.SignatureColor
import com.solsatro.signaturekit.core.ui.theme.toArgb
import com.solsatro.signaturekit.draw.presentation.SignatureAction
import com.solsatro.signaturekit.draw.presentation.SignatureEvent
import com.solsatro.signaturekit.draw.presentation.SignatureResult
import com.solsatro.signaturekit.draw.presentation.SignatureViewModel
import com.pspdfkit.annotations.addAnnotationToPageBlocking
import com.pspdfkit.document.PdfDocumentLoader
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup
import java.io.File
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Signing: the signature kit's SignatureViewModelImpl from the Application's Koin (its Room SignatureDatabase), then the
 * confirmed signature placed on a page by SignaturePdfAnnotationAdapter as PdfReaderActivity.onSignatureResult does.
 */
@RunWith(RobolectricTestRunner::class)
class SignatureFlowTest {
    /**
     * Each test gets a new folder, so contract.pdf is always written from scratch.
     */
    @get:Rule val temp = TemporaryFolder()

    /**
     * Stops the Koin that the Application started, so the next test's Application can start it
     * again.
     */
    @After fun tearDown() { stopKoin() }

    private val context = RuntimeEnvironment.getApplication()

    // the view model works on the main looper, which the test thread runs
    private fun SignatureViewModel.finish(action: SignatureAction): SignatureResult {
        val events = mutableListOf<SignatureEvent>()
        // The collector runs on a Default-dispatcher coroutine rather than the test thread, which
        // is kept busy running the main looper inside await. The short sleep lets the subscription
        // begin before the action is sent, so the Finished event is not emitted before anyone is
        // collecting.
        val collecting = CoroutineScope(Dispatchers.Default).launch { this@finish.events.collect { events += it } }
        Thread.sleep(50)
        onAction(action)
        // Waits, with a limit of 10_000, until a Finished event has arrived and returns its
        // result, then cancels the collector so it does not outlive this call.
        return await("the signature result", 10_000) { events.filterIsInstance<SignatureEvent.Finished>().firstOrNull()?.result }.also { collecting.cancel() }
    }

    @Test
    fun aDrawnSignatureIsArchived_reusedAndPlacedOnThePageAsInk() {
        val editor = GlobalContext.get().get<SignatureViewModel>()
        // One blue stroke from (0, 0) to (100, 20) gives the editor something to confirm.
        editor.onAction(SignatureAction.ColorSelected(SignatureColor.BLUE))
        editor.onAction(SignatureAction.StrokeStarted(0f, 0f))
        editor.onAction(SignatureAction.StrokeUpdated(100f, 20f))
        editor.onAction(SignatureAction.StrokeFinished)
        // The cast fails the test if the result is anything other than Confirmed.
        val drawn = editor.finish(SignatureAction.ConfirmDrawnSignatureClicked) as SignatureResult.Confirmed
        assertEquals(SignatureColor.BLUE, drawn.color)

        // The second view model lists exactly the drawn id, which shows that the confirmed
        // signature was stored once.
        val saved = GlobalContext.get().get<SignatureViewModel>()
        val listed = await("the saved signature", 10_000) { saved.state.value.takeIf { it.savedSignatures.isNotEmpty() } }
        assertEquals(listOf(drawn.signature.id), listed.savedSignatures.map { it.id })
        saved.onAction(SignatureAction.SavedSignatureSelected(drawn.signature.id))
        val reused = saved.finish(SignatureAction.ConfirmSavedSignatureClicked) as SignatureResult.Confirmed
        assertEquals(drawn.signature.id, reused.signature.id)

        // placed near the top-right corner of a 600x800 page, the box is kept on the page
        PDFBoxResourceLoader.init(context)
        // Builds a blank 600x800 single-page PDF with PDFBox for the adapter to annotate.
        val pdf = File(temp.root, "contract.pdf").also { f -> PDDocument().use { it.addPage(PDPage(PDRectangle(600f, 800f))); it.save(f) } }
        val document = PdfDocumentLoader.openDocument(context, Uri.fromFile(pdf))
        // Asks for placement on page 0 at (590, 790), near the top-right corner, with the colour
        // converted to ARGB; the !! fails the test if the adapter returns null.
        val ink = SignaturePdfAnnotationAdapter().createAnnotation(document, reused.signature, reused.color.toArgb(), SignaturePlacement(0, 590f, 790f))!!
        document.annotationProvider.addAnnotationToPageBlocking(ink)
        // A true result shows that the added annotation modified the document and that the
        // document was written back to the file.
        assertTrue(document.saveIfModified())

        PDDocument.load(pdf).use { saved ->
            val annotation = saved.getPage(0).annotations.single() as PDAnnotationMarkup
            assertEquals("Ink", annotation.subtype)
            // 35% of the page width, right edge on the page's edge, top edge on its top
            val xs = annotation.inkList.flatMap { it.toList().chunked(2) }
            // The width spans 35% of 600, which is 210, and the right edge sits at 600 instead of
            // the requested 590. The left edge therefore lands at 600 − 210 = 390.
            assertEquals(390f to 600f, xs.minOf { it[0] } to xs.maxOf { it[0] })
            // The top edge lands at 800, the page's top, although y 790 was requested.
            assertEquals(800f, xs.maxOf { it[1] }, 0.01f)
        }
    }
}
