/*
 * Manages the traineddata directory that PathUtils returns. setupOcrDirectoryIfNecessary copies
 * two bundled raw resources into it only when the directory is absent, so an existing directory
 * with missing files is left as is. getNonexistentFilesByCodes then reports which codes have no
 * file present there.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.content.res.Resources
import com.android.ilovepdf.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object OcrDirectoryManager {

    fun setupOcrDirectoryIfNecessary(context: Context) {
        val dataDirectory = PathUtils.getTessDataDirectory(context)
        if (!dataDirectory.exists()) {
            setupDataDirectory(context, dataDirectory)
        }
    }

    private fun setupDataDirectory(context: Context, newDirectory: File) {
        newDirectory.mkdir()
        val traineddataTuples = listOf<Pair<Int, String>>(
            Pair(R.raw.eng, "en-US.traineddata"),
            Pair(R.raw.spa, "es-ES.traineddata")
        )

        createData(context, newDirectory, traineddataTuples)


    }

    private fun createData(context : Context, directory: File, resourcePair: List<Pair<Int, String>>) {
        resourcePair.forEach {
            val resources: Resources = context.resources
            val inputStream: InputStream = resources.openRawResource(it.first)
            val file = File(directory, it.second)
            val outputStream = FileOutputStream(file)
            val buf = ByteArray(1024)
            var len: Int
            // Copies in 1024-byte chunks until read returns -1, and use closes both streams even
            // if a write throws.
            inputStream.use {
                outputStream.use {
                    while (inputStream.read(buf).also { len = it } != -1) {
                        outputStream.write(buf, 0, len)
                    }
                }
            }
        }
    }

    fun getNonexistentFilesByCodes(context: Context, codes: List<Pair<String, String>>,): List<String> {
        val nonExistentFiles = mutableListOf<String>()
        val dataDirectory = PathUtils.getTessDataDirectory(context)
        // list() returns null when the directory is missing or unreadable, and then every code is
        // reported.
        val existFiles : List<String> = dataDirectory.list()?.toList() ?: emptyList()

        codes.forEach { languageCode ->
            val primaryCode = languageCode.first
            val secondaryCode = languageCode.second
            val existPrimaryCode = existFiles.contains("$primaryCode.traineddata")
            val existSecondaryCode = existFiles.contains("$secondaryCode.traineddata")

            // A code counts as present if either of its two file names exists, but only the first
            // code is reported; e.g. ("deu", "de") with only de.traineddata present adds nothing.
            if (!(existPrimaryCode || existSecondaryCode)){
                nonExistentFiles.add(primaryCode)
            }
        }

        return nonExistentFiles
    }

    fun getFileNameByCode(code: String) : String {
        return "$code.traineddata"
    }
}
