package com.android.data.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

fun File.zipOutputStream(): ZipOutputStream = ZipOutputStream(FileOutputStream(this).buffered())

/**
 * Writes every path into the zip and closes it. A folder is stored with its whole content, under
 * its own name.
 */
fun ZipOutputStream.zipFrom(paths: List<String>) {
    use { zip ->
        paths.map { File(it) }.forEach { root ->
            root.walkTopDown().forEach { file ->
                val name = root.name + file.path.removePrefix(root.path).replace(File.separatorChar, '/')
                if (file.isDirectory) {
                    zip.putNextEntry(ZipEntry("$name/"))
                } else {
                    zip.putNextEntry(ZipEntry(name))
                    file.inputStream().use { it.copyTo(zip) }
                }
                zip.closeEntry()
            }
        }
    }
}

/**
 * Extracts this zip into the folder at [path]. An entry that would land outside that folder
 * stops the extraction.
 */
fun File.unZipTo(path: String) {
    val target = File(path).canonicalFile
    target.mkdirs()
    ZipFile(this).use { zip ->
        zip.entries().asSequence().forEach { entry ->
            val out = File(target, entry.name).canonicalFile
            if (!out.path.startsWith(target.path + File.separator) && out != target) {
                throw IOException("Zip entry outside target: ${entry.name}")
            }
            if (entry.isDirectory) {
                out.mkdirs()
            } else {
                out.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
            }
        }
    }
}
