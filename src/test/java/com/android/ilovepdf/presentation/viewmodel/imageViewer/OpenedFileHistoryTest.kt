/*
 * Checks that ImageViewerViewModel's UpdateCurrentFile event records an image as recently opened
 * only when storeOpened is true. The history is read back through GetRecentOpenedFilesUseCaseImpl
 * over the Koin FilesRepository. The test records a.jpg, shows b.jpg without recording it, then
 * records b.jpg and expects the newest first.
 */
package com.android.ilovepdf.presentation.viewmodel.imageViewer

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.usecases.GetRecentOpenedFilesUseCaseImpl
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.utils.PathToFileModelConverter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Opened-file history: images shown in the viewer (from the Application's Koin) are read back as recently opened. */
@RunWith(RobolectricTestRunner::class)
class OpenedFileHistoryTest {
    private var failure: Throwable? = null

    /**
     * AppTestSupport.device prepares the device environment and passes any background failure to
     * this callback, which tearDown then asserts is null.
     */
    @Before fun device() = AppTestSupport.device { failure = it }

    @After fun tearDown() { stopKoin(); assertNull(failure) }

    @Test
    fun onlyImagesOpenedAsOpenedAreRecorded_newestFirst() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "album").apply { mkdirs() }
        val (a, b) = listOf("a.jpg", "b.jpg").map { File(dir, it).apply { writeText(it) } }
        val recent = GetRecentOpenedFilesUseCaseImpl(GlobalContext.get().get<FilesRepository>())
        // Reads the first emission of the recent-files flow, blocking on Dispatchers.IO. Any
        // result other than Success makes the cast throw and fails the test.
        fun opened() = runBlocking(Dispatchers.IO) { (recent.execute().first() as DomainResult.Success).data.map { it.name } }
        val vm = GlobalContext.get().get<ImageViewerViewModel>()

        vm.onEvent(ImageViewerEvent.UpdateCurrentFile(PathToFileModelConverter.convertPathToFileModel(a.path), storeOpened = true))
        AppTestSupport.waitFor("a.jpg recorded") { opened().isNotEmpty() }
        // A short pause so the later record of b.jpg cannot share a.jpg's time, keeping the
        // newest-first order in the final assertion fixed.
        Thread.sleep(5)
        vm.onEvent(ImageViewerEvent.UpdateCurrentFile(PathToFileModelConverter.convertPathToFileModel(b.path), storeOpened = false))
        // No change is expected here, so there is nothing to poll for. Pending work is allowed to
        // settle, and then the list must still hold only a.jpg.
        AppTestSupport.settle()
        assertEquals(listOf("a.jpg"), opened())

        vm.onEvent(ImageViewerEvent.UpdateCurrentFile(PathToFileModelConverter.convertPathToFileModel(b.path), storeOpened = true))
        // b.jpg is now recorded, so the list grows to two entries, with b.jpg first.
        AppTestSupport.waitFor("b.jpg recorded") { opened().size == 2 }
        assertEquals(listOf("b.jpg", "a.jpg"), opened())
    }
}
