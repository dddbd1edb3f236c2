package com.android.ilovepdf.ui.components.imageViewer.shared.media

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat
import coil3.ImageLoader
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.size.Dimension
import coil3.size.Size
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.BufferedSource

/**
 * Guards progressive JPEGs whose coefficient buffers would need a lot of memory to decode.
 *
 * The footprint is estimated from the frame header (per-component samples, subsampling
 * included). Heavy streams are refused for thumbnails; otherwise they are decoded by the next
 * decoder in line, one at a time behind a global mutex, and refused when the estimate exceeds
 * half of the memory currently available.
 */
private const val MAX_HEADER_SCAN_BYTES = 4L * 1024 * 1024
private const val HEAVY_PROGRESSIVE_BYTES = 256L * 1024 * 1024

/** Estimated bytes per coefficient sample of a component. */
private const val BYTES_PER_COEFFICIENT_PIXEL = 2L

private const val THUMBNAIL_MAX_SIZE_PX = 512

private val heavyDecodeMutex = Mutex()

internal class ProgressiveJpegGuardDecoder private constructor(
    private val delegate: Decoder,
    private val estimatedBytes: Long,
    private val options: Options,
) : Decoder {
    // Heavy decodes run one at a time; each is refused if its estimate exceeds half of the
    // available memory once it gets the lock.
    override suspend fun decode(): DecodeResult? {
        if (isThumbnail(options.size)) {
            throw ImageTooLargeException("Progressive JPEG too large for a thumbnail: $estimatedBytes bytes")
        }
        val heavy = heavyDecodeMutex.withLock {
            val availableBytes = availableMemoryBytes(options.context)
            if (estimatedBytes > availableBytes / 2) {
                throw ImageTooLargeException(
                    "Progressive JPEG needs $estimatedBytes bytes, available $availableBytes",
                )
            }
            delegate.decode()
        }
        return heavy
    }

    // Memory currently available to the system, or 0 if the ActivityManager is unavailable.
    private fun availableMemoryBytes(context: Context): Long {
        val am = ContextCompat.getSystemService(context, ActivityManager::class.java) ?: return 0L
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.availMem
    }

    private fun isThumbnail(size: Size): Boolean {
        if (size == Size.ORIGINAL) return false
        val width = size.width
        val height = size.height
        return width is Dimension.Pixels &&
            height is Dimension.Pixels &&
            width.px <= THUMBNAIL_MAX_SIZE_PX &&
            height.px <= THUMBNAIL_MAX_SIZE_PX
    }

    class Factory : Decoder.Factory {
        override fun create(
            result: SourceFetchResult,
            options: Options,
            imageLoader: ImageLoader,
        ): Decoder? {
            val estimatedBytes = runCatching { progressiveCoefficientBytes(result.source.source()) }.getOrNull()
                ?: return null
            if (estimatedBytes < HEAVY_PROGRESSIVE_BYTES) return null
            val selfIndex = imageLoader.components.decoderFactories.indexOf(this)
            val delegate = imageLoader.components.newDecoder(result, options, imageLoader, selfIndex + 1)?.first
                ?: return null
            return ProgressiveJpegGuardDecoder(delegate, estimatedBytes, options)
        }

        /** Total coefficient bytes from frame headers, or null if not cheaply determinable. */
        @Suppress("ReturnCount", "CyclomaticComplexMethod", "LongMethod")
        private fun progressiveCoefficientBytes(source: BufferedSource): Long? {
            val peeked = source.peek()
            if (!peeked.request(2) || peeked.readShort() != 0xFFD8.toShort()) return null
            var headerScanned = 2L
            while (headerScanned < MAX_HEADER_SCAN_BYTES) {
                if (!peeked.request(2)) return null
                if (peeked.readByte() != 0xFF.toByte()) return null
                var marker = peeked.readByte().toInt() and 0xFF
                headerScanned += 2
                while (marker == 0xFF) {
                    if (!peeked.request(1)) return null
                    marker = peeked.readByte().toInt() and 0xFF
                    headerScanned += 1
                }
                when (marker) {
                    // Standalone markers: TEM, RSTn.
                    0x01, in 0xD0..0xD7 -> continue
                    // Start of scan or end of image: headers are over, no progressive frame found.
                    0xD9, 0xDA -> return null
                    else -> {
                        if (!peeked.request(2)) return null
                        val segmentLength = peeked.readShort().toInt() and 0xFFFF
                        if (segmentLength < 2) return null
                        headerScanned += segmentLength
                        // SOF2/6/10/14: progressive frames.
                        if (marker == 0xC2 || marker == 0xC6 || marker == 0xCA || marker == 0xCE) {
                            return frameCoefficientBytes(peeked)
                        }
                        // Any other SOF means a non-progressive JPEG (DHT/JPG/DAC share the C0..CF range).
                        if (marker in 0xC0..0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) return null
                        peeked.skip((segmentLength - 2).toLong())
                    }
                }
            }
            return null
        }

        /**
         * Estimated coefficient bytes for the frame: each component's sample count, scaled by
         * its subsampling factors, times [BYTES_PER_COEFFICIENT_PIXEL]. Null if the header is
         * invalid or truncated.
         */
        @Suppress("CyclomaticComplexMethod")
        private fun frameCoefficientBytes(header: BufferedSource): Long? {
            // Sample precision (ignored), frame height and width, component count.
            if (!header.request(6)) return null
            header.readByte()
            val height = header.readShort().toInt() and 0xFFFF
            val width = header.readShort().toInt() and 0xFFFF
            val numComponents = header.readByte().toInt() and 0xFF
            if (width <= 0 || height <= 0 || numComponents <= 0) return null
            if (!header.request(numComponents * 3L)) return null
            var maxHSample = 1
            var maxVSample = 1
            val samples = ArrayList<Pair<Int, Int>>(numComponents)
            repeat(numComponents) {
                header.readByte() // id
                val sampling = header.readByte().toInt() and 0xFF
                val h = (sampling shr 4).coerceAtLeast(1)
                val v = (sampling and 0xF).coerceAtLeast(1)
                header.readByte() // Q table
                maxHSample = maxOf(maxHSample, h)
                maxVSample = maxOf(maxVSample, v)
                samples.add(h to v)
            }
            var total = 0L
            samples.forEach { (h, v) ->
                val componentWidth = (width.toLong() * h + maxHSample - 1) / maxHSample
                val componentHeight = (height.toLong() * v + maxVSample - 1) / maxVSample
                total += componentWidth * componentHeight * BYTES_PER_COEFFICIENT_PIXEL
            }
            return total
        }
    }
}
