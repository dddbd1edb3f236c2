package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.txtreader.TxtReaderInput
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.PdfSdkInitializer
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

/**
 * Files from other apps, as content:// uris from the app's own FileProvider, read by the view models from the
 * Application's Koin: an external PDF to open, a file shared to the tool chooser (through the real
 * ImportUtils) and a text file in the text reader.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingFilesViewModelsTest {
    private var failure: Throwable? = null
    private val context = RuntimeEnvironment.getApplication()

    @Before fun device() { ShadowEnvironment.addExternalDir("storage"); AppTestSupport.device { failure = it } }

    @After fun tearDown() { stopKoin(); assertNull(failure) }

    /** A file another app offers, as a content:// uri. */
    private fun incoming(name: String, bytes: ByteArray): Uri {
        AppTestSupport.forgetFileProviderRoots()
        val file = File(context.filesDir, "incoming/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return FileProvider.getUriForFile(context, "com.solsatro.www.fileprovider", file)
    }

    private fun <T : Any> LiveData<T>.next(what: String, accept: (T) -> Boolean): T {
        var seen: T? = null
        observeForever { if (accept(it)) seen = it }
        AppTestSupport.waitFor(what) { seen != null }
        return seen!!
    }

    @Test
    fun anExternalPdfStopsAtTheLicence_andAPdfImportedBeforeIsOpenedFromItsCopy() {
        val bytes = "%PDF-1.4 report".toByteArray()
        val uri = incoming("report.pdf", bytes)

        val vm = GlobalContext.get().get<ReadExternalPDFViewModel>()
        vm.onUriReceived(uri)
        assertEquals(ReadExternalPDFViewModel.Action.ShowError, vm.actionLiveData.next("the licence stop") { true })

        val hash = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        val copy = File(PathUtils.getImportedPath(context), "report_$hash.pdf").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        val again = GlobalContext.get().get<ReadExternalPDFViewModel>()
        again.onUriReceived(uri)
        assertEquals(ReadExternalPDFViewModel.Action.OpenUri(Uri.fromFile(copy)), again.actionLiveData.next("the open") { true })
    }

    @Test
    fun aSharedImageIsCopiedAndOffersTheImageTools_andASharedPdfStopsAtTheLicence() {
        val vm = GlobalContext.get().get<PdfIntentFilterViewModel>()
        val cache = PathUtils.getCachePath(context)
        vm.importUri(cache, incoming("photo.jpg", byteArrayOf(1, 2, 3)))
        val image = (vm.getResultLiveData().next("the image") { it is PdfIntentFilterViewModel.State.Done } as PdfIntentFilterViewModel.State.Done).path
        assertEquals(File(cache, "photo.jpg").path, image.path)
        assertTrue(File(image.path).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        assertTrue(image.isImage())
        assertTrue(ToolsModelProvider.getToolsByFileType(listOf(image)).isNotEmpty())

        val next = GlobalContext.get().get<PdfIntentFilterViewModel>()
        next.importUri(cache, incoming("contract.pdf", "%PDF-1.4".toByteArray()))
        val pdf = (next.getResultLiveData().next("the pdf") { it is PdfIntentFilterViewModel.State.Done } as PdfIntentFilterViewModel.State.Done).path
        assertTrue(pdf.isPdf())
        // the chooser lists PDF tools only once the PDF SDK starts, which the licence check refuses
        assertTrue(runBlocking { GlobalContext.get().get<PdfSdkInitializer>().ensureInitialized() }.isFailure)
    }

    @Test
    fun aSharedFileThatCannotBeReadIsNotHandedOnAsStored() {
        val uri = incoming("gone.jpg", byteArrayOf(1, 2, 3))
        File(context.filesDir, "incoming/gone.jpg").delete()
        var stored: String? = null
        runBlocking { GlobalContext.get().get<ImportUtils>().storeUriContent(PathUtils.getCachePath(context), contentUri = uri) { stored = it } }
        assertNull(stored)
    }

    @Test
    fun aTextFileFromAnotherAppIsShownUnderItsOwnName_copiedAndSharedAsText() {
        val vm = GlobalContext.get().get<TxtReaderViewModel>()
        val actions = mutableListOf<TxtReaderViewModel.Action>()
        vm.viewModelScope.launch { vm.actionsFlow.collect { actions += it } }

        vm.onEvent(TxtReaderViewModel.Event.Init(TxtReaderInput(externalUri = incoming("notes.txt", "línea 1\nlínea 2".toByteArray()))))
        AppTestSupport.waitFor("the text") { !vm.viewStateFlow.value.isLoading }
        assertEquals(TxtReaderViewModel.ViewState("notes.txt", "línea 1\nlínea 2", false, null, false), vm.viewStateFlow.value)

        vm.onEvent(TxtReaderViewModel.Event.OnCopyClicked)
        vm.onEvent(TxtReaderViewModel.Event.OnShareClicked)
        AppTestSupport.waitFor("the actions") { actions.size == 2 }
        assertEquals(listOf(TxtReaderViewModel.Action.CopyText("línea 1\nlínea 2"), TxtReaderViewModel.Action.ShareText("línea 1\nlínea 2")), actions)
    }
}
