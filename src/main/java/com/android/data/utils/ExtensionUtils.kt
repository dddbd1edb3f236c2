/*
 * Decides whether a file or a bare extension is one the app accepts. Both functions compare an
 * upper-cased extension against one fixed list.
 */
package com.android.data.utils

import java.io.File
import java.util.Locale

object ExtensionUtils {

    /**
     * Entries are upper case, and the repeated fallback names make no difference to the contains
     * checks.
     */
    private val acceptedExtensions = listOf(

        // image proper
        "JPG", "JPEG", "PNG", "TIF", "TIFF", "SVG", "GIF", "BMP", "PSD", "RAW", "WEBP", "IMG",
        // images raw
        "CR2", "RW2", "ARW", "NEF", "SR2", "ORF", "PEF", "RAF",
        // document proper
        "PDF", "DOCX", "PPTX", "XLSX", "ODT", "ODS", "DOC", "XLS", "PPT", "PPS", "PPSX", "PPTM", "SXW", "ODP", "SXC", "SXI",
        // document fallback
        "DOCX", "ODT", "DOC", "SXW", "PPTX", "PPT", "PPS", "PPSX", "PPTM", "ODP", "SXI", "XLSX", "ODS", "XLS", "SXC",
        // compressed
        "ZIP", "7Z", "RAR",
        // others
        "TXT", "HEIC"
    )

    fun isAcceptedFile(file: File): Boolean {
        // A directory passes whatever its extension. Either way, the file must exist and must not
        // be hidden: for example, ".notes.pdf" is rejected.
        return file.extension.uppercase(Locale.ROOT).let {
            (acceptedExtensions.contains(it) || file.isDirectory)
                    && file.exists()
                    && !file.name.startsWith(".")
        }
    }

    fun isAcceptedExtension(extension: String): Boolean {
        // Expects the extension without a dot: "pdf" is accepted, while ".pdf" is not.
        return extension.uppercase(Locale.ROOT).let {
            acceptedExtensions.contains(it)
        }
    }
}
