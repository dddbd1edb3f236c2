/*
 * Checks that getBiggestImage passes over a file whose contents cannot be decoded, instead of
 * failing, and returns the width and height of the largest readable image. Native graphics mode
 * makes the JPEG encoding and decoding real, so the sizes come from actual image bytes.
 */
package com.android.ilovepdf.utils

import android.app.Application
import android.graphics.Color
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The size of the largest of the chosen images (ImageSizesUtils), as the GIF tool reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageSizesUtilsTest {

    @Test
    fun aFileThatIsNoImageIsPassedOver() {
        val dir = LocalToolFixtures.dir("image-sizes")
        // The name ends in .jpg, but the contents are text, so it is the bytes that make this file
        // unreadable.
        val broken = File(dir, "broken.jpg").apply { writeText("not an image") }
        val photo = LocalToolFixtures.jpeg(File(dir, "photo.jpg"), LocalToolFixtures.halves(120, 80, Color.BLACK, Color.WHITE))

        // With the broken file passed over, the 120x80 photo is the only candidate, so the pair is
        // 120 to 80.
        assertEquals(120 to 80, ImageSizesUtils.getBiggestImage(LocalToolFixtures.context, listOf(broken.path, photo.path)))
    }
}
