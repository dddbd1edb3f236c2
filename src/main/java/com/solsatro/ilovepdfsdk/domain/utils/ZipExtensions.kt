package com.solsatro.ilovepdfsdk.domain.utils

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Extracts this zip into the folder at [path]; an entry that would land outside it stops the
 * extraction.
 */
internal fun File.unZipTo(path: String) {
    val target = File(path).canonicalFile
    target.mkdirs()
    ZipFile(this).use { zip ->
        for (entry in zip.entries()) {
            val out = File(target, entry.name).canonicalFile
            if (!out.path.startsWith(target.path + File.separator)) throw IOException("Zip entry outside target: ${entry.name}")
            if (entry.isDirectory) {
                out.mkdirs()
            } else {
                out.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
            }
        }
    }
}
