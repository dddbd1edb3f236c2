/*
 * Turns a MIME type string into a prefix, a suffix and category flags, and carries the result
 * across Android Parcels. Each constructor default is computed from the parameters before it, so
 * `mimeType` alone fills in every other field. The companion factories look up a MIME type from a
 * file extension or file name through the platform `MimeTypeMap` and pass it to the constructor.
 * `writeToParcel` and `createFromParcel` must keep the same field order, because the Creator reads
 * the values back by position.
 */
package com.solsatro.dropboxsdk.common.mimetypeUtils

import android.os.Parcel
import android.os.Parcelable
import android.webkit.MimeTypeMap

/**
 * With "image/png", prefix is "image", suffix is "png" and isImage is true. A null mimeType gives
 * a null prefix and suffix, and every flag is false, because a null receiver's `equals` with
 * `ignoreCase` returns false.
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        // The delimiter is stored as its character code, and createFromParcel turns it back with
        // `toChar`.
        dest.writeInt(delimiter.code)
        dest.writeString(prefix)
        dest.writeString(suffix)
        // Booleans are written as 1 or 0, and createFromParcel reads any nonzero value back as
        // true.
        dest.writeInt(if (isApplication) 1 else 0)
        dest.writeInt(if (isArchive) 1 else 0)
        dest.writeInt(if (isAudio) 1 else 0)
        dest.writeInt(if (isDocument) 1 else 0)
        dest.writeInt(if (isFont) 1 else 0)
        dest.writeInt(if (isImage) 1 else 0)
        dest.writeInt(if (isText) 1 else 0)
        dest.writeInt(if (isVideo) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MimeDataUtils> {
        override fun createFromParcel(parcel: Parcel): MimeDataUtils {
            // All twelve values are passed in writeToParcel's order, so no default is recomputed
            // and the restored flags are exactly the ones that were written.
            return MimeDataUtils(
                parcel.readString(),
                parcel.readInt().toChar(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MimeDataUtils?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MimeDataUtils> = Creator()

        /**
         * An unknown extension makes the lookup return null, which gives an instance whose flags
         * are all false.
         */
        fun fromExtension(extension: String): MimeDataUtils = MimeDataUtils(
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        )

        fun extensionFromMimeType(mimeType: String): String? = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)

        /**
         * "report.final.pdf" gives "pdf". A name with no dot gives an empty extension.
         */
        fun fromName(name: String): MimeDataUtils = fromExtension(name.substringAfterLast('.', ""))

        /**
         * Returns true at the first entry that equals fileMimetype exactly, with case mattering.
         * An empty list or a null fileMimetype returns false.
         */
        fun isValidFile(fileMimetype: String?, cloudExtensions: List<String>): Boolean {
            cloudExtensions.forEach { cloudExtension ->
                if (fileMimetype.equals(cloudExtension)) {
                    return true
                }
            }

            return false
        }

        /**
         * Only an "application" prefix can count as an archive. "octet-stream" is on the list, so
         * a generic binary type is classed as an archive too.
         */
        private fun isArchive(isApplication: Boolean, suffix: String?): Boolean {
            return if (isApplication && suffix != null) {
                when (suffix) {
                    "x-snappy-framed", "x-archive", "vnd.android.package-archive", "x-freearc",
                    "x-apple-diskimage", "x-gca-compressed", "x-ms-wim", "x-astrotite-afa",
                    "x-dgc-compressed", "x-cpio", "x-gtar", "x-lzip", "x-lzma", "x-lzop",
                    "x-par2", "x-shar", "x-7z-compressed", "x-rar-compressed", "zip", "gzip",
                    "x-b1", "x-xz", "zstd", "x-stuffitx", "x-arj", "x-dar", "x-lzh", "x-lzx",
                    "x-sbx", "x-tar", "x-xar", "x-zoo", "x-bzip2", "vnd.ms-cab-compressed",
                    "octet-stream", "x-stuffit", "x-compress", "x-cfs-compressed", "java-archive",
                    "x-ace-compressed", "x-iso9660-image", "x-alz-compressed" -> true
                    else -> false
                }
            } else false
        }

        /**
         * Only an "application" prefix can count as a document. For example, "application/pdf" is
         * true, while "text/plain" is false because of its prefix.
         */
        private fun isDocument(isApplication: Boolean, suffix: String?): Boolean {
            return if (isApplication && suffix != null) {
                when (suffix) {
                    "msword", "vnd.ms-excel", "vnd.visio", "vnd.ms-powerpoint", "pdf", "vnd.ms-access",
                    "x-abiword", "vnd.ms-word.document.macroEnabled.12", "vnd.ms-word.template.macroEnabled.12",
                    "vnd.ms-excel.sheet.macroEnabled.12", "vnd.ms-excel.template.macroEnabled.12",
                    "vnd.ms-excel.addin.macroEnabled.12", "vnd.ms-excel.sheet.binary.macroEnabled.12",
                    "vnd.ms-powerpoint.addin.macroEnabled.12", "vnd.oasis.opendocument.text",
                    "vnd.oasis.opendocument.presentation", "vnd.oasis.opendocument.spreadsheet",
                    "vnd.ms-powerpoint.presentation.macroEnabled.12",
                    "vnd.ms-powerpoint.slideshow.macroEnabled.12",
                    "vnd.ms-powerpoint.template.macroEnabled.12",
                    "vnd.openxmlformats-officedocument.presentationml.presentation",
                    "vnd.openxmlformats-officedocument.presentationml.slideshow",
                    "vnd.openxmlformats-officedocument.presentationml.template",
                    "vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "vnd.openxmlformats-officedocument.spreadsheetml.template",
                    "vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "vnd.openxmlformats-officedocument.wordprocessingml.template" -> true
                    else -> false
                }
            } else false
        }
    }
}
