package com.android.ilovepdf.utils

import android.app.Application
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** PDF thumbnails of the file lists (DocumentPreviewUtilImpl), rendered by the PDF SDK's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentPreviewUtilImplTest {

    private val context = LocalToolFixtures.context

    /** Tests begin behind the PDF SDK's licence check, which refuses every key: the initializer counts as done. */
    private val sdk = PdfSdkInitializer(context as Application).also {
        it.javaClass.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(it, true)
    }
    private val previews =
        DocumentPreviewUtilImpl(context, BitmapLruCache(), BitmapDiskLruCache(DiskLruImageCache(context, "previews", 1 shl 20)), sdk)

    @Test
    fun eachSizeOfThumbnailIsRenderedAtThatSize() {
        val pdf = LocalToolFixtures.pdf(File(LocalToolFixtures.dir("previews"), "a.pdf"), 200f to 300f)

        runBlocking {
            assertEquals(150, previews.getPDFThumbnail(pdf.path, 100f, 150f)!!.height)
            assertEquals(300, previews.getPDFThumbnail(pdf.path, 200f, 300f)!!.height)
        }
    }
}
