/*
 * Feedback events shown to the user after file operations. Count cases hold the number of affected
 * files, name cases hold the created folder or zip, and the objects carry no data.
 */
package com.android.ilovepdf.presentation.utils

sealed class FeedbackModel {
    class FilesImported(val filesNumber: Int) : FeedbackModel()

    class FilesDeleted(val filesNumber: Int) : FeedbackModel()

    class FilesDuplicated(val filesNumber: Int) : FeedbackModel()

    class MovedFiles(val filesNumber: Int) : FeedbackModel()

    class CopiedFiles(val filesNumber: Int) : FeedbackModel()

    class FolderWithSelectionCreated(val folderName: String) : FeedbackModel()

    class ZipWithSelectionCreated(val zipName: String) : FeedbackModel()

    object FolderAdded : FeedbackModel()

    object FileRenamed : FeedbackModel()
}
