/*
 * Calls OcrManagerImpl.recognizeText directly, first on a list of two word images, then on a
 * single file that is not an image. The list call must return the words in input order, report no
 * errors and end its progress callbacks at 100. The bad file must yield no text and exactly one
 * error through the error callback.
 */
package com.android.ilovepdf.presentation.utils

import android.app.Application
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The recognition step of Extract text (OCR): OcrManagerImpl reads the words of images with the language data the app bundles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrManagerImplTest {

    private val context = LocalToolFixtures.context
    private val manager = OcrManagerImpl(context, OcrPreferencesImpl(context))

    @Test
    fun readsTheWordsOfImages_orReportsAnUnreadableOne() {
        val dir = LocalToolFixtures.dir("ocr-manager")
        val first = LocalToolFixtures.png(File(dir, "first.png"), LocalToolFixtures.wordImage("HELLO"))
        val second = LocalToolFixtures.png(File(dir, "second.png"), LocalToolFixtures.wordImage("PAPER"))
        // Errors and progress arrive only through the two callbacks passed to recognizeText.
        val errors = mutableListOf<Exception>()
        val progress = mutableListOf<Int>()

        // runBlocking makes the suspend call complete before the assertions run.
        val text = runBlocking { manager.recognizeText(listOf(first.path, second.path), { progress += it }, { errors += it }) }

        assertEquals(listOf("HELLO", "PAPER"), text.lines().map { it.trim() }.filter { it.isNotEmpty() })
        assertTrue(errors.isEmpty())
        assertEquals(100, progress.last())
        // the bundled English data was copied to where the recogniser looks for it
        assertTrue(File(context.getExternalFilesDir(null), "tessdata/en-US.traineddata").isFile)

        val broken = File(dir, "broken.png").apply { writeText("no image") }
        // This is the single-path overload. The shared errors list goes from 0 to 1 entries, so
        // one unreadable file reports exactly one error.
        assertEquals("", runBlocking { manager.recognizeText(broken.path, {}, { errors += it }) })
        assertEquals(1, errors.size)
    }
}
