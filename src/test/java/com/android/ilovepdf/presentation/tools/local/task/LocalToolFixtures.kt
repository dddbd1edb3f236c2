/*
 * Builds the input files the local-tool tests share, plus helpers to read their results. PDFs are
 * written and reopened with pdfbox-android, which is initialised before each use. Images are drawn
 * on ARGB bitmaps and saved as PNG or JPEG. dir hands out a freshly emptied folder under the
 * application's cache, collect drains a task's result flow with a timeout, and the
 * List<TaskResult> extensions pick out output paths and errors.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.robolectric.RuntimeEnvironment
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** Input files made in the tests of the local tools: PDFs written with pdfbox-android, images drawn on a Bitmap. */
object LocalToolFixtures {

    /**
     * Read on every access, so it follows the application Robolectric sets up for the running
     * test.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Deletes any earlier contents, then recreates the folder, so the same name gives an empty
     * folder each time.
     */
    fun dir(name: String): File = File(context.cacheDir, name).apply { deleteRecursively(); mkdirs() }

    /** A PDF with one page per size (points), each showing a black box in its middle; encrypted when [password] is set. */
    fun pdf(file: File, vararg sizes: Pair<Float, Float>, password: String? = null): File {
        // pdfbox-android needs its resource loader initialised with a context before documents are
        // built or loaded.
        PDFBoxResourceLoader.init(context)
        PDDocument().use { doc ->
            sizes.forEach { (w, h) ->
                val page = PDPage(PDRectangle(w, h))
                doc.addPage(page)
                PDPageContentStream(doc, page).use { cs ->
                    cs.setNonStrokingColor(0f, 0f, 0f)
                    // The lower-left corner sits at a quarter of each side and the box is half as
                    // large: on a 600 x 800 page it runs 150..450 by 200..600.
                    cs.addRect(w / 4, h / 4, w / 2, h / 2)
                    cs.fill()
                }
            }
            if (password != null) {
                // The same string serves as both user and owner password, with a 128-bit key and
                // default permissions.
                doc.protect(StandardProtectionPolicy(password, password, AccessPermission()).apply { encryptionKeyLength = 128 })
            }
            doc.save(file)
        }
        return file
    }

    /** A one-page PDF, the page as large in points as [image] in pixels, showing the image. */
    fun pdfOfImage(file: File, image: Bitmap): File {
        PDFBoxResourceLoader.init(context)
        PDDocument().use { doc ->
            val page = PDPage(PDRectangle(image.width.toFloat(), image.height.toFloat()))
            doc.addPage(page)
            // LosslessFactory embeds the bitmap without lossy compression.
            val xObject = LosslessFactory.createFromImage(doc, image)
            // Drawn from the origin at full page size, so the image fills the page exactly.
            PDPageContentStream(doc, page).use { it.drawImage(xObject, 0f, 0f, image.width.toFloat(), image.height.toFloat()) }
            doc.save(file)
        }
        return file
    }

    /** [word] in large black letters on white. */
    fun wordImage(word: String, width: Int = 900, height: Int = 260): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 140f; isFakeBoldText = true }
            // The text starts 40 px in, with its baseline 50 px below the middle: at height 260
            // the baseline is y 180.
            canvas.drawText(word, 40f, height / 2f + 50f, paint)
        }

    fun png(file: File, bitmap: Bitmap): File {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun jpeg(file: File, bitmap: Bitmap): File {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    /** A bitmap whose left and right halves have the given colours. */
    fun halves(width: Int, height: Int, left: Int, right: Int): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
            val canvas = Canvas(bitmap)
            // Fills everything with the right colour, then paints the left half over it; for width
            // 300 the left colour covers x 0..150.
            canvas.drawColor(right)
            canvas.drawRect(0f, 0f, width / 2f, height.toFloat(), Paint().apply { color = left })
        }

    fun load(file: File, password: String = ""): PDDocument {
        PDFBoxResourceLoader.init(context)
        // The empty default password opens unprotected files; a protected file needs its password,
        // or pdfbox throws InvalidPasswordException.
        return PDDocument.load(file, password)
    }

    /**
     * Blocks until the flow completes and fails with a timeout after 120 s; an exception thrown
     * inside the flow reaches the caller, which MergeLocalTaskTest relies on.
     */
    fun <T> collect(flow: suspend () -> Flow<T>): List<T> = runBlocking { withTimeout(120_000) { flow().toList() } }

    fun List<TaskResult>.downloadedPaths(): List<String> = filterIsInstance<TaskResult.DownloadedPath>().map { it.path }

    fun List<TaskResult>.errors(): List<TaskResult.Error> = filterIsInstance<TaskResult.Error>()
}
