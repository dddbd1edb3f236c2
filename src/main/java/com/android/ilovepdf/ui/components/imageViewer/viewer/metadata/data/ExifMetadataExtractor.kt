/*
 * Reads image metadata into a key-to-text map for display, on the IO dispatcher. extract first
 * parses the primary TIFF IFD by hand to get the width, the height and the largest file offset it
 * references. When that offset passes 16 MiB, only width and height are reported. Otherwise
 * ExifInterface reads every attribute in exifAttributes, and any GPS coordinates get a Geocoder
 * city/country label. Exceptions become an "exif_error" entry instead of propagating.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data

import android.content.Context
import android.location.Geocoder
import androidx.exifinterface.media.ExifInterface
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.model.exifAttributes
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 16 × 1024 × 1024 = 16,777,216 bytes; a primary IFD referencing anything beyond this makes
 * extract skip ExifInterface entirely.
 */
private const val MAX_TIFF_SEEK_OFFSET_FOR_EXIF = 16L * 1024L * 1024L
private const val TIFF_HEADER_SIZE = 8
private const val TIFF_IFD_ENTRY_SIZE = 12
private const val TIFF_MAGIC = 42
private const val TIFF_TAG_IMAGE_WIDTH = 0x0100
private const val TIFF_TAG_IMAGE_LENGTH = 0x0101
/**
 * SHORT values sit in the first two bytes of an entry's 4-byte value field, so they are read as 16
 * bits.
 */
private const val TIFF_TYPE_SHORT = 3

// Tags whose values point to strip/tile data; they never raise the referenced offset.
private val TIFF_STRIP_DATA_TAGS = setOf(
    0x0111, // StripOffsets
    0x0117, // StripByteCounts
    0x0144, // TileOffsets
    0x0145, // TileByteCounts
)

// Tags whose value is always an offset to another IFD.
private val TIFF_POINTER_TAGS = setOf(
    0x014A, // SubIFDs
    0x8769, // ExifIFD
    0x8825, // GPSIFD
    0xA005, // InteropIFD
)

// TIFF field type to the byte size of one element.
private val TIFF_TYPE_SIZES = mapOf(
    1 to 1L,
    2 to 1L,
    3 to 2L,
    4 to 4L,
    5 to 8L,
    6 to 1L,
    7 to 1L,
    8 to 2L,
    9 to 4L,
    10 to 8L,
    11 to 4L,
    12 to 8L,
)

/**
 * Responsabilidad única: extraer metadatos EXIF de archivos de imagen.
 * Incluye resolución de ubicación legible vía Geocoder.
 */
class ExifMetadataExtractor(
    private val context: Context
) {

    // Returns whatever entries were gathered; it never throws for parse or I/O errors because the
    // catch below turns them into a map entry.
    suspend fun extract(file: File): Map<String, String> = withContext(Dispatchers.IO) {
        val result = mutableMapOf<String, String>()
        try {
            // Null when the file lacks an "II"/"MM" mark with magic 42 (for example a JPEG), in
            // which case the ExifInterface path runs.
            val primaryTiff = readTiffPrimaryIfd(file)

            // Files referencing data beyond the limit only report their dimensions.
            if (primaryTiff != null && primaryTiff.maxReferencedOffset > MAX_TIFF_SEEK_OFFSET_FOR_EXIF) {
                result.putAll(toDimensionAttributes(primaryTiff))
                return@withContext result
            }

            val exif = ExifInterface(file)
            // Only tags present in the file are added, each stored under attribute.key after its
            // own formatter runs.
            exifAttributes.forEach { attribute ->
                exif.getAttribute(attribute.tag)?.let { raw ->
                    result[attribute.key] = attribute.formatter(raw)
                }
            }

            val latLong = exif.latLong
            if (latLong != null) {
                val lat = latLong[0]
                val lon = latLong[1]
                // Stored as "label|lat,lon", e.g. "City, Country|40.4,-3.7", or
                // "Unknown|40.4,-3.7" when geocoding yields nothing.
                val readableLocation = getReadableLocation(lat, lon) ?: "Unknown"
                result["exif_location"] = "$readableLocation|$lat,$lon"
            }
        } catch (e: Exception) {
            // Entries added before the failure stay in the result alongside the error.
            result["exif_error"] = e.message ?: "Error"
        }
        result
    }

    private fun toDimensionAttributes(primaryTiff: TiffPrimaryIfd): Map<String, String> {
        val attributes = mutableMapOf<String, String>()
        // Reuses the regular width/length descriptors so keys and formatting match the full
        // ExifInterface path.
        val targetAttributes = exifAttributes.filter {
            it.tag == ExifInterface.TAG_IMAGE_WIDTH || it.tag == ExifInterface.TAG_IMAGE_LENGTH
        }

        targetAttributes.forEach { attr ->
            val value = when (attr.tag) {
                ExifInterface.TAG_IMAGE_WIDTH -> primaryTiff.width?.toString()
                ExifInterface.TAG_IMAGE_LENGTH -> primaryTiff.height?.toString()
                else -> null
            }
            // Null dimensions are left out, so the returned map may be empty.
            value?.let { attributes[attr.key] = attr.formatter(it) }
        }

        return attributes
    }

    // Reads only the primary IFD of a TIFF-based file, without seeking to the next IFD,
    // and records its dimensions and the largest offset it references.
    // Returns null when the file does not start with a valid TIFF header.
    private fun readTiffPrimaryIfd(file: File): TiffPrimaryIfd? {
        // use closes the file on every return path, including the early null returns.
        RandomAccessFile(file, "r").use { raf ->
            if (raf.length() < TIFF_HEADER_SIZE.toLong()) return null

            val header = ByteArray(TIFF_HEADER_SIZE)
            raf.readFully(header)

            val byteOrder = tiffByteOrder(header) ?: return null
            val bb = ByteBuffer.wrap(header).order(byteOrder)
            if (bb.getShort(2).toInt() != TIFF_MAGIC) return null

            // The IFD offset is an unsigned 32-bit field; widening keeps values above
            // Int.MAX_VALUE positive.
            val ifdOffset = bb.getInt(4).toUnsignedLong()
            // An IFD whose 2-byte count lies past the end of the file is not read. Its offset
            // alone becomes the maximum: with offset 0x02000000 (32 MiB) extract returns an empty
            // map, while an offset under 16 MiB falls through to ExifInterface.
            if (2L + ifdOffset > raf.length()) {
                return TiffPrimaryIfd(
                    width = null,
                    height = null,
                    maxReferencedOffset = ifdOffset,
                )
            }

            raf.seek(ifdOffset)

            val countBuffer = ByteArray(2)
            raf.readFully(countBuffer)
            // Masked to 0..65535 so the entry count is never negative.
            val entryCount = ByteBuffer.wrap(countBuffer).order(byteOrder).short.toInt() and 0xffff
            // Entries followed by the 4-byte next-IFD pointer.
            val entriesAndPointer = ByteArray(entryCount * TIFF_IFD_ENTRY_SIZE + 4)
            // readFully throws EOFException on a truncated IFD, which extract's catch records as
            // exif_error.
            raf.readFully(entriesAndPointer)

            val entriesBuffer = ByteBuffer.wrap(entriesAndPointer).order(byteOrder)
            var width: Int? = null
            var height: Int? = null
            // The IFD's own offset counts as referenced, so the maximum is at least this value.
            var maxReferencedOffset = ifdOffset

            for (index in 0 until entryCount) {
                val entryOffset = index * TIFF_IFD_ENTRY_SIZE
                val tag = entriesBuffer.getShort(entryOffset).toInt() and 0xffff
                val type = entriesBuffer.getShort(entryOffset + 2).toInt() and 0xffff
                val count = entriesBuffer.getInt(entryOffset + 4).toUnsignedLong()
                val inlineValue = if (type == TIFF_TYPE_SHORT) {
                    (entriesBuffer.getShort(entryOffset + 8).toInt() and 0xffff).toLong()
                } else {
                    entriesBuffer.getInt(entryOffset + 8).toUnsignedLong()
                }
                // Unknown field types are sized as one byte per element.
                val typeSize = TIFF_TYPE_SIZES[type] ?: 1L
                // Example: RATIONAL (type 5) with count 1 gives 8 bytes, more than 4, so the
                // inline field is an offset; SHORT with count 2 gives 4 bytes and stays inline.
                val valueSize = count * typeSize

                when (tag) {
                    TIFF_TAG_IMAGE_WIDTH -> width = inlineValue.toInt()
                    TIFF_TAG_IMAGE_LENGTH -> height = inlineValue.toInt()
                    else -> {
                        // Strip/tile data tags are skipped.
                        if (tag !in TIFF_STRIP_DATA_TAGS) {
                            // Pointer tags always hold an offset; other tags hold one only
                            // when their value does not fit in the 4 inline bytes.
                            if (tag in TIFF_POINTER_TAGS || valueSize > 4L) {
                                maxReferencedOffset = maxOf(maxReferencedOffset, inlineValue)
                            }
                        }
                    }
                }
            }

            // The next-IFD pointer follows the last entry; it counts toward the maximum but is
            // never followed.
            val nextOffset = entriesBuffer.getInt(entryCount * TIFF_IFD_ENTRY_SIZE).toUnsignedLong()
            maxReferencedOffset = maxOf(maxReferencedOffset, nextOffset)

            return TiffPrimaryIfd(width, height, maxReferencedOffset)
        }
    }

    // "II" marks little-endian and "MM" big-endian TIFF data; anything else is not treated as
    // TIFF.
    private fun tiffByteOrder(bytes: ByteArray): ByteOrder? = when {
        bytes[0] == 'I'.code.toByte() && bytes[1] == 'I'.code.toByte() -> ByteOrder.LITTLE_ENDIAN
        bytes[0] == 'M'.code.toByte() && bytes[1] == 'M'.code.toByte() -> ByteOrder.BIG_ENDIAN
        else -> null
    }

    // Reinterprets the 32 bits as unsigned, e.g. -1 becomes 4294967295.
    private fun Int.toUnsignedLong(): Long = toLong() and 0xffff_ffffL

    private fun getReadableLocation(lat: Double, lon: Double): String? {
        return try {
            // Without a geocoder backend the lookup is skipped and extract shows "Unknown".
            if (Geocoder.isPresent()) {
                val geocoder = Geocoder(context, Locale.getDefault())
                // The blocking overload is used; it runs on the IO dispatcher because extract
                // calls it inside withContext.
                @Suppress("DEPRECATION")
                val addresses = geocoder.getFromLocation(lat, lon, 1)
                if (!addresses.isNullOrEmpty()) {
                    val address = addresses.first()
                    // Falls back from locality to sub-admin area to admin area for the place name.
                    val city = address.locality ?: address.subAdminArea ?: address.adminArea
                    val country = address.countryName
                    // Yields "City, Country", just the country when no place name exists, or null
                    // when the country is missing.
                    if (city != null && country != null) "$city, $country" else country
                } else null
            } else null
        } catch (e: Exception) {
            // Any geocoding failure becomes null, so the location still appears with "Unknown".
            null
        }
    }

    // Result of the manual header scan; maxReferencedOffset is what extract compares against the
    // 16 MiB limit.
    private data class TiffPrimaryIfd(
        val width: Int?,
        val height: Int?,
        val maxReferencedOffset: Long,
    )
}
