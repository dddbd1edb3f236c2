// Stand-in for the Zalmerex document-scanner SDK page processor (com.zalmerex.core; no registry serves it):
// perspective crop to the quadrangle (android.graphics.Matrix.setPolyToPoly), filter (colour matrices and a
// threshold) and rotation on android.graphics.Bitmap. Curvature correction is not done.
package com.zalmerex.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import java.io.File
import java.io.IOException
import kotlin.math.hypot

class ScanProcessor(private val context: Context) {

    fun process(bitmap: Bitmap, configuration: Configuration<Bitmap>): Result<Bitmap> {
        val quad = configuration.perspectiveCorrection.quadrangle
        var out = if (quad == null) bitmap else crop(bitmap, quad)
        val filter = configuration.enhancement.filter
        out = applyFilter(out, filter)
        out = ZalmeRex.rotate(out, configuration.rotation.angle ?: RotationAngle.ROTATION_0)
        return Result(configuration.output.write(out), quad, filter)
    }

    @Throws(IOException::class)
    fun process(file: File, configuration: Configuration<File>): Result<File> {
        val bitmap = BitmapFactory.decodeFile(file.path) ?: throw IOException("Cannot decode $file")
        val bitmapResult = process(bitmap, Configuration(configuration.perspectiveCorrection, configuration.curvatureCorrection,
            configuration.enhancement, configuration.rotation, OutputConfiguration.bitmap()))
        return Result(configuration.output.write(bitmapResult.output), bitmapResult.appliedQuadrangle, bitmapResult.appliedFilter)
    }

    private fun crop(src: Bitmap, quad: Quadrangle): Bitmap {
        val pts = quad.corners.flatMap { listOf(it.x * src.width, it.y * src.height) }.toFloatArray()
        fun dist(a: Int, b: Int) = hypot(pts[a * 2] - pts[b * 2], pts[a * 2 + 1] - pts[b * 2 + 1])
        val w = maxOf(dist(0, 1), dist(3, 2)).toInt().coerceAtLeast(1)
        val h = maxOf(dist(0, 3), dist(1, 2)).toInt().coerceAtLeast(1)
        val dst = floatArrayOf(0f, 0f, w.toFloat(), 0f, w.toFloat(), h.toFloat(), 0f, h.toFloat())
        val matrix = Matrix().apply { setPolyToPoly(pts, 0, dst, 0, 4) }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawBitmap(src, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG))
        }
    }

    private fun applyFilter(src: Bitmap, filter: FilterType): Bitmap {
        val matrix = when (filter) {
            FilterType.NONE -> return src
            FilterType.PHOTO -> contrast(1.1f).apply { postConcat(ColorMatrix().apply { setSaturation(1.2f) }) }
            FilterType.COLOR -> contrast(1.5f).apply { postConcat(ColorMatrix().apply { setSaturation(1.4f) }) }
            FilterType.BLACK_WHITE, FilterType.MONOCHROME -> ColorMatrix().apply { setSaturation(0f); postConcat(contrast(1.5f)) }
        }
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(src, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        if (filter == FilterType.MONOCHROME) {
            val px = IntArray(out.width * out.height).also { out.getPixels(it, 0, out.width, 0, 0, out.width, out.height) }
            for (i in px.indices) px[i] = if (Color.red(px[i]) > 127) Color.WHITE else Color.BLACK
            out.setPixels(px, 0, out.width, 0, 0, out.width, out.height)
        }
        return out
    }

    private fun contrast(gain: Float): ColorMatrix {
        val t = 128f * (1f - gain)
        return ColorMatrix(floatArrayOf(gain, 0f, 0f, 0f, t, 0f, gain, 0f, 0f, t, 0f, 0f, gain, 0f, t, 0f, 0f, 0f, 1f, 0f))
    }

    class Result<T>(val output: T, val appliedQuadrangle: Quadrangle?, val appliedFilter: FilterType?)

    class Configuration<T>(
        val perspectiveCorrection: PerspectiveCorrection,
        val curvatureCorrection: CurvatureCorrection,
        val enhancement: Enhancement,
        val rotation: Rotation,
        val output: OutputConfiguration<T>,
    )

    class PerspectiveCorrection private constructor(internal val quadrangle: Quadrangle?) {
        companion object {
            @JvmStatic fun none() = PerspectiveCorrection(null)
            @JvmStatic fun withQuadrangle(q: Quadrangle) = PerspectiveCorrection(q)
        }
    }

    class CurvatureCorrection private constructor(internal val enabled: Boolean) {
        companion object {
            @JvmStatic fun create(enabled: Boolean) = CurvatureCorrection(enabled)
        }
    }

    class Enhancement private constructor(internal val filter: FilterType) {
        companion object {
            @JvmStatic fun withFilter(f: FilterType) = Enhancement(f)
        }
    }

    /** A null angle (automatic) keeps the page as it is: no text-orientation detection here. */
    class Rotation private constructor(internal val angle: RotationAngle?) {
        companion object {
            @JvmStatic fun automatic() = Rotation(null)
            @JvmStatic fun withAngle(a: RotationAngle) = Rotation(a)
        }
    }

    class OutputConfiguration<T> private constructor(internal val write: (Bitmap) -> T) {
        companion object {
            @JvmStatic fun bitmap(): OutputConfiguration<Bitmap> = OutputConfiguration { it }

            /** Writes a JPEG with a new name into [directory] (the temporary directory when null). */
            @JvmStatic fun file(directory: File?): OutputConfiguration<File> = OutputConfiguration { bitmap ->
                File.createTempFile("scan_", ".jpg", directory).also { f ->
                    f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                }
            }
        }
    }
}
