/*
 * Draws a bitmap as the image layer of a crop view. It fills the canvas with the configured
 * background, limits drawing to imageClipRect, then rotates and scales the image about the centre
 * of transform.drawRect before drawing it into that rect. Whatever the transform pushes outside
 * imageClipRect is not drawn.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.withTransform

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropImageTransform
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.utils.toIntOffset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.utils.toIntSize

@Composable
internal fun CropImageLayer(
    bitmap: ImageBitmap,
    transform: CropImageTransform,
    imageClipRect: Rect,
    config: CropConfig,
    modifier: Modifier = Modifier
) {

    val drawRect = transform.drawRect
    // Rotation and scale share this pivot, so the centre of drawRect stays in place. For example,
    // a rect from (0,0) to (200,100) pivots at (100,50).
    val pivot = drawRect.center

    Canvas(modifier.clipToBounds()) {
        // Fondo dentro del área visible
        drawRect(color = config.backgroundColor)

        // Recorte real del canvas al área de la imagen
        // Esto impide que la imagen salga del crop
        clipRect(
            left = imageClipRect.left,
            top = imageClipRect.top,
            right = imageClipRect.right,
            bottom = imageClipRect.bottom,
            clipOp = ClipOp.Intersect
        ) {

            // Rotation wraps scale. The scale is uniform and uses the same pivot, so the two steps
            // commute, and swapping their nesting gives the same image.
            withTransform({
                rotate(
                    degrees = transform.rotationDegrees,
                    pivot = pivot
                )
            }) {

                withTransform({
                    scale(
                        scaleX = transform.scale,
                        scaleY = transform.scale,
                        pivot = pivot
                    )
                }) {

                    // Offset and size are truncated to whole pixels, so a top-left of 10.7 lands
                    // at 10 and any fraction of the width is dropped.
                    drawImage(
                        image = bitmap,
                        dstOffset = drawRect.topLeft.toIntOffset(),
                        dstSize = drawRect.size.toIntSize()
                    )
                }
            }
        }
    }
}
