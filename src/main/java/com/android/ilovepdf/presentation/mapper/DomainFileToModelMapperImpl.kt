/*
 * Builds presentation models from domain files and file-manager items: FileModels for file lists,
 * plus ScannerDocument and ScannerPage models for scans. mapFiles goes through mapFile, which also
 * looks up tool badges by path through ToolBadgeUtil, while mapFileItems defers to
 * FileModel.toFileModel. A scanner document is a folder read from disk, and its pages are the
 * visible jpg files inside it. Scanner pages come from FileItems filtered by a similar jpg rule.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.file_manager.FileItem
import com.android.domain.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileModel.Companion.toFileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.models.ScannerDocument
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.utils.ToolBadgeUtil

class DomainFileToModelMapperImpl : DomainFileToModelMapper {

    override fun mapFiles(result: List<File>): List<FileModel> {
        return result.map { file -> mapFile(file) }
    }

    override fun mapFileItems(result: List<FileItem>): List<FileModel> {
        return result.map { FileModel.toFileModel(it) }
    }

    /**
     * nameWithoutExtension cuts at the last dot, so "scan.v2.pdf" gives "scan.v2", and a name with
     * no dot stays whole.
     */
    private fun mapFile(file: File): FileModel {
        return FileModel(
            name = file.name,
            path = file.path,
            type = getType(file.isFolder),
            creationDate = file.creationDate,
            extension = file.extension,
            size = file.size,
            totalFiles = file.totalFiles,
            colorName = file.colorName,
            selectable = file.selectable,
            isFavorite = file.isFavorite,
            showToolBadge = getUsedToolForBadge(file.path),
            showCreationBadge = shouldShowCreationBadge(file.path),
            showBadge = file.showBadge,
            nameWithoutExtension = file.name.substringBeforeLast("."),
        )
    }

    private fun getType(isFolder: Boolean): FileType {
        return when (isFolder) {
            true -> FileType.FOLDER
            false -> FileType.DOC
        }
    }

    /**
     * Only folders qualify, and each one is listed on disk. Folders with no jpg pages are dropped,
     * so the result can be shorter than the input.
     */
    override fun mapFilesToScannerDocument(result: List<File>): List<ScannerDocument> {
        return result
            .filter { isScannerDocument(it) }
            .map { mapFileToScannerDocument(it) }
            .filter { it.pages.isNotEmpty() }
    }

    private fun mapFileToScannerDocument(file: File): ScannerDocument {
        return ScannerDocument(
            path = file.path,
            name = file.name,
            date = file.creationDate,
            pages = getDocumentPages(file.path).toMutableList()
        )
    }

    private fun isScannerDocument(file: File): Boolean {
        return file.isFolder
    }

    /**
     * listFiles returns null when the path is not a readable directory, and orEmpty turns that
     * into an empty page list. The extension test here is case-sensitive, so "page.JPG" is
     * skipped, unlike in isScannerPage. Pages keep whatever order listFiles returns, which
     * java.io.File does not define.
     */
    private fun getDocumentPages(path: String): List<String> {
        return java.io.File(path)
            .listFiles { file ->
                file.isFile && file.extension == "jpg" && !file.name.startsWith(".")
            }
            ?.map { it.path }
            .orEmpty()
    }

    override fun mapFilesToScannerPage(parent: String, result: List<FileItem>): List<ScannerPage> {
        return result
            .filter { isScannerPage(it) }
            .map { mapFileToScannerPage(parent, it) }
    }

    /**
     * providerFileId serves as both documentId and path, and the name drops its last extension, so
     * "p1.jpg" becomes "p1".
     */
    private fun mapFileToScannerPage(parent: String, file: FileItem): ScannerPage {
        return ScannerPage(
            documentId = file.id.providerFileId,
            parent = parent,
            path = file.id.providerFileId,
            name = file.name.substringBeforeLast("."),
            date = file.creationDate,
        )
    }

    private fun isScannerPage(file: FileItem): Boolean {
        return when {
            file.isFolder -> false
            // The extension is uppercased before comparing, so "jpg" and "JPG" both pass. Names
            // starting with "." are excluded.
            file.extension.uppercase() == "JPG" && !file.name.startsWith(".") -> true
            else -> false
        }
    }

    /**
     * Gets the tool badge to display for a file based on its path.
     * Returns null if no badge can be shown or no badge info exists.
     */
    private fun getUsedToolForBadge(path: String): Tools? {
        return if (ToolBadgeUtil.canShowBadge(path)) {
            ToolBadgeUtil.getToolBadgeInfo(path)?.tool
        } else {
            null
        }
    }

    /**
     * Determines if a file badge marks the creation of the file.
     * Returns null if no badge can be shown for the path, false if no badge info is available.
     */
    private fun shouldShowCreationBadge(path: String): Boolean? {
        // This calls canShowBadge and getToolBadgeInfo again, separately from getUsedToolForBadge,
        // so each mapped file looks up its badge info twice.
        return if (ToolBadgeUtil.canShowBadge(path)) {
            ToolBadgeUtil.getToolBadgeInfo(path)?.isCreationBadge == true
        } else {
            null
        }
    }

}
