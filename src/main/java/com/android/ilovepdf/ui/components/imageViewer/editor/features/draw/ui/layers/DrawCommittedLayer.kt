/*
 * Draws the committed drawing actions and, when one exists, the in-progress eraser stroke onto a
 * full-size Compose canvas. The painter comes from LocalDrawActionPainter. Everything is painted
 * into one offscreen layer on the native Android canvas, sized from containerSize, and the layer
 * is then restored.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.nativeCanvas
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.EraserPath
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render.LocalDrawActionPainter

@Composable
fun DrawCommittedLayer(
    actions: List<DrawAction>,
    activeEraserPath: EraserPath?,
    containerSize: Size,
    modifier: Modifier = Modifier
) {
    // Read from the composition local, so the provider above this composable decides how actions
    // are painted.
    val painter = LocalDrawActionPainter.current

    Canvas(
        modifier = modifier.fillMaxSize()
    ) {
        val native = drawContext.canvas.nativeCanvas
        // Draw into a separate layer, restored once all actions are painted
        val saveCount = native.saveLayer(null, null)

        painter.run {
            drawActions(
                native,
                actions,
                containerSize.width,
                containerSize.height
            )

            // Drawn after the committed actions and inside the same layer, so the eraser stroke
            // lands on top of them.
            if (activeEraserPath != null) {
                drawActiveEraserPath(
                    native,
                    activeEraserPath
                )
            }
        }

        // Restoring to the saved count pops the layer and composites it back; leaving it out would
        // unbalance the canvas save stack.
        native.restoreToCount(saveCount)
    }
}
