/*
 * Encodes an edited Bitmap to disk, choosing the format from the target file's extension. It can
 * write over the source file, beside it under an _edited name, or at a given path. All three
 * public entry points funnel into writeBitmap. That method resolves the format first, encodes into
 * a staging file in the target's directory, then moves the staging file over the target, so a
 * failed encode leaves any existing target untouched. Unsupported extensions, failed encodes and
 * too-old Android versions throw IllegalStateException.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export.writer

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.heifwriter.HeifWriter
import com.android.data.utils.FileNameUtilImpl
import com.android.domain.usecases.landing.MemoryHome
import java.io.File
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import org.beyka.tiffbitmapfactory.CompressionScheme
import org.beyka.tiffbitmapfactory.TiffSaver

class ImageWriter {

    fun overwrite(uri: Uri, bitmap: Bitmap): Uri {
        // Only a Uri whose path names a local file works here; a null path throws before anything
        // is written.
        val path = uri.path ?: error("Invalid Uri")
        writeBitmap(File(path), bitmap)
        // Runs only after the write succeeded; a throwing write skips this call.
        MemoryHome.clear()
        return uri
    }

    fun saveCopy(originalUri: Uri, bitmap: Bitmap): Uri {
        val path = originalUri.path ?: error("Invalid Uri")
        val originalFile = File(path)
        val extension = originalFile.extension
        check(extension.isNotBlank()) { "Image format is missing." }

        // For scan.png this asks for scan_edited.png in the same folder; the file actually written
        // is whatever getFileWithRightName returns.
        val desired = File(
            originalFile.parent,
            "${originalFile.nameWithoutExtension}_edited.$extension",
        )
        val output = FileNameUtilImpl().getFileWithRightName(desired)
        writeBitmap(output, bitmap)
        return Uri.fromFile(output)
    }

    fun saveCopyToFile(outputFile: File, bitmap: Bitmap): Uri {
        outputFile.parentFile?.mkdirs()
        writeBitmap(outputFile, bitmap)
        return Uri.fromFile(outputFile)
    }

    // Writes to a temporary file in the same directory first, then moves it over the target.
    private fun writeBitmap(target: File, bitmap: Bitmap) {
        // Resolved before the staging file exists, so an unsupported extension fails without
        // creating anything; the staging name ends in .tmp, so the format must come from the
        // target.
        val format = OutputFormat.fromExtension(target.extension)
        val parent = checkNotNull(target.parentFile) { "Invalid output directory." }
        parent.mkdirs()
        // Staging in the target's own directory keeps the later move on one file system, where an
        // atomic rename is possible.
        val staging = File.createTempFile(".${target.name}.", ".tmp", parent)
        try {
            writeBitmapToTempFile(staging, bitmap, format)
            replaceFile(staging, target)
        } finally {
            // After a successful move the staging path is already gone and this does nothing;
            // after a failure it removes the partial file.
            staging.delete()
        }
    }

    private fun writeBitmapToTempFile(staging: File, bitmap: Bitmap, format: OutputFormat) {
        when (format) {
            OutputFormat.JPEG -> compress(staging, bitmap, Bitmap.CompressFormat.JPEG, MAX_QUALITY)
            OutputFormat.PNG -> compress(staging, bitmap, Bitmap.CompressFormat.PNG, MAX_QUALITY)
            OutputFormat.WEBP -> writeLosslessWebp(staging, bitmap)
            OutputFormat.TIFF -> writeTiff(staging, bitmap)
            OutputFormat.HEIF -> writeHeif(staging, bitmap)
        }
    }

    private fun replaceFile(staging: File, target: File) {
        try {
            Files.move(
                staging.toPath(),
                target.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (_: AtomicMoveNotSupportedException) {
            // Falls back to a plain replace where atomic moves are unsupported; any other move
            // failure propagates.
            Files.move(staging.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }

    private fun compress(
        target: File,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int,
    ) {
        val saved = target.outputStream().use { output -> bitmap.compress(format, quality, output) }
        // compress reports failure by returning false, which is turned into an exception here.
        check(saved) { "Failed to save image." }
    }

    private fun writeLosslessWebp(target: File, bitmap: Bitmap) {
        // WEBP_LOSSLESS exists only from API 30, so older devices get an exception instead of a
        // lossy file.
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            "Lossless WebP export requires Android 11 or newer."
        }
        compress(target, bitmap, Bitmap.CompressFormat.WEBP_LOSSLESS, MAX_QUALITY)
    }

    private fun writeTiff(target: File, bitmap: Bitmap) {
        val options = TiffSaver.SaveOptions().apply {
            inThrowException = true
            compressionScheme = CompressionScheme.DEFLATE
        }
        val saved = TiffSaver.saveBitmap(target, bitmap, options)
        check(saved) { "Failed to save TIFF image." }
    }

    private fun writeHeif(target: File, bitmap: Bitmap) {
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            "HEIF export requires Android 9 or newer."
        }
        HeifWriter.Builder(
            target.absolutePath,
            bitmap.width,
            bitmap.height,
            HeifWriter.INPUT_MODE_BITMAP,
        ).setQuality(MAX_QUALITY).setMaxImages(1).build().use { writer ->
            writer.start()
            writer.addBitmap(bitmap)
            // Waits up to 15 seconds for encoding to finish; use then closes the writer.
            writer.stop(HEIF_TIMEOUT_MS)
        }
    }

    private enum class OutputFormat {
        JPEG,
        PNG,
        WEBP,
        TIFF,
        HEIF;

        companion object {
            /**
             * Matching ignores case, so photo.HEIC maps to HEIF.
             */
            fun fromExtension(extension: String): OutputFormat = when (
                extension.lowercase()
            ) {
                "jpg",
                "jpeg",
                -> JPEG

                "png",
                -> PNG

                "webp",
                -> WEBP

                "tif",
                "tiff",
                -> TIFF

                "heic",
                "heif",
                -> HEIF

                else -> error("Unsupported image output format: $extension")
            }
        }
    }

    private companion object {
        private const val MAX_QUALITY = 100
        private const val HEIF_TIMEOUT_MS = 15_000L
    }
}
