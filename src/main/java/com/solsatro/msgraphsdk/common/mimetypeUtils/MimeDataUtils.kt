/*
 * Classifies MIME types and maps between MIME types and file extensions. A MimeDataUtils value
 * splits a MIME type at the delimiter into a prefix and a suffix, and derives its category flags
 * from them once, at construction. The companion builds values from extensions or file names
 * through the platform MimeTypeMap. It also checks an upload against a list of accepted extensions
 * by reducing both sides to lowercase extensions. For MIME-to-extension, the platform lookup is
 * tried first, with a fixed table of office and PDF types as fallback, and values travel as
 * Parcelables with every stored field written and read back in the same order.
 */
package com.solsatro.msgraphsdk.common.mimetypeUtils

import android.os.Parcel
import android.os.Parcelable
import android.webkit.MimeTypeMap

/**
 * Each default reads the parameters before it, so prefix and suffix come from mimeType and the
 * flags come from prefix and suffix; for "image/png" the prefix is "image", the suffix is "png"
 * and only isImage is true. A null mimeType leaves prefix and suffix null and every flag false,
 * because a null String's equals with ignoreCase is false against a non-null string. Passing a
 * later argument explicitly skips its default, so the flags need not agree with mimeType.
 */
data class MimeDataUtils(
    val mimeType: String?,
    val delimiter: Char = '/',
    val prefix: String? = mimeType?.split(delimiter)?.get(0),
    val suffix: String? = mimeType?.split(delimiter)?.get(1),
    val isApplication: Boolean = prefix.equals("application", true),
    val isArchive: Boolean = isArchive(isApplication, suffix),
    val isAudio: Boolean = prefix.equals("audio", true),
    val isDocument: Boolean = isDocument(isApplication, suffix),
    val isFont: Boolean = prefix.equals("font", true),
    val isImage: Boolean = prefix.equals("image", true),
    val isText: Boolean = prefix.equals("text", true),
    val isVideo: Boolean = prefix.equals("video", true)
) : Parcelable {

    companion object {
        /**
         * Fallback used by extensionFromMimeType when the platform has no answer. Keys are the
         * MIME suffix only and are lowercased so they match normalized input:
         * "application/vnd.ms-excel.sheet.macroEnabled.12" looks up
         * "vnd.ms-excel.sheet.macroenabled.12" and yields "xlsm".
         */
        private val documentMimeToExtension = mapOf(
            "msword" to "doc",
            "vnd.openxmlformats-officedocument.wordprocessingml.document" to "docx",
            "vnd.ms-word.document.macroEnabled.12" to "docm",
            "vnd.openxmlformats-officedocument.wordprocessingml.template" to "dotx",
            "vnd.ms-word.template.macroEnabled.12" to "dotm",
            "vnd.ms-excel" to "xls",
            "vnd.openxmlformats-officedocument.spreadsheetml.sheet" to "xlsx",
            "vnd.ms-excel.sheet.macroEnabled.12" to "xlsm",
            "vnd.ms-excel.sheet.binary.macroEnabled.12" to "xlsb",
            "vnd.openxmlformats-officedocument.spreadsheetml.template" to "xltx",
            "vnd.ms-excel.template.macroEnabled.12" to "xltm",
            "vnd.ms-excel.addin.macroEnabled.12" to "xlam",
            "vnd.ms-powerpoint" to "ppt",
            "vnd.openxmlformats-officedocument.presentationml.presentation" to "pptx",
            "vnd.ms-powerpoint.presentation.macroEnabled.12" to "pptm",
            "vnd.openxmlformats-officedocument.presentationml.template" to "potx",
            "vnd.ms-powerpoint.template.macroEnabled.12" to "potm",
            "vnd.openxmlformats-officedocument.presentationml.slideshow" to "ppsx",
            "vnd.ms-powerpoint.slideshow.macroEnabled.12" to "ppsm",
            "vnd.oasis.opendocument.spreadsheet" to "ods",
            "vnd.oasis.opendocument.text" to "odt",
            "vnd.oasis.opendocument.presentation" to "odp",
            "pdf" to "pdf",
        ).mapKeys { it.key.lowercase() }

        /**
         * Drops any parameters after ';', trims and lowercases, and turns null or blank input into
         * null; "Application/PDF; charset=x" gives "application/pdf".
         */
        private fun normalizeValue(value: String?): String? =
            value?.substringBefore(';')?.trim()?.lowercase()?.takeIf { it.isNotBlank() }

        /**
         * Any Throwable from the platform lookup becomes null, so a failed lookup looks to callers
         * the same as an unknown extension.
         */
        private fun mimeTypeFromExtensionCompat(extension: String): String? = try {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } catch (_: Throwable) {
            null
        }

        /**
         * Same contract as mimeTypeFromExtensionCompat, in the other direction.
         */
        private fun extensionFromMimeTypeCompat(mimeType: String): String? = try {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        } catch (_: Throwable) {
            null
        }

        /**
         * Reduces an extension, a file name or a MIME type to a bare lowercase extension, so
         * isValidFile compares like with like.
         */
        private fun normalizeToExtension(value: String?): String? {
            val normalized = normalizeValue(value) ?: return null
            // Without a slash the value is taken as an extension or file name: "Report.DOCX" and
            // ".docx" both give "docx", a bare "docx" is kept whole, and "file." leaves a blank
            // and so null.
            return if (!normalized.contains('/')) {
                normalized.substringAfterLast('.').takeIf { it.isNotBlank() }
            } else {
                extensionFromMimeType(normalized)
            }
        }

        /**
         * Builds MimeDataUtils from a file extension (e.g. "docx", ".docx", "PDF").
         * For a full file name use fromName instead.
         */
        fun fromExtension(extension: String): MimeDataUtils {
            // Normalizing before stripping dots means " .PDF " becomes "pdf".
            val normalizedInput = normalizeValue(extension)?.trimStart('.')
            val mimeType = normalizedInput?.let { mimeTypeFromExtensionCompat(it) }
            // When the platform knows no type, mimeType is null and every flag of the result is
            // false.
            return MimeDataUtils(mimeType)
        }

        fun extensionFromMimeType(mimeType: String): String? {
            val normalized = normalizeValue(mimeType) ?: return null
            // The platform answer wins. The table is searched only with the part after the first
            // slash, so the prefix is not checked there, and input without a slash looks up an
            // empty key and gives null.
            return extensionFromMimeTypeCompat(normalized)?.lowercase()
                ?: documentMimeToExtension[normalized.substringAfter('/', "")]
        }

        /** Builds MimeDataUtils from a full file name (e.g. "document.docx", "photo.jpg"). */
        fun fromName(name: String): MimeDataUtils {
            // A name without a dot yields an empty extension, which normalizeValue turns into
            // null, so the result has a null mimeType.
            val extension = name.substringAfterLast('.', "")
            return fromExtension(extension)
        }

        /**
         * Checks whether a file MIME type is accepted by the cloud.
         *
         * @param fileMimetype MIME type of the file being uploaded.
         * @param cloudExtensions List of supported extensions from cloud, e.g. ["docx","xlsx"].
         * @return true if the MIME type maps to one of the supported extensions.
         */

        fun isValidFile(fileMimetype: String?, cloudExtensions: List<String>): Boolean {
            // A null, blank or unmappable file type is rejected outright.
            val fileExtension = normalizeToExtension(fileMimetype) ?: return false
            // Cloud entries may be extensions, file names or MIME types, and any that reduce to no
            // extension are dropped, so an empty or wholly unmappable list rejects every file. For
            // example, "application/pdf" against ["PDF"] reduces to "pdf" on both sides and
            // passes.
            val normalizedCloudExtensions = cloudExtensions
                .mapNotNull { rawValue -> normalizeToExtension(rawValue) }

            return fileExtension in normalizedCloudExtensions.toSet()
        }

        /**
         * True only for application types whose suffix exactly and case-sensitively matches a
         * listed one; a null suffix skips the block and falls to false. The generic octet-stream
         * suffix is listed, so unspecified binary data counts as an archive.
         */
        private fun isArchive(isApplication: Boolean, suffix: String?): Boolean = isApplication && suffix?.run {
            when (suffix) {
                "x-snappy-framed",
                "x-archive",
                "vnd.android.package-archive",
                "x-freearc",
                "x-apple-diskimage",
                "x-gca-compressed",
                "x-ms-wim",
                "x-astrotite-afa",
                "x-dgc-compressed",
                "x-cpio",
                "x-gtar",
                "x-lzip",
                "x-lzma",
                "x-lzop",
                "x-par2",
                "x-shar",
                "x-7z-compressed",
                "x-rar-compressed",
                "zip",
                "gzip",
                "x-b1",
                "x-xz",
                "zstd",
                "x-stuffitx",
                "x-arj",
                "x-dar",
                "x-lzh",
                "x-lzx",
                "x-sbx",
                "x-tar",
                "x-xar",
                "x-zoo",
                "x-bzip2",
                "vnd.ms-cab-compressed",
                "octet-stream",
                "x-stuffit",
                "x-compress",
                "x-cfs-compressed",
                "java-archive",
                "x-ace-compressed",
                "x-iso9660-image",
                "x-alz-compressed",
                -> true
                else -> false
            }
        } ?: false

        /**
         * Same matching as isArchive, so mixed-case entries such as macroEnabled match only a
         * suffix with that same case. The list also covers types absent from
         * documentMimeToExtension, such as vnd.visio and x-abiword.
         */
        private fun isDocument(isApplication: Boolean, suffix: String?): Boolean = isApplication && suffix?.run {
            when (suffix) {
                "vnd.openxmlformats-officedocument.presentationml.presentation",
                "vnd.ms-word.template.macroEnabled.12",
                "vnd.oasis.opendocument.spreadsheet",
                "vnd.oasis.opendocument.presentation",
                "msword",
                "vnd.ms-excel.template.macroEnabled.12",
                "vnd.ms-excel.sheet.binary.macroEnabled.12",
                "vnd.openxmlformats-officedocument.wordprocessingml.document",
                "vnd.ms-excel",
                "vnd.openxmlformats-officedocument.presentationml.slideshow",
                "vnd.visio",
                "vnd.openxmlformats-officedocument.presentationml.template",
                "vnd.ms-powerpoint.slideshow.macroEnabled.12",
                "pdf",
                "vnd.ms-word.document.macroEnabled.12",
                "vnd.ms-access",
                "vnd.ms-powerpoint",
                "vnd.openxmlformats-officedocument.spreadsheetml.template",
                "vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "vnd.oasis.opendocument.text",
                "vnd.ms-powerpoint.template.macroEnabled.12",
                "vnd.ms-excel.addin.macroEnabled.12",
                "vnd.ms-excel.sheet.macroEnabled.12",
                "vnd.openxmlformats-officedocument.wordprocessingml.template",
                "vnd.ms-powerpoint.presentation.macroEnabled.12",
                "vnd.ms-powerpoint.addin.macroEnabled.12",
                "x-abiword",
                -> true
                else -> false
            }
        } ?: false

        @JvmField
        val CREATOR = object : Parcelable.Creator<MimeDataUtils> {
            override fun createFromParcel(source: Parcel): MimeDataUtils {
                // Reads must follow writeToParcel's order exactly; one shifted read would misplace
                // every later field.
                val mimeType = source.readString()

                // The delimiter travels as its char code, which toChar undoes below.
                val delimiter = source.readInt()
                val prefix = source.readString()
                val suffix = source.readString()
                // Flags were written as 1 or 0, and any nonzero value reads as true.
                val isApplication: Boolean = source.readInt() != 0
                val isArchive: Boolean = source.readInt() != 0
                val isAudio: Boolean = source.readInt() != 0
                val isDocument: Boolean = source.readInt() != 0
                val isFont: Boolean = source.readInt() != 0
                val isImage: Boolean = source.readInt() != 0
                val isText: Boolean = source.readInt() != 0
                val isVideo: Boolean = source.readInt() != 0
                // All twelve arguments are passed, so no default runs: the stored prefix, suffix
                // and flags come back as written rather than being recomputed from mimeType.
                return MimeDataUtils(
                    mimeType,
                    delimiter.toChar(),
                    prefix,
                    suffix,
                    isApplication,
                    isArchive,
                    isAudio,
                    isDocument,
                    isFont,
                    isImage,
                    isText,
                    isVideo
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<MimeDataUtils?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes all twelve fields in constructor order, which is the order createFromParcel reads
     * them; the flags argument is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(mimeType)
            writeInt(delimiter.code)
            writeString(prefix)
            writeString(suffix)
            writeInt(if (isApplication) 1 else 0)
            writeInt(if (isArchive) 1 else 0)
            writeInt(if (isAudio) 1 else 0)
            writeInt(if (isDocument) 1 else 0)
            writeInt(if (isFont) 1 else 0)
            writeInt(if (isImage) 1 else 0)
            writeInt(if (isText) 1 else 0)
            writeInt(if (isVideo) 1 else 0)
        }
    }
}
