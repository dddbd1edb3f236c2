/*
 * Renders a list of recorded drawing actions (Ink strokes, styled vector strokes, stamp glyph
 * bitmaps and eraser paths) onto an Android Canvas, scaling each from the size it was recorded at
 * to the target size. drawActions dispatches on the action type; vector strokes go through
 * drawVectorStroke to one routine per style, which builds geometry with offsetPolyline,
 * buildSmoothPath and buildCalligraphyPath and paints it in layered passes. All paints and two
 * Path objects are single instance fields changed on every call. A Paint or Path returned by a
 * helper therefore holds only until the next helper call, and calls on one painter must not
 * overlap. A default painter is also exposed to Compose through a static composition local.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asAndroidPath
import androidx.ink.rendering.android.canvas.CanvasStrokeRenderer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.EraserPath
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.StampPlacement
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.calculateScale
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.VectorBrushStyle
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Uses an injected stroke renderer and stamp bitmap source, defaulting to
 * CanvasStrokeRenderer.create() and StampBitmapFactory.shared; everything else it holds is
 * reusable paint and path scratch state.
 */
class DrawActionPainter(
    private val strokeRenderer: CanvasStrokeRenderer = CanvasStrokeRenderer.create(),
    private val stampBitmapFactory: StampBitmapFactory = StampBitmapFactory.shared,
) {
    /**
     * Filtering and dithering smooth stamps that the canvas rotates or scales; its alpha is
     * overwritten for each placement in drawStampPlacement.
     */
    private val stampBitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }
    /**
     * Shared by every stroke pass through strokePaint, which sets only color and width, so round
     * caps and joins apply to all vector styles.
     */
    private val reusableStrokePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    /**
     * Shared by every filled shape through fillPaint; only its color changes per call.
     */
    private val reusableFillPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    /**
     * The CLEAR transfer mode makes the pixels under the stroke transparent in whatever the canvas
     * draws into, so erasing removes earlier content instead of painting over it.
     */
    private val reusableEraserPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    /**
     * Default backing path of buildSmoothPath. It is reset on each call, so a smooth path already
     * returned must be drawn before the next one is built.
     */
    private val primaryPath = Path()
    /**
     * Second scratch path for the ribbon outline, the calligraphy outline and the tube highlight,
     * so these can exist alongside a smooth path held in primaryPath.
     */
    private val secondaryPath = Path()
    /**
     * Never modified; passed to the Ink renderer so the canvas scale is the only transform applied
     * to Ink strokes.
     */
    private val identityMatrix = Matrix()

    /**
     * Draws actions in list order, so an Eraser clears only what earlier actions painted. Each
     * action carries the canvas size it was recorded at, and calculateScale maps that size to
     * targetWidth and targetHeight. The save, scale and restore pair keeps one action's scale from
     * multiplying into the next.
     */
    fun drawActions(
        canvas: Canvas,
        actions: List<DrawAction>,
        targetWidth: Float,
        targetHeight: Float,
    ) {
        actions.forEach { action ->
            val canvasSize =
                when (action) {
                    is DrawAction.InkStroke -> action.canvasSize
                    is DrawAction.VectorStroke -> action.canvasSize
                    is DrawAction.StampStroke -> action.canvasSize
                    is DrawAction.Eraser -> action.canvasSize
                }
            val scale = canvasSize.calculateScale(targetWidth, targetHeight)
            canvas.save()
            canvas.scale(scale.scaleX, scale.scaleY)
            when (action) {
                is DrawAction.InkStroke -> strokeRenderer.draw(canvas, action.stroke, identityMatrix)
                is DrawAction.VectorStroke -> drawVectorStroke(canvas, action)
                is DrawAction.StampStroke -> drawStampStroke(canvas, action)
                is DrawAction.Eraser -> canvas.drawPath(
                    action.eraserPath.path.asAndroidPath(),
                    eraserPaint(action.eraserPath.width),
                )
            }
            canvas.restore()
        }
    }

    /**
     * Draws an eraser path with no canvasSize scaling, in the canvas's current coordinates, using
     * the same CLEAR paint as stored Eraser actions.
     */
    fun drawActiveEraserPath(canvas: Canvas, eraserPath: EraserPath) {
        canvas.drawPath(
            eraserPath.path.asAndroidPath(),
            eraserPaint(eraserPath.width),
        )
    }

    /**
     * Every placement in one stroke shares that stroke's color, nativeColor flag and mirroring.
     */
    private fun drawStampStroke(canvas: Canvas, action: DrawAction.StampStroke) {
        action.placements.forEach { placement ->
            drawStampPlacement(
                canvas = canvas,
                placement = placement,
                colorArgb = action.colorArgb,
                nativeColor = action.nativeColor,
                isMirrored = action.isMirrored,
            )
        }
    }

    private fun drawStampPlacement(
        canvas: Canvas,
        placement: StampPlacement,
        colorArgb: Int,
        nativeColor: Boolean,
        isMirrored: Boolean,
    ) {
        val centerX = placement.center.x
        val centerY = placement.center.y
        // Sizes below 8 are raised to 8 before the bitmap is requested; for example, a 3.5 px
        // placement asks for an 8 px glyph.
        val sizePx = placement.sizePx.coerceAtLeast(8f)
        val bitmap = stampBitmapFactory.getOrCreateBitmap(
            placement.glyph,
            sizePx,
            colorArgb,
            nativeColor,
        )
        // Opacity comes from the alpha byte of colorArgb. Setting it for every placement keeps one
        // stroke's alpha from carrying into the next.
        val alpha = Color.alpha(colorArgb).coerceIn(0, 255)
        stampBitmapPaint.alpha = alpha
        val halfWidth = bitmap.width.toFloat() / 2f
        val halfHeight = bitmap.height.toFloat() / 2f
        // The destination is the bitmap's own pixel size, centered on the placement. The drawn
        // size therefore follows whatever bitmap the factory returns, not sizePx directly. For
        // example, a 40×30 bitmap centered at (100, 50) fills (80, 35) to (120, 65).
        val dest =
            RectF(
                centerX - halfWidth,
                centerY - halfHeight,
                centerX + halfWidth,
                centerY + halfHeight,
            )
        canvas.save()
        // Rotation and flip both pivot on the center, so the stamp stays in place. The flip comes
        // after the rotation, so it mirrors along the already rotated vertical axis.
        canvas.rotate(placement.rotationDegrees, centerX, centerY)
        if (isMirrored) {
            canvas.scale(1f, -1f, centerX, centerY)
        }
        canvas.drawBitmap(bitmap, null, dest, stampBitmapPaint)
        canvas.restore()
    }

    /**
     * Each style routine takes the raw points and sizePx, and every one returns without drawing
     * when given fewer than two points.
     */
    private fun drawVectorStroke(canvas: Canvas, action: DrawAction.VectorStroke) {
        val points = action.points
        val size = action.sizePx
        when (action.style) {
            VectorBrushStyle.DOUBLE_LINE -> {
                drawDoubleLine(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.RIBBON -> {
                drawRibbon(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.NEON -> {
                drawNeon(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.TRIPLE_LINE -> {
                drawTripleLine(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.SHADOW -> {
                drawShadow(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.CALLIGRAPHY -> {
                drawCalligraphy(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.ZIGZAG -> {
                drawZigZag(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.LADDER -> {
                drawLadder(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.WAVE -> {
                drawWave(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.STITCH -> {
                drawStitch(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.TUBE -> {
                drawTube(canvas, points, action.colorArgb, size)
            }

            VectorBrushStyle.COMET -> {
                drawComet(canvas, points, action.colorArgb, size)
            }
        }
    }

    /**
     * Draws two parallel lines on either side of the path. With sizePx 10 they sit 3.8 px to each
     * side and are 3.4 px wide; with sizePx 4 the offset is raised to 2 px and the width is 1.36
     * px.
     */
    private fun drawDoubleLine(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val offset = (sizePx * 0.38f).coerceAtLeast(2f)
        val innerWidth = (sizePx * 0.34f).coerceAtLeast(1f)
        val leftPath = offsetPolyline(points, offset)
        val rightPath = offsetPolyline(points, -offset)
        val linePaint = strokePaint(colorArgb, innerWidth)
        // Both buildSmoothPath calls reuse primaryPath, so the left line must be drawn before the
        // right one is built; linePaint does not change between the two draws.
        canvas.drawPath(buildSmoothPath(leftPath), linePaint)
        canvas.drawPath(buildSmoothPath(rightPath), linePaint)
    }

    /**
     * Builds a filled band 1.1×sizePx wide. The outline runs forward along one offset line and
     * back along the other before closing, so the fill covers the band between them. A center line
     * at 70% of the stroke's alpha and 0.1×sizePx wide is then drawn over the fill.
     */
    private fun drawRibbon(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val halfWidth = (sizePx * 0.55f).coerceAtLeast(1f)
        val left = offsetPolyline(points, halfWidth)
        val right = offsetPolyline(points, -halfWidth)
        val ribbonPath = secondaryPath
        ribbonPath.reset()
        ribbonPath.moveTo(left.first().x, left.first().y)
        left.drop(1).forEach { ribbonPath.lineTo(it.x, it.y) }
        right.asReversed().forEach { ribbonPath.lineTo(it.x, it.y) }
        ribbonPath.close()
        canvas.drawPath(ribbonPath, fillPaint(colorArgb))
        val centerPath = buildSmoothPath(points)
        canvas.drawPath(
            centerPath,
            strokePaint(applyAlphaFactor(colorArgb, 0.7f), (sizePx * 0.1f).coerceAtLeast(1f)),
        )
    }

    /**
     * Draws six passes over the same smooth path, from widest and faintest to narrowest and
     * whitest, each painting over the last. For sizePx 10 the widths are 56, 43, 31, 18.5, 9.2 and
     * 3.4 px. The three outer passes keep 4%, 8% and 16% of the alpha; the inner three keep full
     * alpha and move 30%, 62% and 90% toward white.
     */
    private fun drawNeon(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val smooth = buildSmoothPath(points)
        canvas.drawPath(
            smooth,
            strokePaint(
                applyAlphaFactor(colorArgb, 0.04f),
                (sizePx * 5.6f).coerceAtLeast(4f),
            ),
        )
        canvas.drawPath(
            smooth,
            strokePaint(
                applyAlphaFactor(colorArgb, 0.08f),
                (sizePx * 4.3f).coerceAtLeast(3f),
            ),
        )
        canvas.drawPath(
            smooth,
            strokePaint(
                applyAlphaFactor(colorArgb, 0.16f),
                (sizePx * 3.1f).coerceAtLeast(2.2f),
            ),
        )
        canvas.drawPath(
            smooth,
            strokePaint(
                blendWithWhite(colorArgb, 0.3f),
                (sizePx * 1.85f).coerceAtLeast(1.6f),
            ),
        )
        canvas.drawPath(
            smooth,
            strokePaint(
                blendWithWhite(colorArgb, 0.62f),
                (sizePx * 0.92f).coerceAtLeast(1f),
            ),
        )
        canvas.drawPath(
            smooth,
            strokePaint(
                blendWithWhite(colorArgb, 0.9f),
                (sizePx * 0.34f).coerceAtLeast(0.8f),
            ),
        )
    }

    /**
     * Draws three equal lines: the path itself and copies 0.52×sizePx to each side. For sizePx 10
     * that is 5.2 px apart and 2.4 px wide. One paint serves all three because none of the draws
     * changes it.
     */
    private fun drawTripleLine(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val offset = (sizePx * 0.52f).coerceAtLeast(2f)
        val lineWidth = (sizePx * 0.24f).coerceAtLeast(1f)
        val left = offsetPolyline(points, offset)
        val right = offsetPolyline(points, -offset)
        val paint = strokePaint(colorArgb, lineWidth)
        canvas.drawPath(buildSmoothPath(left), paint)
        canvas.drawPath(buildSmoothPath(points), paint)
        canvas.drawPath(buildSmoothPath(right), paint)
    }

    /**
     * The shadow is the same path shifted by +0.48×sizePx on both axes (4.8 px for sizePx 10). It
     * is drawn first, wider and at 20% alpha, so the main stroke covers it.
     */
    private fun drawShadow(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val shadowOffset = Offset(sizePx * 0.48f, sizePx * 0.48f)
        val shifted = points.map { it + shadowOffset }
        canvas.drawPath(
            buildSmoothPath(shifted),
            strokePaint(applyAlphaFactor(colorArgb, 0.2f), (sizePx * 1.18f).coerceAtLeast(1.5f)),
        )
        canvas.drawPath(
            buildSmoothPath(points),
            strokePaint(colorArgb, (sizePx * 0.92f).coerceAtLeast(1f)),
        )
    }

    /**
     * The filled variable-width outline lives in secondaryPath and the thin 52% alpha center line
     * in primaryPath, so building the second does not overwrite the first.
     */
    private fun drawCalligraphy(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val variablePath = buildCalligraphyPath(points, sizePx)
        canvas.drawPath(variablePath, fillPaint(colorArgb))
        canvas.drawPath(
            buildSmoothPath(points),
            strokePaint(applyAlphaFactor(colorArgb, 0.52f), (sizePx * 0.08f).coerceAtLeast(0.8f)),
        )
    }

    /**
     * Pushes each interior point sideways by 0.72×sizePx along the normal of the chord between its
     * neighbors, alternating sides by index parity. Endpoints and points whose neighbors coincide
     * stay put. With sizePx 10, point 1 moves 7.2 px to the negative-normal side and point 2 moves
     * 7.2 px to the positive side. Smoothing the result rounds the corners.
     */
    private fun drawZigZag(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val amplitude = (sizePx * 0.72f).coerceAtLeast(2f)
        val zigZagPoints =
            points.mapIndexed { index, point ->
                if (index == 0 || index == points.lastIndex) {
                    return@mapIndexed point
                }

                val previous = points[index - 1]
                val next = points[index + 1]
                val direction = next - previous
                val length = direction.getDistance()
                if (length <= 0.001f) {
                    return@mapIndexed point
                }
                val normal = Offset(-direction.y / length, direction.x / length)
                val zigZagSide = if (index % 2 == 0) 1f else -1f
                point + normal * (amplitude * zigZagSide)
            }

        val zigZagPath = buildSmoothPath(zigZagPoints)
        canvas.drawPath(
            zigZagPath,
            strokePaint(colorArgb, (sizePx * 0.34f).coerceAtLeast(1f)),
        )
    }

    /**
     * Draws two rails 0.42×sizePx to each side, with straight rungs between matching rail points
     * at 90% alpha.
     */
    private fun drawLadder(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val rail = (sizePx * 0.42f).coerceAtLeast(2f)
        val leftRail = offsetPolyline(points, rail)
        val rightRail = offsetPolyline(points, -rail)
        val railPaint = strokePaint(colorArgb, (sizePx * 0.2f).coerceAtLeast(1f))
        canvas.drawPath(buildSmoothPath(leftRail), railPaint)
        canvas.drawPath(buildSmoothPath(rightRail), railPaint)
        val rungPaint =
            strokePaint(applyAlphaFactor(colorArgb, 0.9f), (sizePx * 0.15f).coerceAtLeast(1f))
        // Rungs fall every points.size / 10 points, but never closer than every third point. For
        // example, 50 points give a step of 5 (rungs at 0, 5, …, 45), while 20 points give 2,
        // which is raised to 3.
        val step = (points.size / 10).coerceAtLeast(3)
        // offsetPolyline returns one point per input point, so count equals points.size. Rungs
        // join the unsmoothed offset points while the rails are drawn smoothed.
        val count = minOf(leftRail.size, rightRail.size)
        for (index in 0 until count step step) {
            val left = leftRail[index]
            val right = rightRail[index]
            canvas.drawLine(left.x, left.y, right.x, right.y, rungPaint)
        }
    }

    /**
     * Moves each point along its local normal by a sine of the arc length travelled so far, so the
     * period follows path distance rather than point count. For sizePx 10 the amplitude is 5.5 px
     * and the wavelength 48 px. A point 12 px along the path is pushed the full 5.5 px, and the
     * first point stays on the path.
     */
    private fun drawWave(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val amplitude = (sizePx * 0.55f).coerceAtLeast(2f)
        val wavelength = (sizePx * 4.8f).coerceAtLeast(18f)
        var progress = 0f
        val wavePoints =
            points
                .mapIndexed { index, point ->
                    if (index > 0) {
                        // progress is a captured var updated inside mapIndexed, which runs the
                        // lambda once per point in index order. The distance is added before the
                        // zero-length check, so points left unmoved still advance the phase.
                        progress += (point - points[index - 1]).getDistance()
                    }
                    val previous = points[(index - 1).coerceAtLeast(0)]
                    val next = points[(index + 1).coerceAtMost(points.lastIndex)]
                    val direction = next - previous
                    val length = direction.getDistance()
                    if (length <= 0.001f) {
                        return@mapIndexed point
                    }
                    val normal = Offset(-direction.y / length, direction.x / length)
                    val oscillation =
                        sin(progress / wavelength * 2f * PI.toFloat()) * amplitude
                    point + normal * oscillation
                }

        val wavePath = buildSmoothPath(wavePoints)
        canvas.drawPath(
            wavePath,
            strokePaint(colorArgb, (sizePx * 0.28f).coerceAtLeast(1f)),
        )
    }

    /**
     * Draws a faint center line at 35% alpha, then short crossing stitches of total length sizePx
     * (at least 4 px) perpendicular to the path.
     */
    private fun drawStitch(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val centerPath = buildSmoothPath(points)
        canvas.drawPath(
            centerPath,
            strokePaint(applyAlphaFactor(colorArgb, 0.35f), (sizePx * 0.14f).coerceAtLeast(1f)),
        )
        val stitchPaint = strokePaint(colorArgb, (sizePx * 0.18f).coerceAtLeast(1f))
        // Stitches start at index 1 and repeat every points.size / 12 points, at least every third
        // point. The last point is excluded because each stitch needs both neighbors. With 10
        // points the gap is 3, and stitches land on indices 1, 4 and 7.
        val gap = (points.size / 12).coerceAtLeast(3)
        val halfStitch = (sizePx * 0.5f).coerceAtLeast(2f)
        for (index in 1 until points.lastIndex step gap) {
            val previous = points[index - 1]
            val current = points[index]
            val next = points[index + 1]
            val direction = next - previous
            val length = direction.getDistance()
            if (length <= 0.001f) continue
            val normal = Offset(-direction.y / length, direction.x / length)
            val start = current - normal * halfStitch
            val end = current + normal * halfStitch
            canvas.drawLine(start.x, start.y, end.x, end.y, stitchPaint)
        }
    }

    /**
     * Draws three passes: a base 14% darker and 1.05×sizePx wide, the full color at 0.78×sizePx on
     * top, then a narrow highlight 55% toward white, shifted 0.12×sizePx to one side.
     */
    private fun drawTube(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        val centerPath = buildSmoothPath(points)
        // The highlight is built into secondaryPath because centerPath lives in primaryPath and is
        // still drawn twice after this line; building it in the default path would overwrite it.
        val innerPath = buildSmoothPath(offsetPolyline(points, sizePx * 0.12f), secondaryPath)
        canvas.drawPath(
            centerPath,
            strokePaint(
                darken(colorArgb, 0.14f),
                (sizePx * 1.05f).coerceAtLeast(2f),
            ),
        )
        canvas.drawPath(
            centerPath,
            strokePaint(
                colorArgb,
                (sizePx * 0.78f).coerceAtLeast(1.4f),
            ),
        )
        canvas.drawPath(
            innerPath,
            strokePaint(
                blendWithWhite(colorArgb, 0.55f),
                (sizePx * 0.18f).coerceAtLeast(0.8f),
            ),
        )
    }

    /**
     * Draws each segment separately so width, alpha and whiteness grow along the stroke. progress
     * runs from 1/lastIndex at the first segment to 1 at the last. The final point is then capped
     * with a halo and a bright dot.
     */
    private fun drawComet(
        canvas: Canvas,
        points: List<Offset>,
        colorArgb: Int,
        sizePx: Float,
    ) {
        if (points.size < 2) return
        for (index in 1 until points.size) {
            val previous = points[index - 1]
            val current = points[index]
            // For example, with 5 points and sizePx 10, the segment ending at index 2 has progress
            // 0.5. Its trail gets 16% alpha and is 13.5 px wide; its core is 5.65 px wide and 14%
            // toward white.
            val progress = index.toFloat() / points.lastIndex.toFloat()
            val trailPaint =
                strokePaint(
                    applyAlphaFactor(colorArgb, 0.1f + progress * 0.12f),
                    (lerp(sizePx * 0.7f, sizePx * 2f, progress)).coerceAtLeast(2f),
                )
            canvas.drawLine(previous.x, previous.y, current.x, current.y, trailPaint)
            // trailPaint and corePaint are the same shared Paint, so the trail line must be drawn
            // before corePaint is configured.
            val corePaint =
                strokePaint(
                    blendWithWhite(colorArgb, 0.28f * progress),
                    (lerp(sizePx * 0.18f, sizePx * 0.95f, progress)).coerceAtLeast(1f),
                )
            canvas.drawLine(previous.x, previous.y, current.x, current.y, corePaint)
        }
        // The halo has a radius of 1.2×sizePx at 22% alpha; the dot over it has a radius of
        // 0.42×sizePx and is 72% toward white.
        val tail = points.last()
        canvas.drawCircle(
            tail.x,
            tail.y,
            (sizePx * 1.2f).coerceAtLeast(2f),
            fillPaint(applyAlphaFactor(colorArgb, 0.22f)),
        )
        canvas.drawCircle(
            tail.x,
            tail.y,
            (sizePx * 0.42f).coerceAtLeast(1.2f),
            fillPaint(blendWithWhite(colorArgb, 0.72f)),
        )
    }

    /**
     * Half-width at each point is halfWidth times a factor from 0.35 to 1. For sizePx 10,
     * halfWidth is 5.5, so a direction of 45° gets the full 5.5 px per side and 135° gets 1.925
     * px.
     */
    private fun buildCalligraphyPath(
        points: List<Offset>,
        sizePx: Float,
        backing: Path = secondaryPath,
    ): Path {
        val upper = mutableListOf<Offset>()
        val lower = mutableListOf<Offset>()
        val halfWidth = (sizePx * 0.55f).coerceAtLeast(1.6f)
        points.forEachIndexed { index, point ->
            val previous = points[(index - 1).coerceAtLeast(0)]
            val next = points[(index + 1).coerceAtMost(points.lastIndex)]
            val direction = next - previous
            val length = direction.getDistance()
            val normal =
                if (length <= 0.001f) {
                    Offset(0f, 1f)
                } else {
                    Offset(-direction.y / length, direction.x / length)
                }
            // Width varies with the stroke angle relative to a 45° nib.
            val angle = atan2(direction.y, direction.x) - (PI.toFloat() / 4f)
            val variability = 0.35f + (abs(cos(angle)) * 0.65f)
            val offset = normal * (halfWidth * variability)
            upper += point + offset
            lower += point - offset
        }
        // The outline runs forward along upper and back along lower. A non-empty list is required,
        // since upper.first() is read.
        backing.reset()
        backing.moveTo(upper.first().x, upper.first().y)
        upper.drop(1).forEach { backing.lineTo(it.x, it.y) }
        lower.asReversed().forEach { backing.lineTo(it.x, it.y) }
        backing.close()
        return backing
    }

    /**
     * Resets the backing path first, so the result reflects only this call. Empty input leaves an
     * empty path, one point gives only a moveTo, and two points give a straight line. For example,
     * (0,0), (10,0), (10,10) becomes moveTo (0,0), a quadTo with control (10,0) ending at (10,5),
     * then lineTo (10,10).
     */
    private fun buildSmoothPath(
        points: List<Offset>,
        backing: Path = primaryPath,
    ): Path {
        backing.reset()
        if (points.isEmpty()) return backing
        backing.moveTo(points.first().x, points.first().y)
        if (points.size == 1) return backing
        if (points.size == 2) {
            backing.lineTo(points.last().x, points.last().y)
            return backing
        }

        // Quadratic segments through midpoints, using each point as the control point.
        for (index in 1 until points.lastIndex) {
            val current = points[index]
            val next = points[index + 1]
            val midX = (current.x + next.x) * 0.5f
            val midY = (current.y + next.y) * 0.5f
            backing.quadTo(current.x, current.y, midX, midY)
        }
        // The curve so far ends at the last midpoint, so this line reaches the true endpoint.
        backing.lineTo(points.last().x, points.last().y)
        return backing
    }

    /**
     * Shifts each point along the unit normal of the chord between its neighbors. For a stroke
     * running toward +x the normal is (0, 1), so a positive distance moves points toward +y and a
     * negative one toward −y. Clamped indices make endpoints use their single neighbor. Points
     * with a chord of 0.001 or less stay unmoved. Output size equals input size, and fewer than
     * two points come back unchanged.
     */
    private fun offsetPolyline(
        points: List<Offset>,
        distance: Float,
    ): List<Offset> {
        if (points.size < 2) return points
        return points.mapIndexed { index, point ->
            val previous = points[(index - 1).coerceAtLeast(0)]
            val next = points[(index + 1).coerceAtMost(points.lastIndex)]
            val direction = next - previous
            val length = direction.getDistance()
            if (length <= 0.001f) {
                point
            } else {
                val normal = Offset(-direction.y / length, direction.x / length)
                point + normal * distance
            }
        }
    }

    /**
     * Returns the one shared stroke paint after setting color and width; drawing with it must
     * finish before the next strokePaint call.
     */
    private fun strokePaint(
        colorArgb: Int,
        strokeWidth: Float,
    ): Paint {
        reusableStrokePaint.color = colorArgb
        reusableStrokePaint.strokeWidth = strokeWidth
        return reusableStrokePaint
    }

    private fun fillPaint(colorArgb: Int): Paint {
        reusableFillPaint.color = colorArgb
        return reusableFillPaint
    }

    /**
     * Sets only the width; the CLEAR mode, caps and joins were fixed at construction.
     */
    private fun eraserPaint(width: Float): Paint {
        reusableEraserPaint.strokeWidth = width
        return reusableEraserPaint
    }

    /**
     * Scales only the alpha byte, truncating toward zero; for example, alpha 200 with factor 0.04
     * becomes 8. The RGB channels are untouched.
     */
    private fun applyAlphaFactor(
        colorArgb: Int,
        factor: Float,
    ): Int {
        val alpha = (Color.alpha(colorArgb) * factor).toInt().coerceIn(0, 255)
        return Color.argb(alpha, Color.red(colorArgb), Color.green(colorArgb), Color.blue(colorArgb))
    }

    /**
     * Moves each RGB channel toward 255 by amount, clamped to 0..1, and keeps alpha. For example,
     * red 100 at 0.3 becomes 146 (146.5 truncated).
     */
    private fun blendWithWhite(
        colorArgb: Int,
        amount: Float,
    ): Int {
        val t = amount.coerceIn(0f, 1f)
        return Color.argb(
            Color.alpha(colorArgb),
            lerp(Color.red(colorArgb).toFloat(), 255f, t).toInt().coerceIn(0, 255),
            lerp(Color.green(colorArgb).toFloat(), 255f, t).toInt().coerceIn(0, 255),
            lerp(Color.blue(colorArgb).toFloat(), 255f, t).toInt().coerceIn(0, 255),
        )
    }

    /**
     * Moves each RGB channel toward 0 the same way and keeps alpha; for example, red 200 at 0.14
     * becomes 172.
     */
    private fun darken(
        colorArgb: Int,
        amount: Float,
    ): Int {
        val t = amount.coerceIn(0f, 1f)
        return Color.argb(
            Color.alpha(colorArgb),
            lerp(Color.red(colorArgb).toFloat(), 0f, t).toInt().coerceIn(0, 255),
            lerp(Color.green(colorArgb).toFloat(), 0f, t).toInt().coerceIn(0, 255),
            lerp(Color.blue(colorArgb).toFloat(), 0f, t).toInt().coerceIn(0, 255),
        )
    }

    /**
     * Linear interpolation with no clamping: fraction 0 gives start and fraction 1 gives end.
     */
    private fun lerp(
        start: Float,
        end: Float,
        fraction: Float,
    ): Float = start + ((end - start) * fraction)
}

/**
 * Ambient [DrawActionPainter] available to Compose descendants of the viewer.
 */
val LocalDrawActionPainter: ProvidableCompositionLocal<DrawActionPainter> =
    staticCompositionLocalOf { DrawActionPainter() }
