/*
 * Animation and state helpers for Android views: toggling a group's enabled state, rotating an
 * ImageView's drawable by quarter turns while refitting its scale, circular reveal and hide,
 * delayed actions bound to the view's lifecycle, and animated resizing through layout params. Each
 * animation starts at once and is not returned, so callers cannot cancel it; executeWithDelay
 * returns its Job instead.
 */
package com.android.ilovepdf.ui.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.graphics.rotationMatrix
import androidx.core.view.children
import kotlin.math.hypot
import kotlin.math.max
import android.animation.PropertyValuesHolder
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ViewUtils {
    fun enableDisableViewAndChildren(enabled: Boolean, view: ViewGroup) {
        view.isEnabled = enabled
        // Only direct children change; descendants of nested groups keep their state.
        view.children.forEach {
            it.isEnabled = enabled
        }
    }

    /**
     * Turns the drawable one quarter turn past currentRotation through the image matrix, blending
     * the scale from a fit for the current orientation to a fit for the rotated one.
     */
    fun rotateImage(
        image: ImageView,
        currentRotation: Int,
        padding: Int = 0,
        isClockWise: Boolean = true,
        animate: Boolean = true
    ) {
        // The imageMatrix set in the update listener only takes effect with the MATRIX scale type.
        image.scaleType = ImageView.ScaleType.MATRIX

        val fw = image.drawable.intrinsicWidth.toFloat()
        val fh = image.drawable.intrinsicHeight.toFloat()
        val fwA = image.measuredWidth.toFloat() - padding
        val fhA = image.measuredHeight.toFloat() - padding
        // Normalised so 450 becomes 90; a negative value stays negative and is rejected by the
        // check below.
        val currentRotation = currentRotation % 360
        // From 270 the target is 360 rather than 0, so the animation keeps turning forward instead
        // of sweeping back through 180 and 90.
        val endRotation = if (currentRotation == 270) 360F else currentRotation + 90F

        if (currentRotation !in listOf(0, 90, 180, 270)) {
            throw UnsupportedOperationException("rotation can 0, 90, 180 or 270. $currentRotation is unsupported")
        }

        // Scales that fit the drawable into the available area before and after the rotation
        val scaleFrom: Float
        val scaleTo: Float
        // At 90 or 270 the drawable shows sideways, so the starting fit uses the opposite
        // dimension. For example, in a 400x600 area a 200x100 drawable at 90 starts at 400/100 = 4
        // and ends at 400/200 = 2.
        if (currentRotation == 90 || currentRotation == 270) {
            if (fhA > fwA) {
                scaleFrom = fwA / fh
                scaleTo = fwA / fw
            } else {
                scaleFrom = fhA / fw
                scaleTo = fhA / fh
            }
        } else {
            // Upright at 0 or 180, the drawable starts fitted by its own dimension and ends fitted
            // by the swapped one, each against the shorter side of the area.
            if (fhA > fwA) {
                scaleFrom = fwA / fw
                scaleTo = fwA / fh
            } else {
                scaleFrom = fhA / fh
                scaleTo = fhA / fw
            }
        }
        // When animate is false the animator runs from 1 to 1, so every update applies the final
        // rotation and scale.
        ValueAnimator.ofFloat(if (animate) 0F else 1F, 1F).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = image.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                // A linear blend of the two fits; progress 0.5 with scales 4 and 2 gives 3.
                val scale = scaleFrom * (1 - progress) + scaleTo * progress
                val mCurrentMatrix = Matrix()
                mCurrentMatrix.postScale(0.5F, 0.5F, fw / 2, fw / 2)
                mCurrentMatrix.set(
                    rotationMatrix(
                        (currentRotation * (1 - progress) + endRotation * progress) * if (isClockWise) 1 else -1,
                        fw / 2,
                        fh / 2
                    )
                )
                mCurrentMatrix.postScale(scale, scale, fw / 2, fh / 2)
                // Moves the drawable's centre onto the view's centre, using the full measured size
                // rather than the padded area.
                mCurrentMatrix.postTranslate(
                    -(fw - image.measuredWidth) / 2,
                    -(fh - image.measuredHeight) / 2
                )
                image.imageMatrix = mCurrentMatrix
            }
        }.start()
    }

    /**
     * Either reveals the view with a circle growing from its centre, or shrinks that circle to
     * nothing, then sets the view GONE and calls onHidden.
     */
    fun centerCircularRevealVisibility(
        view: View,
        shouldReveal: Boolean,
        onHidden: () -> Unit = {}
    ) {
        if (shouldReveal) {
            val centreX = view.width / 2
            val centreY = view.height / 2
            // The full diagonal, for example hypot(300, 400) = 500, is more than the distance from
            // the centre to any corner, so the final circle covers the whole view.
            val radius =
                hypot(view.width.toDouble(), view.height.toDouble()).toInt()

            // The view is made visible before the animation starts so the first frames draw; the
            // listener sets it again on start.
            view.visibility = View.VISIBLE
            ViewAnimationUtils.createCircularReveal(
                view,
                centreX,
                centreY,
                0f,
                radius.toFloat()
            ).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        view.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }.start()
        } else {
            // Starts from the larger side, for example 400 for a 300x400 view, which reaches past
            // the corners because the half-diagonal is 250.
            val radius = max(view.width, view.height)
            ViewAnimationUtils.createCircularReveal(
                view,
                view.width / 2,
                view.height / 2,
                radius.toFloat(),
                0f
            ).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    // GONE and onHidden run only on end, not on cancel.
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                        onHidden()
                    }
                })
            }.start()
        }
    }
}

/**
 * Runs action after the delay in the coroutine scope of the view tree's lifecycle, so the action
 * is dropped if that lifecycle is destroyed first. It returns null and schedules nothing when no
 * lifecycle owner is found for the view.
 */
fun View.executeWithDelay(
    durationInMillis: Long,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    action: () -> Unit
): Job? {
    val lifecycleOwner = findViewTreeLifecycleOwner() ?: return null
    return lifecycleOwner.lifecycle.coroutineScope.launch(dispatcher) {
        delay(durationInMillis)
        action()
    }
}

/**
 * These keys only label the two animated values inside the ValueAnimator; they are not View
 * properties.
 */
private const val HEIGHT_PROPERTY = "HEIGHT_PROPERTY"
private const val WIDTH_PROPERTY = "WIDTH_PROPERTY"

/**
 * Animates the layout params from the view's current laid-out size to the new size over 200 ms; a
 * view not yet laid out starts from 0.
 */
fun changeViewSizeWithAnimation(view: View, newHeight: Int, newWidth: Int) {
    val propertyHeightValueHolder =
        PropertyValuesHolder.ofInt(HEIGHT_PROPERTY, view.height, newHeight)
    val propertyWidthValueHolder = PropertyValuesHolder.ofInt(WIDTH_PROPERTY, view.width, newWidth)

    val animator = ValueAnimator()
    animator.setValues(propertyHeightValueHolder, propertyWidthValueHolder)
    animator.duration = 200L
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.addUpdateListener {
        val layoutParams = view.layoutParams
        layoutParams.height = it.getAnimatedValue(HEIGHT_PROPERTY) as Int
        layoutParams.width = it.getAnimatedValue(WIDTH_PROPERTY) as Int
        // Reassigning layoutParams requests a new layout each frame; changing the fields alone
        // would not.
        view.layoutParams = layoutParams
    }
    animator.start()
}
