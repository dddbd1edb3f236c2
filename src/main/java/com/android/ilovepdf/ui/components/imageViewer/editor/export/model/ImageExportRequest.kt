/*
 * Bundles the inputs for exporting an edited image: the source uri, the base bitmap, the filter,
 * the adjust, draw and transform states, and the export option. The filter may be null.
 * renderFromOriginalSource is false unless the caller sets it.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export.model

import android.graphics.Bitmap
import android.net.Uri

import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter

data class ImageExportRequest(
    val sourceUri: Uri,
    val baseBitmap: Bitmap,
    val selectedFilter: ImageFilter?,
    val adjustState: AdjustState,
    val drawState: DrawState,
    val transformState: ImageTransformState,
    val option: ExportOption,
    val renderFromOriginalSource: Boolean = false
)
