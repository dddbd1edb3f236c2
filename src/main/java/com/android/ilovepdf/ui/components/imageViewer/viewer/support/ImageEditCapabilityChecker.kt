/*
 * Decides whether the image behind a path or URI string can be edited, and keeps answers in a
 * per-instance cache keyed by normalized path. fastResolve answers synchronously from the cache,
 * then the extension, then the ContentResolver MIME type, and returns null when the content itself
 * must be read. resolve runs on the IO dispatcher, calls fastResolve first, then sniffs header
 * bytes, and finally decodes the image with ImageDecoder; it caches whatever it ends with. Blank
 * or file schemes are read from disk, all other schemes through the ContentResolver.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.support

import android.content.ContentResolver
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.os.Build
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageEditCapabilityChecker(private val contentResolver: ContentResolver) {
  private val cache = ConcurrentHashMap<String, EditAvailability>()

  /**
   * Reads no image bytes, though it may query the ContentResolver for a MIME type; a null result
   * means "read the content", and results are not cached here.
   */
  fun fastResolve(path: String): EditAvailability? {
    val key = normalizePath(path)
    cache[key]?.let { return it }

    // A content URI without a dot yields null here, and one with a dot in its authority yields a
    // fragment that matches no case below, so both fall through to the MIME lookup.
    val extension = extractExtension(path)?.lowercase(Locale.ROOT)
    // GIF is refused as animated from the extension alone, without counting frames.
    when (extension) {
      "gif" -> return EditAvailability.Disabled(DisableReason.ANIMATED_GIF)
      "png",
      "jpg",
      "jpeg",
      "tif",
      "tiff" -> return EditAvailability.Enabled
      "heic",
      "heif" ->
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          EditAvailability.Enabled
        } else {
          EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
        }
      // A WebP may be animated or static, so it can't be decided without reading the content
      "webp" ->
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
          EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
        } else {
          null
        }
    }

    // Reached only when the extension is missing or unrecognized; file paths get a null MIME type
    // and therefore a null result.
    val uri = Uri.parse(path)
    val mimeType = extractMimeType(uri)?.lowercase(Locale.ROOT)
    return when (mimeType) {
      "image/gif" -> EditAvailability.Disabled(DisableReason.ANIMATED_GIF)
      "image/png",
      "image/jpeg",
      "image/jpg",
      "image/tiff",
      "image/tif",
      "image/x-tiff" -> EditAvailability.Enabled
      "image/heic",
      "image/heif" ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          EditAvailability.Enabled
        } else {
          EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
        }
      "image/webp" ->
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
          EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
        } else {
          null
        }
      else -> null
    }
  }

  /**
   * Never returns null: cache, then fastResolve, then header sniff, then decoder fallback, and
   * every non-cached answer is stored before returning.
   */
  suspend fun resolve(path: String): EditAvailability =
    withContext(Dispatchers.IO) {
      val key = normalizePath(path)
      cache[key]?.let { return@withContext it }

      fastResolve(path)?.let {
        cache[key] = it
        return@withContext it
      }

      val uri = Uri.parse(path)
      // A stream that cannot be opened gives UNKNOWN, which sends the path to the decoder
      // fallback.
      val sniffedType = sniffImageType(path, uri)
      val resolved =
        when (sniffedType) {
          // A GIF header is refused as animated even if the GIF has a single frame.
          DetectedImageType.GIF -> EditAvailability.Disabled(DisableReason.ANIMATED_GIF)
          DetectedImageType.WEBP_ANIMATED ->
            EditAvailability.Disabled(DisableReason.ANIMATED_WEBP)
          DetectedImageType.JPEG,
          DetectedImageType.PNG,
          DetectedImageType.TIF -> EditAvailability.Enabled
          // Reached when the header says WebP but fastResolve deferred, for example a WebP saved
          // under an unrecognized extension.
          DetectedImageType.WEBP_STATIC ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
              EditAvailability.Enabled
            } else {
              EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
            }
          DetectedImageType.HEIC ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
              EditAvailability.Enabled
            } else {
              EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
            }
          DetectedImageType.UNKNOWN -> resolveWithDecoderFallback(path, uri)
        }
      cache[key] = resolved
      resolved
    }

  /**
   * The decoder verdict wins; when it is UNKNOWN (below API 28 or any decode error), the extension
   * decides, and anything unrecognized is refused.
   */
  private fun resolveWithDecoderFallback(path: String, uri: Uri): EditAvailability =
    when (inspectWithImageDecoder(path, uri)) {
      // Animated content that the header sniff could not name gets the generic UNKNOWN reason.
      DecoderInspectionResult.ANIMATED -> EditAvailability.Disabled(DisableReason.UNKNOWN)
      DecoderInspectionResult.STATIC -> EditAvailability.Enabled
      DecoderInspectionResult.UNKNOWN -> {
        // Unlike fastResolve, webp and unrecognized extensions are refused here instead of
        // deferred, because no further check remains.
        val extension = extractExtension(path)?.lowercase(Locale.ROOT)
        when (extension) {
          "gif" -> EditAvailability.Disabled(DisableReason.ANIMATED_GIF)
          "png",
          "jpg",
          "jpeg",
          "tif",
          "tiff" -> EditAvailability.Enabled
          "heic",
          "heif" ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
              EditAvailability.Enabled
            } else {
              EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
            }
          "webp" -> EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
          else -> EditAvailability.Disabled(DisableReason.UNSUPPORTED_FORMAT)
        }
      }
    }

  /**
   * use closes the stream after detection.
   */
  private fun sniffImageType(path: String, uri: Uri): DetectedImageType =
    openInputStream(path, uri)?.use { ImageHeaderParser.detect(it) } ?: DetectedImageType.UNKNOWN

  private fun inspectWithImageDecoder(path: String, uri: Uri): DecoderInspectionResult {
    // ImageDecoder exists only from API 28.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return DecoderInspectionResult.UNKNOWN

    // Any exception while creating the source or decoding becomes UNKNOWN.
    return runCatching {
        val source =
          if (uri.scheme.isNullOrBlank() || uri.scheme == "file") {
            ImageDecoder.createSource(File(normalizePath(path)))
          } else {
            ImageDecoder.createSource(contentResolver, uri)
          }
        // Decodes the whole image just to learn the drawable type, which is why callers run it on
        // the IO dispatcher.
        val drawable = ImageDecoder.decodeDrawable(source)
        if (drawable is AnimatedImageDrawable) DecoderInspectionResult.ANIMATED
        else DecoderInspectionResult.STATIC
      }
      .getOrDefault(DecoderInspectionResult.UNKNOWN)
  }

  /**
   * Open failures such as a missing file or a refused permission become null;
   * ContentResolver.openInputStream may also return null.
   */
  private fun openInputStream(path: String, uri: Uri): InputStream? =
    runCatching {
        if (uri.scheme.isNullOrBlank() || uri.scheme == "file") {
          FileInputStream(File(normalizePath(path)))
        } else {
          contentResolver.openInputStream(uri)
        }
      }
      .getOrNull()

  private fun extractMimeType(uri: Uri): String? =
    if (uri.scheme.isNullOrBlank() || uri.scheme == "file") null else contentResolver.getType(uri)

  /**
   * "/x/photo.JPG" gives "JPG", which callers lowercase; "/x/README" and "/x/a." give null.
   */
  private fun extractExtension(path: String): String? =
    normalizePath(path).substringAfterLast('.', "").takeIf { it.isNotBlank() }

  private fun normalizePath(path: String): String =
    Uri.parse(path).takeIf { it.scheme == "file" }?.path ?: path
}
