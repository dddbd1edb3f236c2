/*
 * Turns a selection of files into one Int mask of bottom-sheet actions, and lets the UI test that
 * mask one action at a time. Callers pass the selection to getFileActionFlags,
 * getFileItemActionFlags or getCloudFileActionFlags, or ask getBinFilesActionFlags for the bin
 * set. Each picks a fixed preset by selection size, then by whether the items are folders or
 * documents and whether their tool type allows tools. The canShow functions each AND the mask with
 * one action's flag, so the returned mask decides which menu entries appear. The presets are built
 * once and never change.
 */
package com.android.ilovepdf.utils

import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.extensions.fileTypeForTool
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.TypeForTool
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType

/**
 * Holds only immutable presets and functions without state, so no setup or call order is needed
 * before use.
 */
object FileActionsFlag {
  /*
  Bin file
   */
  private val BIN_FILE_OR_FOLDER: Int =
    BottomSheetFilesActions.RESTORE_FROM_BIN.flag or BottomSheetFilesActions.DELETE.flag or BottomSheetFilesActions.PREVIEW_FILE_FROM_BIN.flag

  /*
  Local files
   */
  private val FOLDER: Int =
    BottomSheetFilesActions.RENAME.flag or BottomSheetFilesActions.MOVE.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.COPY.flag or
      BottomSheetFilesActions.DUPLICATE.flag or BottomSheetFilesActions.COMPRESS.flag or BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag or BottomSheetFilesActions.CHANGE_FOLDER_COLOR.flag or
      BottomSheetFilesActions.ADD_REMOVE_FAVORITE.flag

  /**
   * Full set for one local document; it differs from DOCUMENT_WITHOUT_TOOLS only by TOOLS and
   * ADD_REMOVE_FAVORITE, which getSingleFileFlag drops when the document's tool type is NOTHING.
   */
  private val DOCUMENT: Int =
    BottomSheetFilesActions.SHARE.flag or BottomSheetFilesActions.RENAME.flag or BottomSheetFilesActions.MOVE.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.COPY.flag or
      BottomSheetFilesActions.DUPLICATE.flag or BottomSheetFilesActions.COMPRESS.flag or BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag or
      BottomSheetFilesActions.TOOLS.flag or BottomSheetFilesActions.ADD_REMOVE_FAVORITE.flag or BottomSheetFilesActions.UPLOAD_TO_CLOUD.flag

  private val DOCUMENT_WITHOUT_TOOLS: Int =
    BottomSheetFilesActions.SHARE.flag or BottomSheetFilesActions.RENAME.flag or BottomSheetFilesActions.MOVE.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.COPY.flag or
      BottomSheetFilesActions.DUPLICATE.flag or BottomSheetFilesActions.COMPRESS.flag or BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag or BottomSheetFilesActions.UPLOAD_TO_CLOUD.flag

  /**
   * Holds the same six actions as MULTIPLE_FOLDERS, and is returned when a selection mixes folders
   * and documents.
   */
  private val FOLDER_AND_DOCUMENT: Int =
    BottomSheetFilesActions.MOVE.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.COPY.flag or BottomSheetFilesActions.DUPLICATE.flag or
      BottomSheetFilesActions.COMPRESS.flag or BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag

  private val MULTIPLE_FOLDERS: Int =
    BottomSheetFilesActions.MOVE.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.COPY.flag or BottomSheetFilesActions.DUPLICATE.flag or
      BottomSheetFilesActions.COMPRESS.flag or BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag

  /**
   * Differs from MULTIPLE_DOCS_WITHOUT_TOOLS only by TOOLS.
   */
  private val MULTIPLE_DOCS: Int =
    BottomSheetFilesActions.MOVE.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.COPY.flag or BottomSheetFilesActions.DUPLICATE.flag or
      BottomSheetFilesActions.COMPRESS.flag or BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag or BottomSheetFilesActions.TOOLS.flag or
      BottomSheetFilesActions.SHARE.flag or BottomSheetFilesActions.UPLOAD_TO_CLOUD.flag

  private val MULTIPLE_DOCS_WITHOUT_TOOLS: Int =
    BottomSheetFilesActions.MOVE.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.COPY.flag or BottomSheetFilesActions.DUPLICATE.flag or
      BottomSheetFilesActions.COMPRESS.flag or BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag or BottomSheetFilesActions.SHARE.flag or
      BottomSheetFilesActions.UPLOAD_TO_CLOUD.flag

  /*
  Cloud files
   */
  private val CLOUD_FILE: Int =
    BottomSheetFilesActions.TOOLS.flag or BottomSheetFilesActions.SHARE.flag or BottomSheetFilesActions.DOWNLOAD.flag or BottomSheetFilesActions.ADD_REMOVE_FAVORITE.flag or
      BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.RENAME.flag

  /**
   * Several cloud documents get CLOUD_FILE minus ADD_REMOVE_FAVORITE and RENAME.
   */
  private val MULTIPLE_CLOUD_FILE: Int =
    BottomSheetFilesActions.TOOLS.flag or BottomSheetFilesActions.SHARE.flag or BottomSheetFilesActions.DOWNLOAD.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag

  /**
   * Serves both a single cloud document with tool type NOTHING and several cloud documents that
   * fail the tools checks; it has no RENAME, TOOLS or favourite action.
   */
  private val CLOUD_DOCUMENT_WITHOUT_TOOLS: Int =
    BottomSheetFilesActions.SHARE.flag or BottomSheetFilesActions.DOWNLOAD.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag

  private val CLOUD_FOLDER: Int =
    BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.DOWNLOAD.flag or BottomSheetFilesActions.ADD_REMOVE_FAVORITE.flag or BottomSheetFilesActions.RENAME.flag

  /**
   * Serves several cloud folders and also a cloud selection that mixes folders and documents.
   */
  private val MULTIPLE_CLOUD_FOLDER: Int =
    BottomSheetFilesActions.MOVE_TO_BIN.flag or
      BottomSheetFilesActions.DOWNLOAD.flag

  /**
   * Public, unlike the other presets, so callers can pass it straight to the canShow checks; no
   * function here returns it.
   */
  val SCANNER_PDF: Int =
    BottomSheetFilesActions.SHARE.flag or BottomSheetFilesActions.RENAME.flag or BottomSheetFilesActions.MOVE_TO_BIN.flag or BottomSheetFilesActions.TOOLS.flag or
      BottomSheetFilesActions.DOWNLOAD.flag

  /*
  Checking flags for files
   */
  fun canShowTools(flag: Int): Boolean = (BottomSheetFilesActions.TOOLS.flag and flag) != 0

  /**
   * As with canShowTools above and every check below, the result is true when the mask and the
   * action's flag share a set bit; a mask of 0, as returned for an empty selection, makes every
   * check false.
   */
  fun canShowShare(flag: Int): Boolean = (BottomSheetFilesActions.SHARE.flag and flag) != 0

  fun canShowRename(flag: Int): Boolean = (BottomSheetFilesActions.RENAME.flag and flag) != 0

  fun canShowMove(flag: Int): Boolean = (BottomSheetFilesActions.MOVE.flag and flag) != 0

  fun canShowDelete(flag: Int): Boolean = (BottomSheetFilesActions.DELETE.flag and flag) != 0

  fun canShowPreviewFile(flag: Int): Boolean = (BottomSheetFilesActions.PREVIEW_FILE_FROM_BIN.flag and flag) != 0

  fun canShowMoveToBin(flag: Int): Boolean = (BottomSheetFilesActions.MOVE_TO_BIN.flag and flag) != 0

  fun canShowCopy(flag: Int): Boolean = (BottomSheetFilesActions.COPY.flag and flag) != 0

  fun canShowDuplicate(flag: Int): Boolean = (BottomSheetFilesActions.DUPLICATE.flag and flag) != 0

  fun canShowCompress(flag: Int): Boolean = (BottomSheetFilesActions.COMPRESS.flag and flag) != 0

  fun canShowFolderWithSelection(flag: Int): Boolean = (BottomSheetFilesActions.CREATE_FOLDER_WITH_SELECTION.flag and flag) != 0

  fun canShowChangeFolderColor(flag: Int): Boolean = (BottomSheetFilesActions.CHANGE_FOLDER_COLOR.flag and flag) != 0

  fun canShowFavorite(flag: Int): Boolean = (BottomSheetFilesActions.ADD_REMOVE_FAVORITE.flag and flag) != 0

  fun canShowDownload(flag: Int): Boolean = (BottomSheetFilesActions.DOWNLOAD.flag and flag) != 0

  fun canShowUploadToCloud(flag: Int): Boolean = (BottomSheetFilesActions.UPLOAD_TO_CLOUD.flag and flag) != 0

  fun canShowRestore(flag: Int): Boolean = (BottomSheetFilesActions.RESTORE_FROM_BIN.flag and flag) != 0

  /**
   * An empty list gives 0, which disables every action.
   */
  fun getFileActionFlags(files: List<FileModel>): Int =
    when {
      files.size == 1 -> getSingleFileFlag(files[0])
      files.size > 1 -> getMultipleFilesFlag(files)
      else -> 0
    }

  fun getFileItemActionFlags(files: List<FileItem>): Int {
    // A single non-LOCAL item, even among local ones, sends the whole selection through
    // getCloudFileActionFlags; for example, two local documents plus one remote file get a cloud
    // preset.
    val firstCloud = files.firstOrNull { it.id.provider != FileProvider.LOCAL }
    if (firstCloud == null) {
      return getFileActionFlags(files.map { FileModel.toFileModel(it) })
    }
    return getCloudFileActionFlags(files.map { FileModel.toFileModel(it) })
  }

  /*
  Checking flags for a single file
   */
  private fun getSingleFileFlag(file: FileModel) =
    when (file.type) {
      // A document with tool type NOTHING loses TOOLS and ADD_REMOVE_FAVORITE; the when has no
      // else, so every FileType value needs a branch here.
      FileType.DOC -> if (file.fileTypeForTool == TypeForTool.NOTHING) DOCUMENT_WITHOUT_TOOLS else DOCUMENT
      FileType.FOLDER -> FOLDER
    }

  /*
  Checking flags for multiple files
   */
  private fun getMultipleFilesFlag(files: List<FileModel>): Int =
    when {
      // Branch order matters: the folders-only test runs first, and the PDF-or-image test runs
      // before the documents-only test. So a selection where each item passes isPdf or isImage
      // gets MULTIPLE_DOCS even when its tool types differ, while other documents fall through to
      // the same-type check.
      onlyFolders(files) -> MULTIPLE_FOLDERS
      allDocumentsArePDFsOrImages(files) -> MULTIPLE_DOCS
      onlyDocuments(files) -> {
        // Every tool type must equal the first one, and that shared type must not be NOTHING; two
        // documents of one tool type get MULTIPLE_DOCS, while mixed types or all NOTHING get
        // MULTIPLE_DOCS_WITHOUT_TOOLS.
        if (allDocumentsAreTheSameType(files) && files[0].fileTypeForTool != TypeForTool.NOTHING)
          MULTIPLE_DOCS
        else
          MULTIPLE_DOCS_WITHOUT_TOOLS
      }
      else -> FOLDER_AND_DOCUMENT
    }

  /**
   * Both helpers test for the absence of the other type, so on an empty list both are true;
   * callers reach them only with two or more items.
   */
  private fun onlyFolders(files: List<FileModel>) = files.none { it.type == FileType.DOC }

  private fun onlyDocuments(files: List<FileModel>) = files.none { it.type == FileType.FOLDER }

  private fun allDocumentsArePDFsOrImages(files: List<FileModel>) = files.all { it.isPdf() || it.isImage() }

  /**
   * Reads files[0], so the list must not be empty; it is called only after a size check of more
   * than one.
   */
  private fun allDocumentsAreTheSameType(files: List<FileModel>) = files[0].fileTypeForTool.let { type -> files.all { it.fileTypeForTool == type } }

  /*
  Checking flags for cloud files
   */
  fun getCloudFileActionFlags(files: List<FileModel>): Int =
    when {
      files.size == 1 -> getCloudSingleFileFlag(files[0])
      files.size > 1 -> getMultipleCloudFilesFlag(files)
      else -> 0
    }

  /**
   * Takes no files, so every bin selection of any size or type gets BIN_FILE_OR_FOLDER.
   */
  fun getBinFilesActionFlags(): Int = getBinSingleFileFlag()

  private fun getBinSingleFileFlag() = BIN_FILE_OR_FOLDER

  private fun getCloudSingleFileFlag(file: FileModel) =
    when (file.type) {
      // Follows the same tool-type rule as a local single document, but the NOTHING case drops
      // TOOLS, ADD_REMOVE_FAVORITE and RENAME.
      FileType.DOC -> if (file.fileTypeForTool == TypeForTool.NOTHING) CLOUD_DOCUMENT_WITHOUT_TOOLS else CLOUD_FILE
      FileType.FOLDER -> CLOUD_FOLDER
    }

  private fun getMultipleCloudFilesFlag(files: List<FileModel>): Int =
    when {
      // Mirrors getMultipleFilesFlag branch by branch, except that a mix of folders and documents
      // falls back to MULTIPLE_CLOUD_FOLDER, which leaves only MOVE_TO_BIN and DOWNLOAD.
      onlyFolders(files) -> MULTIPLE_CLOUD_FOLDER
      allDocumentsArePDFsOrImages(files) -> MULTIPLE_CLOUD_FILE
      onlyDocuments(files) -> {
        if (allDocumentsAreTheSameType(files) && files[0].fileTypeForTool != TypeForTool.NOTHING)
          MULTIPLE_CLOUD_FILE
        else
          CLOUD_DOCUMENT_WITHOUT_TOOLS
      }
      else -> MULTIPLE_CLOUD_FOLDER
    }
}
