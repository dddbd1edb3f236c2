/*
 * Plays a one-shot shower of heart icons that fall, sway, spin, bounce off the floor and side
 * walls, then fade out over whatever area the modifier covers. FavoriteRainOverlay builds a list
 * of FavoriteParticle values with createFavoriteParticles. A frame loop then replaces each entry
 * with the result of updateParticle and records the elapsed time, and the Canvas reads both to
 * draw. The list, the elapsed time and the active flag are Compose state shared by the loop and
 * the Canvas, so each frame's update leads to a redraw. A new positive triggerKey resets all three
 * and starts another run, and once time is up and no particle is visible the overlay stops
 * drawing.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.effects

import android.graphics.Bitmap
import android.graphics.Canvas as AndroidCanvas
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.android.ilovepdf.R
import kotlin.math.abs
import kotlin.math.sin
import kotlin.random.Random

@Composable
fun FavoriteRainOverlay(
    triggerKey: Int,
    emissionRect: Rect?,
    modifier: Modifier = Modifier,
    particleCount: Int = 40,
    durationMillis: Long = 3000L
) {
    // A key of zero or less composes nothing, so callers can pass 0 to mean no run has been
    // requested.
    if (triggerKey <= 0) return

    val context = LocalContext.current

    // The icon is rasterized once while this call stays in composition and is reused by every
    // particle on every frame; a missing resource throws here instead of silently drawing nothing.
    val favoriteBitmap = remember {
        val drawable = AppCompatResources.getDrawable(
            context,
            R.drawable.ic_heart
        ) ?: throw IllegalArgumentException("Drawable R.drawable.ic_favorite no encontrado")

        drawable.toImageBitmap()
    }

    BoxWithConstraints(
        modifier = modifier.fillMaxSize()
    ) {
        // Constraints give the overlay size in pixels, and particle positions, walls and floor all
        // use this space.
        val widthPx = constraints.maxWidth.toFloat()
        val heightPx = constraints.maxHeight.toFloat()

        // Keyed on triggerKey so a new trigger restarts the clock at zero and makes the overlay
        // visible again.
        var elapsedMs by remember(triggerKey) { mutableLongStateOf(0L) }
        var isActive by remember(triggerKey) { mutableStateOf(true) }

        // Keeps the emission rect inside the overlay; a rect lying entirely outside collapses onto
        // an edge with zero width or height.
        val safeEmissionRect = remember(emissionRect, widthPx, heightPx) {
            emissionRect?.clampToBounds(widthPx, heightPx)
        }

        // A zero-sized layout leaves this list empty, and the effect below refills it once a real
        // size arrives.
        val particles = remember(triggerKey, widthPx, heightPx, particleCount, safeEmissionRect) {
            mutableStateListOf<FavoriteParticle>().apply {
                if (widthPx > 0f && heightPx > 0f) {
                    addAll(
                        createFavoriteParticles(
                            widthPx = widthPx,
                            heightPx = heightPx,
                            particleCount = particleCount,
                            emissionRect = safeEmissionRect
                        )
                    )
                }
            }
        }

        LaunchedEffect(triggerKey, widthPx, heightPx, safeEmissionRect) {
            if (widthPx <= 0f || heightPx <= 0f) {
                isActive = false
                return@LaunchedEffect
            }

            // Covers the case where the remembered list was built while width or height was still
            // zero.
            if (particles.isEmpty()) {
                particles.addAll(
                    createFavoriteParticles(
                        widthPx = widthPx,
                        heightPx = heightPx,
                        particleCount = particleCount,
                        emissionRect = safeEmissionRect
                    )
                )
            }

            var lastFrameNanos = 0L
            var startFrameNanos = 0L

            // The first frame only records the start time, so the first update sees a zero step
            // rather than the whole frame clock value.
            withFrameNanos {
                startFrameNanos = it
                lastFrameNanos = it
            }

            while (isActive) {
                // The physics step is capped at 0.05 s so a stalled frame cannot carry particles
                // through the floor: a 100 ms gap advances motion by only 50 ms. elapsedMs still
                // follows the real clock, so delays and fades stay on time.
                withFrameNanos { frameNanos ->
                    val dt = ((frameNanos - lastFrameNanos) / 1_000_000_000f)
                        .coerceAtLeast(0f)
                        .coerceAtMost(0.05f)

                    lastFrameNanos = frameNanos
                    elapsedMs = (frameNanos - startFrameNanos) / 1_000_000L

                    // Entries are replaced with set calls rather than changed in place, because
                    // the state list only notices those and updateParticle returns copies.
                    for (i in particles.indices) {
                        particles[i] = updateParticle(
                            particle = particles[i],
                            deltaSeconds = dt,
                            elapsedMillis = elapsedMs,
                            widthPx = widthPx,
                            heightPx = heightPx,
                            durationMillis = durationMillis
                        )
                    }

                    // The loop ends only after the duration has passed and every started particle
                    // has faded to alpha 0.02 or less; clearing isActive also removes the Canvas
                    // below.
                    val finished = elapsedMs >= durationMillis
                    val anyVisible = particles.any { elapsedMs >= it.startDelayMillis && it.alpha > 0.02f }

                    if (finished && !anyVisible) {
                        isActive = false
                    }
                }
            }
        }

        if (!isActive) return@BoxWithConstraints

        Canvas(modifier = Modifier.fillMaxSize()) {
            // Ascending depth draws nearer, larger particles last so they overlap farther ones.
            val sortedParticles = particles.sortedBy { it.depth }

            for (particle in sortedParticles) {
                if (elapsedMs < particle.startDelayMillis) continue
                if (particle.alpha <= 0.01f) continue

                val depthNow = particle.depth
                // Particles pop in after their delay: at 90 ms spawnGrow is 0.5 and growScale
                // 0.91, reaching the full 1.0 at 180 ms.
                val spawnGrow = ((elapsedMs - particle.startDelayMillis).coerceAtLeast(0L) / 180f)
                    .coerceIn(0f, 1f)
                val growScale = 0.82f + spawnGrow * 0.18f

                // A slow breathing of size; with pulseAmplitude 0.1 the factor swings between 0.9
                // and 1.1.
                val sizePulse = 1f + sin((elapsedMs / 1000f) * particle.pulseSpeed + particle.swayPhase) *
                    particle.pulseAmplitude

                val drawScaleBase = particle.baseScale * depthNow * growScale * sizePulse

                // A fresh floor hit squashes the icon wide and short: impactStretch 0.5 gives
                // factors 1.09 across and 0.93 down before the shared scale is applied.
                val stretchX = ((1f + particle.impactStretch * 0.18f) * drawScaleBase).coerceAtLeast(0.1f)
                val stretchY = ((1f - particle.impactStretch * 0.14f) * drawScaleBase).coerceAtLeast(0.1f)

                // The bitmap is drawn at its unscaled size; depth, scale, pulse and stretch are
                // applied through the canvas transform instead.
                val drawSizePx = particle.baseSizePx.coerceAtLeast(1f)

                val drawW = drawSizePx.toInt()
                val drawH = drawSizePx.toInt()

                val pivotX = drawW / 2f
                val pivotY = drawH / 2f

                val previousSize = this.drawContext.size

                this.drawContext.canvas.save()
                try {
                    // particle.x and y mark the top-left of the icon box; rotation and scale pivot
                    // on the box centre in this translated space, so the icon spins and squashes
                    // in place.
                    this.drawContext.transform.translate(particle.x, particle.y)
                    this.drawContext.transform.rotate(
                        degrees = particle.rotationDeg,
                        pivot = androidx.compose.ui.geometry.Offset(pivotX, pivotY)
                    )
                    this.drawContext.transform.scale(
                        scaleX = stretchX,
                        scaleY = stretchY,
                        pivot = androidx.compose.ui.geometry.Offset(pivotX, pivotY)
                    )

                    drawImage(
                        image = favoriteBitmap,
                        dstOffset = IntOffset.Zero,
                        dstSize = IntSize(drawW, drawH),
                        alpha = particle.alpha
                    )
                } finally {
                    // Restoring in finally keeps one particle's transform from carrying over to
                    // the next even if drawing throws.
                    this.drawContext.canvas.restore()
                    this.drawContext.size = previousSize
                }
            }
        }
    }
}

/**
 * Drawables without an intrinsic size report a non-positive value, so such icons are rendered into
 * a 128 by 128 bitmap.
 */
private fun Drawable.toImageBitmap(): ImageBitmap {
    val width = intrinsicWidth.takeIf { it > 0 } ?: 128
    val height = intrinsicHeight.takeIf { it > 0 } ?: 128

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = AndroidCanvas(bitmap)

    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)

    return bitmap.asImageBitmap()
}

// ------------------------------------------------------------
// CREATE PARTICLES
// ------------------------------------------------------------

fun createFavoriteParticles(
    widthPx: Float,
    heightPx: Float,
    particleCount: Int,
    emissionRect: Rect?
): List<FavoriteParticle> {
    // Seeded from the clock so each run lays particles out differently.
    val random = Random(System.nanoTime())
    val minSide = minOf(widthPx, heightPx)

    return List(particleCount) {
        val baseScale = random.nextFloat(0.82f, 1.16f)
        // Icon size follows the shorter side but stays within 26 to 70 px: a 1080 px side at
        // factor 0.05 gives 54, while a 400 px side gives 15.2 to 28.8, lifted to at least 26.
        val baseSizePx = (minSide * random.nextFloat(0.038f, 0.072f))
            .coerceIn(26f, 70f)

        val depth = random.nextFloat(0.86f, 1.26f)
        // Matches the size updateParticle uses for walls and floor, so start positions keep the
        // whole icon inside horizontally.
        val collisionSizePx = baseSizePx * baseScale * depth

        val startData = createParticleStartData(
            random = random,
            widthPx = widthPx,
            heightPx = heightPx,
            collisionSizePx = collisionSizePx,
            depth = baseScale,
            emissionRect = emissionRect
        )

        FavoriteParticle(
            x = startData.startX,
            y = startData.startY,
            vx = startData.initialVx,
            vy = random.nextFloat(150f, 260f) * baseScale,
            gravity = random.nextFloat(900f, 1280f) * baseScale,
            baseSizePx = baseSizePx,
            depth = depth,
            baseScale = baseScale,
            rotationDeg = random.nextFloat(0f, 360f),
            rotationSpeedDeg = random.nextFloat(-220f, 220f) * baseScale,
            bounceFactor = random.nextFloat(0.48f, 0.68f),
            bouncesRemaining = random.nextInt(2, 5),
            startDelayMillis = random.nextLong(0L, 850L),
            swayAmplitudePx = random.nextFloat(10f, 34f) * baseScale,
            swaySpeed = random.nextFloat(1.4f, 3.2f),
            swayPhase = random.nextFloat(0f, (Math.PI * 2f).toFloat()),
            pulseAmplitude = random.nextFloat(0.03f, 0.11f),
            pulseSpeed = random.nextFloat(1.4f, 3.0f)
        )
    }
}

private fun createParticleStartData(
    random: Random,
    widthPx: Float,
    heightPx: Float,
    collisionSizePx: Float,
    depth: Float,
    emissionRect: Rect?
): ParticleStartData {
    // Without an emission rect, particles spawn across the full width and up to half the overlay
    // height above the top edge, so they arrive staggered.
    if (emissionRect == null) {
        return ParticleStartData(
            startX = random.nextFloat(
                0f,
                (widthPx - collisionSizePx).coerceAtLeast(1f)
            ),
            startY = -collisionSizePx - random.nextFloat(0f, heightPx * 0.5f),
            initialVx = random.nextFloat(-70f, 70f) * depth
        )
    }

    val widthAnchor = emissionRect.center.x
    // The emission band is at least 14% and at most 55% of the overlay width: a 100 px rect on a
    // 1000 px overlay gives max(130, 140) = 140 px.
    val emitRegionWidth = maxOf(
        emissionRect.width * 1.3f,
        widthPx * 0.14f
    ).coerceAtMost(widthPx * 0.55f)

    // Both ends are clamped so the icon fits inside the overlay; when the band is narrower than
    // the icon, maxX falls at or below minX and startX takes minX.
    val minX = (widthAnchor - emitRegionWidth / 2f).coerceIn(0f, (widthPx - collisionSizePx).coerceAtLeast(0f))
    val maxX = (widthAnchor + emitRegionWidth / 2f - collisionSizePx).coerceIn(0f, (widthPx - collisionSizePx).coerceAtLeast(0f))
    val startX = if (maxX <= minX) minX else random.nextFloat(minX, maxX)

    val heightAbove = maxOf(
        emissionRect.height * 1.8f,
        heightPx * 0.10f
    )

    val startY = emissionRect.top - random.nextFloat(
        collisionSizePx * 0.9f,
        heightAbove + collisionSizePx
    )

    // Bias pushes particles outward from the rect centre: with anchor 500, band 140 and icon 50,
    // startX 520 puts the icon centre at 545, giving 45 / 70 ≈ 0.64 and about 51 px/s extra
    // outward before jitter and scaling.
    val xOffsetFromAnchor = ((startX + collisionSizePx / 2f) - widthAnchor) /
            (emitRegionWidth / 2f).coerceAtLeast(1f)

    val directionalBias = xOffsetFromAnchor.coerceIn(-1f, 1f)

    val initialVx = (random.nextFloat(-35f, 35f) + directionalBias * 80f) * depth

    return ParticleStartData(
        startX = startX,
        startY = startY,
        initialVx = initialVx
    )
}

// ------------------------------------------------------------
// UPDATE PARTICLE
// ------------------------------------------------------------

fun updateParticle(
    particle: FavoriteParticle,
    deltaSeconds: Float,
    elapsedMillis: Long,
    widthPx: Float,
    heightPx: Float,
    durationMillis: Long
): FavoriteParticle {
    // Alpha stays 1 for the first 72% of the duration, then falls linearly to 0: with 3000 ms,
    // fading starts at 2160 and alpha is 0.5 at 2580.
    val fadeStart = (durationMillis * 0.72f).toLong()
    val alphaNow = if (elapsedMillis <= fadeStart) {
        1f
    } else {
        1f - ((elapsedMillis - fadeStart).toFloat() /
                (durationMillis - fadeStart).coerceAtLeast(1L))
            .coerceIn(0f, 1f)
    }

    // Squash decays at 3.8 per second, so a full stretch of 1 relaxes in about 0.26 s.
    val impactStretchNow = (particle.impactStretch - deltaSeconds * 3.8f).coerceAtLeast(0f)

    // Particles still waiting keep their start position and speed; only alpha and stretch advance.
    if (elapsedMillis < particle.startDelayMillis) {
        return particle.copy(
            impactStretch = impactStretchNow,
            alpha = alphaNow
        )
    }

    // Sway is added to the horizontal displacement only and never stored in vx, so a wall hit
    // reverses the drift but not the sway.
    val swayOffset = sin(
        (elapsedMillis / 1000f) * particle.swaySpeed + particle.swayPhase
    ) * particle.swayAmplitudePx

    val currentSize = particle.baseSizePx * particle.baseScale * particle.depth

    // Floor and walls are tested against the top-left corner: with currentSize 60 the walls sit at
    // -6 and widthPx - 54, letting the icon poke slightly past each edge.
    val floorY = heightPx - currentSize
    val leftWallX = -currentSize * 0.10f
    val rightWallX = widthPx - currentSize * 0.90f

    var newVx = particle.vx
    var newVy = particle.vy + particle.gravity * deltaSeconds

    var newX = particle.x + (newVx + swayOffset) * deltaSeconds
    var newY = particle.y + newVy * deltaSeconds

    var newBounces = particle.bouncesRemaining
    var newImpactStretch = impactStretchNow

    // A wall hit reverses horizontal speed, keeps 66% of it, and pins x back inside the walls.
    if (newX < leftWallX || newX > rightWallX) {
        newVx = -newVx * 0.66f
        newX = newX.coerceIn(leftWallX, rightWallX)
    }

    if (newY >= floorY) {
        val impactSpeed = abs(newVy)
        newImpactStretch = maxOf(
            newImpactStretch,
            (impactSpeed / 900f).coerceIn(0f, 1f)
        )

        newY = floorY

        // A bounce needs more than 95 px/s of impact speed: a hit at 600 px/s with bounceFactor
        // 0.5 leaves 300 px/s upward. Slower hits, or hits with no bounces left, stop vertical
        // motion and slow the drift by 16%.
        if (newBounces > 0 && impactSpeed > 95f) {
            newVy = -newVy * particle.bounceFactor
            newVx *= 0.92f
            newBounces -= 1
        } else {
            newVy = 0f
            newVx *= 0.84f
        }
    }

    // Once out of bounces and nearly still, the particle rests on the floor
    if (newBounces == 0 && abs(newVy) < 0.1f && abs(newVx) < 8f) {
        newVx = 0f
        newVy = 0f
        newY = floorY
    }

    return particle.copy(
        x = newX,
        y = newY,
        vx = newVx,
        vy = newVy,
        rotationDeg = particle.rotationDeg + particle.rotationSpeedDeg * deltaSeconds,
        bouncesRemaining = newBounces,
        impactStretch = newImpactStretch,
        alpha = alphaNow
    )
}

// ------------------------------------------------------------
// HELPERS
// ------------------------------------------------------------

private fun Rect.clampToBounds(
    widthPx: Float,
    heightPx: Float
): Rect {
    // Each edge is clamped on its own, so the result can shrink to zero size but never reaches
    // beyond the overlay.
    return Rect(
        left = left.coerceIn(0f, widthPx),
        top = top.coerceIn(0f, heightPx),
        right = right.coerceIn(0f, widthPx),
        bottom = bottom.coerceIn(0f, heightPx)
    )
}

/**
 * Maps nextFloat's 0 to 1 range onto from to until; nothing checks that until exceeds from, so a
 * reversed pair returns values between them instead of throwing.
 */
private fun Random.nextFloat(from: Float, until: Float): Float {
    return from + nextFloat() * (until - from)
}
