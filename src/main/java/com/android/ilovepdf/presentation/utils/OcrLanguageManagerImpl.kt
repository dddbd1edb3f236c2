/*
 * Builds the OCR language list with selection and download state, and starts downloads of missing
 * language files. State comes from the selected and downloading codes in OcrPreferences and from
 * OcrDirectoryManager's check of which files are absent. A language with a recorded download is
 * DOWNLOADING. Otherwise it is NOT_DOWNLOADED when its code or legacy code is reported missing,
 * else DOWNLOADED. Each started download is recorded in preferences as a code and download id
 * pair, which getDownloadingCodes reads back and removeFromDownload drops.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import com.android.ilovepdf.ui.model.OcrLanguageModel
import com.android.ilovepdf.utils.DownloadFileManager
import com.android.ilovepdf.utils.LanguageUtils
import com.android.ilovepdf.utils.OcrDirectoryManager
import com.android.ilovepdf.utils.PathUtils
import java.io.File

class OcrLanguageManagerImpl(
    private val context: Context,
    private val ocrPreferences: OcrPreferences,
    private val downloadFileManager: DownloadFileManager
) : OcrLanguageManager {

    override fun getOcrLanguages(): List<OcrLanguageModel> {
        // Makes sure the directory exists before the missing-file check below reads it.
        OcrDirectoryManager.setupOcrDirectoryIfNecessary(context)

        val selectedLanguages = ocrPreferences.getSelectedLanguages()
        val languageList = LanguageUtils.getOcrLanguageItems()
        val list = OcrDirectoryManager.getNonexistentFilesByCodes(context, languageList.map { it.code to it.legacyCode })
        val downloadingCodes = ocrPreferences.getDownloadingCodes()

        for (item in languageList) {
            // A language counts as selected when either its current or its legacy code was stored.
            item.selected = (selectedLanguages.contains(item.code) ||
                    selectedLanguages.contains(item.legacyCode))
            setupLanguageStatus(item, list, downloadingCodes)
        }

        return languageList
    }

    private fun setupLanguageStatus(
        ocrLanguageModel: OcrLanguageModel,
        nonExistent: List<String>,
        downloading: List<Pair<String, Long>>
    ) {
        if (isDownloadingLanguage(downloading, ocrLanguageModel)) return
        if (nonExistent.contains(ocrLanguageModel.code) || nonExistent.contains(ocrLanguageModel.legacyCode))
            ocrLanguageModel.state = OcrLanguageModel.DownloadState.NOT_DOWNLOADED
        else
            ocrLanguageModel.state = OcrLanguageModel.DownloadState.DOWNLOADED
    }

    private fun isDownloadingLanguage(
        downloading: List<Pair<String, Long>>,
        ocrLanguageModel: OcrLanguageModel
    ): Boolean {
        return try {
            // Matches on code only. When nothing matches, first throws and the catch returns
            // false, so the missing-file check decides the state.
            downloading.first { it.first == ocrLanguageModel.code }
            ocrLanguageModel.state = OcrLanguageModel.DownloadState.DOWNLOADING
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun storeSelectedLanguages(codes: List<OcrLanguageModel>) {
        // Only current codes are stored, never legacy codes.
        ocrPreferences.addSelectedLanguages(codes.map { it.code })
        OcrDirectoryManager.setupOcrDirectoryIfNecessary(context)
        checkIfShouldDownloadFiles(codes)
    }

    private fun checkIfShouldDownloadFiles(codes: List<OcrLanguageModel>) {
        try {
            val nonExistentFiles = OcrDirectoryManager.getNonexistentFilesByCodes(context, codes.map { it.code to it.legacyCode })
            // Downloads start only when some of the given languages have missing files.
            if (nonExistentFiles.isEmpty()) return
            val nonExistentCodes = filterNonExistent(codes, nonExistentFiles)
            downloadFiles(nonExistentCodes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun filterNonExistent(
        codes: List<OcrLanguageModel>,
        nonExistent: List<String>
    ): List<OcrLanguageModel> {
        // Maps each missing entry back to its model by code. An entry that matches no code makes
        // first throw, and the catch in checkIfShouldDownloadFiles then drops the whole batch.
        return nonExistent.map { code -> codes.first { it.code == code } }
    }

    private fun downloadFiles(codes: List<OcrLanguageModel>) {
        codes.forEach {
            // The destination is the tessdata directory plus the file name for the code. With the
            // property set, its trailing slashes are trimmed and the last path segment of
            // downloadLink is appended after one slash, so a base with or without a final slash
            // gives the same link.
            val destinationPath = getDestinationPath(it.code)
            // ilovepdf.tessdata.url points the download at another host serving the same file names
            val link = System.getProperty(TESSDATA_URL_PROPERTY)?.let { url -> url.trimEnd('/') + "/" + it.downloadLink.substringAfterLast('/') }
            val downloadId = downloadFileManager.startDownload(
                "OCR languages",
                link ?: it.downloadLink,
                destinationPath
            )
            // Only ids other than -1 are recorded, so a -1 result leaves the language out of the
            // downloading list.
            if (downloadId != -1L)
                ocrPreferences.addDownloading(it.code to downloadId)
        }
    }

    private fun getDestinationPath(code: String): String {
        return PathUtils.getTessDataDirectory(context).path + File.separator +
                OcrDirectoryManager.getFileNameByCode(code)
    }

    override fun downloadLanguage(code: OcrLanguageModel) {
        // Skips both the missing-file check and the stored selection, so a download always starts.
        downloadFiles(listOf(code))
    }

    override fun getDownloadingCodes(): List<Pair<String, Long>> {
        return ocrPreferences.getDownloadingCodes()
    }

    override fun removeFromDownload(code: String) {
        ocrPreferences.removeDownloading(code)
    }

    companion object {
        /**
         * Read on every download, so changing the system property affects later downloads.
         */
        const val TESSDATA_URL_PROPERTY = "ilovepdf.tessdata.url"
    }
}
