/*
 * Works out an image's format from the first bytes of a stream by matching known header
 * signatures. `detect` does one read into a 64-byte buffer and then runs the format checks in a
 * fixed order, stopping at the first match. Each check gets the buffer and the count of bytes
 * actually read, and it refuses to match when that count is too short for its signature.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.support

import java.io.InputStream

internal object ImageHeaderParser {
    /**
     * A single `read` may return fewer bytes than the stream holds, so detection only sees what
     * this call delivers. The read also moves the stream forward, so a caller that needs the image
     * data must reopen or reset the stream.
     */
    fun detect(input: InputStream): DetectedImageType {
        val buffer = ByteArray(64)
        val read = input.read(buffer)
        // `read` returns -1 at end of stream; that case and a zero-byte read both give `UNKNOWN`.
        if (read <= 0) return DetectedImageType.UNKNOWN

        if (isGif(buffer, read)) return DetectedImageType.GIF
        if (isPng(buffer, read)) return DetectedImageType.PNG
        if (isJpeg(buffer, read)) return DetectedImageType.JPEG
        if (isTiff(buffer, read)) return DetectedImageType.TIF
        if (isHeic(buffer, read)) return DetectedImageType.HEIC
        detectWebP(buffer, read)?.let { return it }

        return DetectedImageType.UNKNOWN
    }

    private fun isGif(bytes: ByteArray, size: Int): Boolean {
        if (size < 6) return false
        return matchesAscii(bytes, 0, "GIF87a") || matchesAscii(bytes, 0, "GIF89a")
    }

    private fun isPng(bytes: ByteArray, size: Int): Boolean {
        if (size < 8) return false
        val signature = byteArrayOf(
            0x89.toByte(),
            0x50,
            0x4E,
            0x47,
            0x0D,
            0x0A,
            0x1A,
            0x0A,
        )
        // Only runs once `size` is at least 8, so every index of the signature is within the bytes
        // read.
        return signature.indices.all { index -> bytes[index] == signature[index] }
    }

    private fun isJpeg(bytes: ByteArray, size: Int): Boolean {
        if (size < 3) return false
        return bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte()
    }

    private fun isTiff(bytes: ByteArray, size: Int): Boolean {
        if (size < 4) return false
        // The two byte orders, and the 0x2B variants of each, are accepted alike as `TIF`.
        val le = bytes[0] == 'I'.code.toByte() && bytes[1] == 'I'.code.toByte() &&
            bytes[2] == 0x2A.toByte() && bytes[3] == 0x00.toByte()
        val be = bytes[0] == 'M'.code.toByte() && bytes[1] == 'M'.code.toByte() &&
            bytes[2] == 0x00.toByte() && bytes[3] == 0x2A.toByte()
        val bigTiffLe = bytes[0] == 'I'.code.toByte() && bytes[1] == 'I'.code.toByte() &&
            bytes[2] == 0x2B.toByte() && bytes[3] == 0x00.toByte()
        val bigTiffBe = bytes[0] == 'M'.code.toByte() && bytes[1] == 'M'.code.toByte() &&
            bytes[2] == 0x00.toByte() && bytes[3] == 0x2B.toByte()
        return le || be || bigTiffLe || bigTiffBe
    }

    private fun isHeic(bytes: ByteArray, size: Int): Boolean {
        if (size < 12) return false
        // The box type must sit at offset 4; the four bytes from offset 8 are then taken as the
        // brand.
        if (!matchesAscii(bytes, 4, "ftyp")) return false
        val brand = runCatching { String(bytes, 8, 4, Charsets.US_ASCII) }.getOrNull() ?: return false
        return brand in setOf("heic", "heix", "hevc", "hevx", "mif1", "msf1")
    }

    private fun detectWebP(bytes: ByteArray, size: Int): DetectedImageType? {
        // 21 bytes are needed so that index 20 can be read in the `VP8X` branch.
        if (size < 21) return null
        if (!matchesAscii(bytes, 0, "RIFF")) return null
        if (!matchesAscii(bytes, 8, "WEBP")) return null
        val chunk = runCatching { String(bytes, 12, 4, Charsets.US_ASCII) }.getOrNull() ?: return null
        return when (chunk) {
            "VP8 ", "VP8L" -> DetectedImageType.WEBP_STATIC
            "VP8X" -> {
                val flags = bytes[20].toInt()
                // Only bit 0x02 is tested; for example, 0x12 and 0x02 gives 0x02, so the result is
                // `WEBP_ANIMATED`.
                if (flags and 0x02 != 0) DetectedImageType.WEBP_ANIMATED else DetectedImageType.WEBP_STATIC
            }
            else -> null
        }
    }

    private fun matchesAscii(bytes: ByteArray, offset: Int, text: String): Boolean {
        // This bound is checked against the whole buffer, not the bytes read, so callers must
        // check the length themselves first.
        if (offset + text.length > bytes.size) return false
        for (i in text.indices) {
            // Bytes at or above 0x80 become negative ints and never equal an ASCII character, so
            // they fail the match.
            if (bytes[offset + i].toInt().toChar() != text[i]) return false
        }
        return true
    }
}
