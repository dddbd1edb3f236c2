// Stand-in for Android-TiffBitmapFactory (org.beyka.tiffbitmapfactory, native libtiff; not served here).
// Reads the first image of a baseline TIFF in pure Kotlin: 8-bit grey/RGB/RGBA strips, uncompressed or Deflate.
package org.beyka.tiffbitmapfactory

import android.graphics.Bitmap
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.Inflater

/**
 * This stub knows only no compression and Deflate, while the library's CompressionScheme also
 * offers schemes such as LZW, JPEG and PackBits, which it decodes and encodes through libtiff.
 */
enum class CompressionScheme(internal val code: Int) { NONE(1), DEFLATE(8) }

object TiffBitmapFactory {
    enum class ImageConfig { ARGB_8888 }

    class Options {
        @JvmField var inJustDecodeBounds = false
        @JvmField var inThrowException = false
        /**
         * Read nowhere in this stub, which always returns ARGB_8888 bitmaps, whereas the library
         * can also decode to RGB_565 or ALPHA_8.
         */
        @JvmField var inPreferredConfig = ImageConfig.ARGB_8888
        @JvmField var inSampleSize = 1
        /**
         * Read nowhere in this stub, so no memory limit is applied, whereas the library refuses to
         * decode an image whose estimated memory use exceeds this budget.
         */
        @JvmField var inAvailableMemory = 8000L * 8000L * 4L
        @JvmField var outWidth = -1
        @JvmField var outHeight = -1
    }

    @JvmStatic
    fun decodeFile(file: File, options: Options): Bitmap? = try {
        decode(ByteBuffer.wrap(file.readBytes()), options)
    } catch (e: Exception) {
        if (options.inThrowException) throw e
        null
    }

    private fun decode(buf: ByteBuffer, options: Options): Bitmap? {
        buf.order(if (buf.getShort(0).toInt() == 0x4949) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN)
        require(buf.getShort(2).toInt() == 42) { "Not a TIFF file" }
        val tags = HashMap<Int, IntArray>()
        var p = buf.getInt(4)
        repeat(buf.getShort(p).toInt() and 0xFFFF) { i ->
            val e = p + 2 + i * 12
            val type = buf.getShort(e + 2).toInt()
            val count = buf.getInt(e + 4)
            val size = if (type == 3) 2 else 4
            val at = if (count * size <= 4) e + 8 else buf.getInt(e + 8)
            tags[buf.getShort(e).toInt() and 0xFFFF] =
                IntArray(count) { if (type == 3) buf.getShort(at + it * 2).toInt() and 0xFFFF else buf.getInt(at + it * 4) }
        }
        val width = tags.getValue(256)[0]
        val height = tags.getValue(257)[0]
        options.outWidth = width
        options.outHeight = height
        if (options.inJustDecodeBounds) return null
        val bits = tags[258]?.get(0) ?: 1
        val compression = tags[259]?.get(0) ?: CompressionScheme.NONE.code
        val spp = tags[277]?.get(0) ?: 1
        // Only 8-bit samples stored in strips are read here, whereas the library, through libtiff,
        // also reads other bit depths and tiled images.
        require(bits == 8) { "Unsupported bits per sample: $bits" }
        require(compression == CompressionScheme.NONE.code || compression == CompressionScheme.DEFLATE.code || compression == 32946) { "Unsupported compression: $compression" }
        val offsets = tags.getValue(273)
        val counts = tags.getValue(279)
        val data = java.io.ByteArrayOutputStream()
        for (s in offsets.indices) {
            val raw = ByteArray(counts[s]).also { buf.position(offsets[s]); buf.get(it) }
            if (compression == CompressionScheme.NONE.code) data.write(raw) else {
                val inflater = Inflater().apply { setInput(raw) }
                val chunk = ByteArray(64 * 1024)
                while (!inflater.finished()) {
                    val n = inflater.inflate(chunk)
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                    data.write(chunk, 0, n)
                }
                inflater.end()
            }
        }
        val px = data.toByteArray()
        val sample = options.inSampleSize.coerceAtLeast(1)
        val w = (width + sample - 1) / sample
        val h = (height + sample - 1) / sample
        val colors = IntArray(w * h) { i ->
            val o = ((i / w) * sample * width + (i % w) * sample) * spp
            fun c(k: Int) = px[o + k].toInt() and 0xFF
            when {
                spp >= 4 -> (c(3) shl 24) or (c(0) shl 16) or (c(1) shl 8) or c(2)
                spp == 3 -> (0xFF shl 24) or (c(0) shl 16) or (c(1) shl 8) or c(2)
                else -> c(0).let { g -> (0xFF shl 24) or (g shl 16) or (g shl 8) or g }
            }
        }
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888)
    }
}

object TiffSaver {
    class SaveOptions {
        @JvmField var inThrowException = false
        @JvmField var compressionScheme = CompressionScheme.NONE
    }

    /** Writes the bitmap as one RGBA strip (little-endian baseline TIFF). */
    @JvmStatic
    fun saveBitmap(target: File, bitmap: Bitmap, options: SaveOptions): Boolean = try {
        val w = bitmap.width
        val h = bitmap.height
        val colors = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        var pixels = ByteArray(w * h * 4)
        colors.forEachIndexed { i, c ->
            pixels[i * 4] = (c shr 16).toByte(); pixels[i * 4 + 1] = (c shr 8).toByte()
            pixels[i * 4 + 2] = c.toByte(); pixels[i * 4 + 3] = (c ushr 24).toByte()
        }
        if (options.compressionScheme == CompressionScheme.DEFLATE) {
            val out = java.io.ByteArrayOutputStream()
            java.util.zip.DeflaterOutputStream(out).use { it.write(pixels) }
            pixels = out.toByteArray()
        }
        val entries = listOf(256 to w, 257 to h, 258 to 8, 259 to options.compressionScheme.code, 262 to 2, 273 to 0,
            277 to 4, 278 to h, 279 to pixels.size, 338 to 2)
        val ifdSize = 2 + entries.size * 12 + 4
        val bitsAt = 8 + ifdSize
        val dataAt = bitsAt + 8
        val b = ByteBuffer.allocate(dataAt + pixels.size).order(ByteOrder.LITTLE_ENDIAN)
        b.putShort(0x4949).putShort(42).putInt(8).putShort(entries.size.toShort())
        for ((tag, value) in entries) {
            b.putShort(tag.toShort())
            when (tag) {
                258 -> b.putShort(3).putInt(4).putInt(bitsAt)
                273 -> b.putShort(4).putInt(1).putInt(dataAt)
                256, 257, 278, 279 -> b.putShort(4).putInt(1).putInt(value)
                else -> b.putShort(3).putInt(1).putShort(value.toShort()).putShort(0)
            }
        }
        b.putInt(0)
        repeat(4) { b.putShort(8) }
        b.put(pixels)
        target.writeBytes(b.array())
        true
    } catch (e: Exception) {
        if (options.inThrowException) throw e
        false
    }
}
