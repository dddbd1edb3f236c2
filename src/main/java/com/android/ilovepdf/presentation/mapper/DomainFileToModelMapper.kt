package com.android.ilovepdf.presentation.mapper

import com.android.common.file_manager.FileItem
import com.android.domain.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ScannerDocument
import com.android.ilovepdf.presentation.models.ScannerPage

/**
 * Scanner documents are folders whose pages are the non-hidden `.jpg` files inside them on disk.
 * Scanner pages are non-hidden JPG file items, matched without regard to case.
 */
interface DomainFileToModelMapper {
    /**
     * Maps a list of domain files to a list of file models.
     *
     * @param result The list of domain files to be mapped.
     * @return A list of file models.
     */
    fun mapFiles(result: List<File>): List<FileModel>

    /**
     * Maps a list of file items to a list of file models.
     *
     * @param result The list of [FileItem] to be mapped.
     * @return A list of file models.
     */
    fun mapFileItems(result: List<FileItem>): List<FileModel>

    /**
     * Maps a list of domain files to a list of scanner documents.
     *
     * @param result The list of domain files to be mapped.
     * @return A list of scanner document.
     */
    fun mapFilesToScannerDocument(result: List<File>): List<ScannerDocument>

    /**
     * Maps a list of file items to a list of scanner pages.
     *
     * @param parent The parent of the pages.
     * @param result The list of [FileItem] to be mapped.
     * @return A list of scanner pages.
     */
    fun mapFilesToScannerPage(parent: String, result: List<FileItem>): List<ScannerPage>
}
