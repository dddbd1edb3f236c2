/*
 * Flattens the draw editor's state onto an image for export, in three layers: freehand actions,
 * then visible shapes, then visible non-blank text annotations, each drawn over the one before on
 * the same result bitmap. Actions are painted onto a fresh transparent bitmap, and the base image
 * is then slid underneath them; shapes and text are drawn straight onto that result. preloadFonts
 * is the suspending step that loads the fonts the text layer will use, while render resolves
 * typefaces without suspending. Text positions are fractions of the image size, and text size is
 * scaled from the canvas the annotation was authored on.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export.renderer

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawTextAlignment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.calculateScale
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DRAW_TEXT_SHADOW_ALPHA
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DRAW_TEXT_SHADOW_OFFSET_FACTOR
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DRAW_TEXT_SHADOW_RADIUS_FACTOR
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.clampToTextBounds
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawTypefaceResolver
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render.DrawActionPainter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render.DrawShapePainter

import kotlin.math.roundToInt

class DrawBitmapRenderer(
    private val typefaceResolver: DrawTypefaceResolver,
) {
    private val actionPainter: DrawActionPainter = DrawActionPainter()

    // Draws the base image underneath the already painted strokes.
    private val baseUnderlayPaint =
        Paint().apply {
            // DST_OVER keeps the stroke pixels already on the canvas and lets the base show only
            // where they are transparent or partly so, which keeps the strokes on top.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        }

    /**
     * Gathers the distinct font ids of exactly the text that render will draw, so a font shared by
     * several annotations is preloaded once, and fonts of hidden or blank text are skipped.
     */
    suspend fun preloadFonts(drawState: DrawState) {
        drawState.texts
            .asSequence()
            .filter { it.isVisible && it.content.isNotBlank() }
            .map { it.fontId }
            .distinct()
            .toList()
            .forEach { fontId -> typefaceResolver.preload(fontId) }
    }

    fun render(
        base: Bitmap,
        drawState: DrawState,
    ): Bitmap {
        val hasActions = drawState.actions.isNotEmpty()
        val hasVisibleShapes = drawState.shapes.any { it.isVisible }
        val hasVisibleText = drawState.texts.any { it.isVisible && it.content.isNotBlank() }
        // When there is nothing to draw, the caller's bitmap is returned as is; otherwise the
        // result is always a new mutable bitmap.
        if (!hasActions && !hasVisibleShapes && !hasVisibleText) return base

        val result =
            if (hasActions) {
                composeDrawActions(base, drawState)
            } else {
                // Shapes and text need a mutable software bitmap to draw into, so the base is
                // copied and a HARDWARE config is swapped for ARGB_8888.
                base.copy(base.softwareConfig(), true)
            }

        if (hasVisibleShapes) {
            renderShapes(result, drawState)
        }
        // Text comes after shapes, so text always ends up above shapes and strokes.
        if (hasVisibleText) {
            renderTextAnnotations(result, drawState)
        }
        return result
    }

    private fun composeDrawActions(
        baseBitmap: Bitmap,
        drawState: DrawState,
    ): Bitmap {
        // The strokes are painted onto a transparent ARGB_8888 bitmap the size of the base, using
        // the base's width and height as their coordinate space.
        val composed = Bitmap.createBitmap(baseBitmap.width, baseBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(composed)
        actionPainter.drawActions(canvas, drawState.actions, baseBitmap.width.toFloat(), baseBitmap.height.toFloat())

        val underlay =
            if (baseBitmap.config == Bitmap.Config.HARDWARE) {
                baseBitmap.copy(Bitmap.Config.ARGB_8888, false)
            } else {
                baseBitmap
            }
        canvas.drawBitmap(underlay, 0f, 0f, baseUnderlayPaint)
        if (underlay !== baseBitmap) {
            underlay.recycle()
        }
        return composed
    }

    /**
     * Keeps the bitmap's own config unless it is HARDWARE or null, and falls back to ARGB_8888 in
     * both of those cases.
     */
    private fun Bitmap.softwareConfig(): Bitmap.Config = config?.takeIf { it != Bitmap.Config.HARDWARE } ?: Bitmap.Config.ARGB_8888

    private fun renderShapes(
        targetBitmap: Bitmap,
        drawState: DrawState,
    ) {
        val canvas = Canvas(targetBitmap)
        drawState.shapes
            .asSequence()
            .filter { it.isVisible }
            .forEach { shape ->
                DrawShapePainter.drawOnCanvas(
                    canvas,
                    shape,
                    targetBitmap.width.toFloat(),
                    targetBitmap.height.toFloat(),
                )
            }
    }

    private fun renderTextAnnotations(
        targetBitmap: Bitmap,
        drawState: DrawState,
    ) {
        val canvas = Canvas(targetBitmap)
        drawState.texts
            .asSequence()
            .filter { it.isVisible && it.content.isNotBlank() }
            .forEach { annotation ->
                drawText(
                    canvas = canvas,
                    annotation = annotation,
                    targetWidth = targetBitmap.width.toFloat(),
                    targetHeight = targetBitmap.height.toFloat(),
                )
            }
    }

    private fun drawText(
        canvas: Canvas,
        annotation: DrawText,
        targetWidth: Float,
        targetHeight: Float,
    ) {
        val scale = annotation.authoringCanvas.calculateScale(targetWidth, targetHeight)
        // The size is in sp, converted with system metrics and then multiplied by the uniform
        // scale, so 20sp at density 2 with a scale of 1.5 becomes 60px.
        val textSize = spToPx(annotation.size) * scale.uniform
        val resolvedTypeface = typefaceResolver.typefaceFor(annotation.fontId, annotation.isBold, annotation.isItalic)

        val textPaint =
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = annotation.color.toArgb()
                this.textSize = textSize
                style = Paint.Style.FILL
                typeface = resolvedTypeface
                // Fake bold, and a -0.25 skew for italic, are used only when the resolved typeface
                // lacks that style or none was resolved.
                isFakeBoldText = annotation.isBold && resolvedTypeface?.isBold != true
                textSkewX = if (annotation.isItalic && resolvedTypeface?.isItalic != true) -0.25f else 0f
                isUnderlineText = annotation.isUnderlined
                textAlign = Paint.Align.LEFT
                // The shadow radius and offset are multiples of the text size, so the shadow keeps
                // its proportion at any export resolution.
                setShadowLayer(
                    textSize * DRAW_TEXT_SHADOW_RADIUS_FACTOR,
                    textSize * DRAW_TEXT_SHADOW_OFFSET_FACTOR,
                    textSize * DRAW_TEXT_SHADOW_OFFSET_FACTOR,
                    Color.Black.copy(alpha = DRAW_TEXT_SHADOW_ALPHA).toArgb(),
                )
            }

        val layout =
            buildTextLayout(
                text = annotation.content,
                alignment = annotation.alignment,
                paint = textPaint,
                maxWidthPx = targetWidth,
            )
        val layoutWidth = layout.width.toFloat()
        val layoutHeight = layout.height.toFloat()
        // The position is clamped against the laid-out block size and the image size, then read as
        // a fraction of the image, so an x of 0.25 on a 1000px wide image puts the left edge at
        // 250px.
        val clamped =
            annotation.position.clampToTextBounds(
                Size(layoutWidth, layoutHeight),
                Size(targetWidth, targetHeight),
            )
        val left = clamped.x * targetWidth
        val top = clamped.y * targetHeight
        val pivotX = layoutWidth / 2f
        val pivotY = layoutHeight / 2f

        // After the translate, the flips and the rotation pivot on the block's centre in
        // block-local space; restoring to saveCount keeps these transforms from leaking into the
        // next annotation on the shared canvas.
        val saveCount = canvas.save()
        canvas.translate(left, top)
        if (annotation.isFlippedH) canvas.scale(-1f, 1f, pivotX, pivotY)
        if (annotation.isFlippedV) canvas.scale(1f, -1f, pivotX, pivotY)
        // rotationOffset is negated, so a positive value turns the text counter-clockwise on the
        // Android canvas.
        canvas.rotate(-annotation.rotationOffset, pivotX, pivotY)
        layout.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    private fun buildTextLayout(
        text: String,
        alignment: DrawTextAlignment,
        paint: TextPaint,
        maxWidthPx: Float,
    ): StaticLayout {
        // The width is that of the widest raw line, capped at the image width and raised to at
        // least 1px, so alignment works inside the text's own box rather than across the full
        // image; lines longer than the cap wrap.
        val intrinsicWidth =
            text.lines()
                .maxOfOrNull { paint.measureText(it) }
                ?.coerceAtMost(maxWidthPx)
                ?.coerceAtLeast(1f)
                ?.roundToInt()
                ?: 1
        return StaticLayout
            .Builder
            .obtain(text, 0, text.length, paint, intrinsicWidth)
            .setAlignment(alignment.toLayoutAlignment())
            .setIncludePad(false)
            .build()
    }

    private fun DrawTextAlignment.toLayoutAlignment(): Layout.Alignment =
        when (this) {
            // NORMAL and OPPOSITE follow the text direction, so for right-to-left text LEFT and
            // RIGHT trade sides.
            DrawTextAlignment.LEFT -> Layout.Alignment.ALIGN_NORMAL
            DrawTextAlignment.CENTER -> Layout.Alignment.ALIGN_CENTER
            DrawTextAlignment.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
        }

    /**
     * System display metrics are used, so the conversion follows the device's density and system
     * font scale rather than any per-screen configuration.
     */
    private fun spToPx(valueSp: Float): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            valueSp,
            Resources.getSystem().displayMetrics,
        )
}
