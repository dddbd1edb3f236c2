// Stand-in for the Zalmerex document-scanner SDK core (com.zalmerex.core; no registry serves it): licence
// entry point, logger and in-place JPEG rotation. No licence key is accepted.
package com.zalmerex.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import java.io.File
import java.io.IOException

class LicenseException(message: String) : Exception(message)

enum class LoggerSeverity { DEBUGLEVEL, INFOLEVEL, WARNINGLEVEL, ERRORLEVEL }

class Logger internal constructor() {
    fun log(message: String?, severity: LoggerSeverity) {
        Log.println(if (severity == LoggerSeverity.ERRORLEVEL) Log.ERROR else Log.INFO, "ZalmeRex", message ?: "")
    }
}

object ZalmeRex {
    private val logger = Logger()

    /** The licence can't be validated here, so every key is refused. */
    @JvmStatic
    @Throws(LicenseException::class)
    fun setLicenseKey(context: Context, key: String) {
        throw LicenseException("Invalid licence key")
    }

    @JvmStatic
    fun getLogger(): Logger = logger

    /** Rotates a JPEG clockwise by [angle] and writes it to [outputPath] (which may be [inputPath]). */
    @JvmStatic
    @Throws(IOException::class)
    fun rotateImage(inputPath: String, outputPath: String, angle: RotationAngle) {
        val source = BitmapFactory.decodeFile(inputPath) ?: throw IOException("Cannot decode $inputPath")
        val rotated = rotate(source, angle)
        File(outputPath).outputStream().use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    internal fun rotate(bitmap: Bitmap, angle: RotationAngle): Bitmap =
        if (angle == RotationAngle.ROTATION_0) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(angle.clockwiseDegrees.toFloat()) }, true)
}
