// Stand-in for the Zalmerex document-scanner SDK OCR (com.zalmerex.ocr; no registry serves it). Hands the work
// to Tesseract through tess4j (net.sourceforge.tess4j), with the app's tessdata folder when it holds the
// languages' .traineddata files, else tess4j's default (TESSDATA_PREFIX).
package com.zalmerex.ocr

import android.content.Context
import android.graphics.BitmapFactory
import net.sourceforge.tess4j.Tesseract
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

class OcrConfiguration(val languages: List<String>)

class OcrProcessor(context: Context, private val configuration: OcrConfiguration, private val listener: ProgressListener) {
    interface ProgressListener {
        fun onProgressUpdate(percentDone: Int)
    }

    class Result(val text: String)

    private val appData = File(context.getExternalFilesDir(null), "tessdata")

    fun processImage(image: File): Result {
        val languages = configuration.languages.ifEmpty { listOf("eng") }
        val tesseract = Tesseract().apply {
            if (languages.all { File(appData, "$it.traineddata").exists() }) setDatapath(appData.path)
            setLanguage(languages.joinToString("+"))
        }
        listener.onProgressUpdate(0)
        val bitmap = BitmapFactory.decodeFile(image.path) ?: throw IOException("Cannot decode $image")
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val rgb = ByteBuffer.allocateDirect(pixels.size * 3)
        pixels.forEach { rgb.put((it shr 16).toByte()).put((it shr 8).toByte()).put(it.toByte()) }
        rgb.flip()
        val text = tesseract.doOCR(bitmap.width, bitmap.height, rgb, null, 24)
        listener.onProgressUpdate(100)
        return Result(text)
    }
}
