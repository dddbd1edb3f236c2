/*
 * Checks that the EXIF extractor turns an image file into a map of display strings keyed like
 * "exif_make" or "exif_image_width". Each test writes its file into the TemporaryFolder rule's
 * directory and calls extract inside runBlocking. The JPEG gets Make and Model through
 * ExifInterface; the TIFF is built byte by byte so that its Exif pointer lands far beyond the
 * file's end.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data

import android.app.Application
import androidx.exifinterface.media.ExifInterface
import java.awt.image.BufferedImage
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** File info: the EXIF metadata that the info dialog shows, read from the image file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExifMetadataExtractorTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A getter, so each use builds a new extractor on the Robolectric application.
     */
    private val extractor get() = ExifMetadataExtractor(RuntimeEnvironment.getApplication())

    @Test
    fun cameraTagsOfAJpegAreRead() = runBlocking {
        val jpeg = folder.newFile("photo.jpg")
        // ImageIO writes an 8×6 JPEG with no EXIF block; saveAttributes then rewrites the file
        // with the two tags.
        ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", jpeg)
        ExifInterface(jpeg).apply { setAttribute(ExifInterface.TAG_MAKE, "Acme"); setAttribute(ExifInterface.TAG_MODEL, "Cam 1"); saveAttributes() }

        val metadata = extractor.extract(jpeg)
        assertEquals("Acme", metadata["exif_make"])
        assertEquals("Cam 1", metadata["exif_model"])
    }

    @Test
    fun aTiffPointingPastTheSeekLimitReportsOnlyItsSize() = runBlocking {
        // Little-endian TIFF: one IFD at 8 with width 40, length 30 and an Exif IFD pointer at 20 MiB.
        val ifd = ByteBuffer.allocate(8 + 2 + 3 * 12 + 4).order(ByteOrder.LITTLE_ENDIAN)
        ifd.put('I'.code.toByte()).put('I'.code.toByte()).putShort(42).putInt(8).putShort(3)
        ifd.putShort(0x0100).putShort(3).putInt(1).putShort(40).putShort(0)
        ifd.putShort(0x0101).putShort(3).putInt(1).putShort(30).putShort(0)
        // Type 4 is LONG; 20 × 1024 × 1024 = 20,971,520, far past the 50-byte file.
        ifd.putShort(0x8769.toShort()).putShort(4).putInt(1).putInt(20 * 1024 * 1024)
        ifd.putInt(0)
        val tiff = File(folder.root, "scan.tif").apply { writeBytes(ifd.array()) }

        val metadata = extractor.extract(tiff)
        // The whole map is compared, so any extra key fails the test.
        assertEquals(mapOf("exif_image_height" to "30 px", "exif_image_width" to "40 px"), metadata)
    }
}
