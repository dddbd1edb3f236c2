package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model

import android.graphics.Bitmap
import android.net.Uri
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ExportOption
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ImageExportRequest
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter

/**
 * Immutable snapshot of the editor state used to export the edited image.
 */
data class EditorExportSnapshot(
    val sourceUri: Uri,
    val sourcePath: String,
    val baseBitmap: Bitmap,
    val selectedFilter: ImageFilter?,
    val adjustState: AdjustState,
    val drawState: DrawState,
    val transformState: ImageTransformState,
    val hasPendingChanges: Boolean,
    val renderFromOriginalSource: Boolean
) {
    /** Builds a save-copy export request from the base bitmap. */
    fun toExportRequest(): ImageExportRequest =
        ImageExportRequest(
            sourceUri = sourceUri,
            baseBitmap = baseBitmap,
            selectedFilter = selectedFilter,
            adjustState = adjustState,
            drawState = drawState,
            transformState = transformState,
            option = ExportOption.SAVE_COPY,
            renderFromOriginalSource = renderFromOriginalSource
        )
}
