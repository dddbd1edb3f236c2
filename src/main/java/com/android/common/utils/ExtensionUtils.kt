/*
 * Decides whether a file or a bare extension belongs to a fixed allow-list of image, document,
 * archive and text extensions. The comparison ignores case because both public checks upper-case
 * their input before the lookup.
 */
package com.android.common.utils

import java.io.File
import java.util.Locale

object ExtensionUtils {
    /**
     * Entries are stored in upper case, so any lookup must upper-case its input first.
     */
    private val acceptedExtensions = listOf(
        // Image extensions
        "JPG", "JPEG", "PNG", "TIF", "TIFF", "SVG", "GIF", "BMP", "PSD", "RAW", "WEBP", "IMG",
        "CR2", "RW2", "ARW", "NEF", "SR2", "ORF", "PEF", "RAF","HEIC",

        // Document extensions
        "PDF", "DOCX", "PPTX", "XLSX", "ODT", "ODS", "DOC", "XLS", "PPT", "PPS", "PPSX", "PPTM", "SXW",
        "ODP", "SXC", "SXI", "DOCX", "ODT", "DOC", "SXW", "PPTX", "PPT", "PPS", "PPSX", "PPTM", "ODP",
        "SXI", "XLSX", "ODS", "XLS", "SXC",

        // Compressed Documents extensions
        "ZIP", "7Z", "RAR",

        // Text Files
        "TXT"
    )

    fun isAcceptedFile(file: File): Boolean {
        // Locale.ROOT keeps upper-casing independent of the device locale.
        val extension = file.extension.uppercase(Locale.ROOT)
        // Directories pass whatever their extension, but a missing path or a name beginning with a
        // dot fails; for example, an existing "scan.jpg" passes and ".cache" never does.
        return (extension in acceptedExtensions || file.isDirectory) && file.exists() && !file.name.startsWith(".")
    }

    /**
     * Consults only the list and not the filesystem, so "pdf" and "PDF" both return true.
     */
    fun isAcceptedExtension(extension: String): Boolean {
        val upperCaseExtension = extension.uppercase(Locale.ROOT)
        return upperCaseExtension in acceptedExtensions
    }
}
