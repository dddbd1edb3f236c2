/*
 * Animates a quarter turn of an ImageView's bitmap and resizes the view to fit given bounds on
 * every frame. A call with an id that is still running is dropped until that animation ends. The
 * drawable's bitmap is shrunk once in the background. A ValueAnimator started on the main thread
 * then drives the frames: each rotated bitmap is built on Dispatchers.Default and posted back to
 * the main thread, where counters discard frames that arrive out of order.
 */
package com.android.ilovepdf.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RotateImageAnimation {

    companion object {
        /**
         * A single shared object, so runningJobs and the mutex apply across all callers that use
         * it.
         */
        val instance: RotateImageAnimation = RotateImageAnimation()
    }

    private val mutex = Mutex()
    private val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * Ids of animations between the call and onAnimationEnd.
     */
    private val runningJobs = mutableListOf<String>()

    fun rotateImageViewAnimated(
        id: String,
        imageView: ImageView,
        maxWidth: Int,
        maxHeight: Int,
        duration: Long,
        onStartAnimation: () -> Unit,
        onEndAnimation: () -> Unit
    ) {
        // A call whose id is already in runningJobs is ignored. The id is added here and
        // removed in onAnimationEnd.
        if (runningJobs.contains(id)) return
        runningJobs.add(id)

        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            // A drawable that is not a BitmapDrawable frees the id and returns, and neither
            // callback runs.
            val originalDrawable = (imageView.drawable as? BitmapDrawable) ?: run {
                withContext(Dispatchers.Main) { runningJobs.remove(id) }
                return@launch
            }
            val originalBitmap = originalDrawable.bitmap

            // A downscaled copy keeps the per-frame rotation cheap
            val bitmap = resizeBitmap(originalBitmap, 0.3F)
            // Frame numbers; the UI update skips any frame older than the one already shown, and
            // every frame once the animation has ended
            var requestedFrame = 0
            // Shared by every update coroutine and the end listener.
            var shownFrame = 0

            // Animates the angle from 0 to 90 degrees, so the image ends a quarter turn clockwise.
            val animator = ValueAnimator.ofFloat(0f, 90f).apply {
                this.duration = duration
                interpolator = AccelerateDecelerateInterpolator()

                addUpdateListener { animation ->
                    val frame = ++requestedFrame
                    val rotation = animation.animatedValue as Float
                    // Each update starts its own coroutine, so frames can finish in any order.
                    CoroutineScope(Dispatchers.Default).launch {
                        val matrix = Matrix().apply { postRotate(rotation) }
                        val rotatedBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )

                        // Past 45 degrees the image is treated as turned, so width and height swap
                        val aspectRatio = if (rotation < 45f) {
                            bitmap.width.toFloat() / bitmap.height
                        } else {
                            bitmap.height.toFloat() / bitmap.width
                        }

                        val newWidth: Int
                        val newHeight: Int
                        // For example, a 300x200 bitmap at 30 degrees gives 1.5, so newWidth is
                        // maxWidth 600 and newHeight is 400. At 60 degrees it gives about 0.667,
                        // so newHeight is maxHeight 300 and newWidth is 200.
                        if (aspectRatio > 1f) {
                            newWidth = maxWidth
                            newHeight = (maxWidth / aspectRatio).roundToInt()
                        } else {
                            newHeight = maxHeight
                            newWidth = (maxHeight * aspectRatio).roundToInt()
                        }

                        // Clamps the result to the bounds. In the 30-degree case, a maxHeight of
                        // 300 cuts the height of 400 down to 300.
                        val finalWidth = min(maxWidth, newWidth)
                        val finalHeight = min(maxHeight, newHeight)

                            // The lock only covers posting the block to the main thread, while the
                            // frame check runs later inside that block.
                            mutex.withLock {
                                uiScope.launch {
                                    if (frame < shownFrame) return@launch
                                    shownFrame = frame
                                    val layoutParams = imageView.layoutParams
                                    layoutParams.width = finalWidth
                                    layoutParams.height = finalHeight
                                    imageView.setImageBitmap(rotatedBitmap)
                                }
                            }

                    }



                }
            }

            // Runs on the main thread when start() is called.
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onStartAnimation.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Pending frames then fail the check, so none replaces the view after the end.
                    shownFrame = Int.MAX_VALUE
                    runningJobs.remove(id)
                    onEndAnimation.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })

            // Waits between 10 and 49 ms, because the upper bound is exclusive. The animator is
            // then started on the main thread.
            delay(Random.nextLong(10, 50))
            withContext(Dispatchers.Main) { animator?.start() }
        }
    }

    private fun resizeBitmap(originalBitmap: Bitmap, scale: Float): Bitmap {
        // At a scale of 0.3, a 1000x800 bitmap becomes 300x240, and toInt truncates any fraction.
        return Bitmap.createScaledBitmap(
            originalBitmap,
            (originalBitmap.width * scale).toInt(),
            (originalBitmap.height * scale).toInt(),
            true
        )
    }
}
