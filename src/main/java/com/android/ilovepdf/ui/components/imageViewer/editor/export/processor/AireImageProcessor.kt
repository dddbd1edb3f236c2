/*
 * Produces the adjusted export bitmap by converting the editor's adjust state into a render state
 * through AdjustmentValueMapper and handing it, with the base bitmap, to renderAireBitmap.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export.processor

import android.graphics.Bitmap

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.mapper.AdjustmentValueMapper
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.shared.media.renderAireBitmap

class AireImageProcessor {
    fun process(
        base: Bitmap,
        adjustState: AdjustState,
    ): Bitmap {
        return renderAireBitmap(
            base,
            AdjustmentValueMapper.toRenderState(adjustState),
        )
    }
}
