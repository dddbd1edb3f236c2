// Stand-in for androidx.heifwriter:heifwriter (not served here). The real writer feeds the bitmap to the device's
// HEVC encoder; this build has none, so start() fails the way the real writer does when no encoder is found.
package androidx.heifwriter

import android.graphics.Bitmap

class HeifWriter private constructor(private val path: String) : AutoCloseable {
    fun start(): Unit = throw IllegalStateException("No HEVC encoder available to write $path")

    fun addBitmap(bitmap: Bitmap): Unit = throw IllegalStateException("Not started")

    fun stop(timeoutMs: Long): Unit = throw IllegalStateException("Not started")

    override fun close() = Unit

    class Builder(private val path: String, private val width: Int, private val height: Int, private val inputMode: Int) {
        fun setQuality(quality: Int): Builder = apply { require(quality in 0..100) { "Invalid quality: $quality" } }
        fun setMaxImages(maxImages: Int): Builder = apply { require(maxImages > 0) { "Invalid maxImages: $maxImages" } }
        fun build(): HeifWriter {
            require(width > 0 && height > 0) { "Invalid image size: ${width}x$height" }
            require(inputMode == INPUT_MODE_BITMAP) { "Unsupported input mode: $inputMode" }
            return HeifWriter(path)
        }
    }

    companion object {
        const val INPUT_MODE_BITMAP = 2
    }
}
