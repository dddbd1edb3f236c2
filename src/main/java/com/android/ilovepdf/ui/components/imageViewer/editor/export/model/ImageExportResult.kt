/*
 * Outcome of an export: the resulting uri on success, or the error that was thrown.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export.model

import android.net.Uri

sealed interface ImageExportResult {
    data class Success(val uri: Uri) : ImageExportResult
    data class Error(val throwable: Throwable) : ImageExportResult
}
