/*
 * Checks that CaptureHandler.processPicture throws IOException when the picture's target path
 * can't be written.
 */
package com.zalmerex.camera

import java.io.File
import java.io.IOException
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaptureHandlerTest {
    @get:Rule val folder = TemporaryFolder()

    @Test(expected = IOException::class)
    fun aPictureThatCannotBeSavedFailsTheCapture() {
        // The gone folder is never created under the temporary root, so the target's parent folder
        // does not exist.
        CaptureHandler().processPicture(byteArrayOf(1, 2, 3), File(folder.root, "gone/picture.jpg"))
    }
}
