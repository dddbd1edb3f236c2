/*
 * Moves and resizes this view to cover another view with a short animation, as a sliding marker
 * for the selected section. selectView animates x, y, width and height from this view's current
 * values to the target's over 200 ms, and on every frame writes the size into the layout params
 * and the position into x and y.
 */
package com.android.ilovepdf.ui.views

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class SectionSelectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_DURATION = 200L

        private const val X_PROPERTY = "X"
        private const val Y_PROPERTY = "Y"
        private const val WIDTH_PROPERTY = "WIDTH"
        private const val HEIGHT_PROPERTY = "HEIGHT"
    }

    /**
     * Target x and y are offsets inside the target's parent, so this view lines up with it only
     * when both share the same parent coordinates.
     */
    fun selectView(targetView: View) {

        val propertyBoundsX = PropertyValuesHolder.ofFloat(X_PROPERTY, x, targetView.x)
        val propertyBoundsY = PropertyValuesHolder.ofFloat(Y_PROPERTY, y, targetView.y)
        val propertyBoundsWidth =
            PropertyValuesHolder.ofInt(WIDTH_PROPERTY, width, targetView.width)
        val propertyBoundsHeight =
            PropertyValuesHolder.ofInt(HEIGHT_PROPERTY, height, targetView.height)

        // A plain ValueAnimator drives the four values together; the names are only lookup keys
        // for getAnimatedValue, and reassigning the params each frame requests a new layout so the
        // size change shows.
        ValueAnimator().apply {

            setValues(
                propertyBoundsX,
                propertyBoundsY,
                propertyBoundsWidth,
                propertyBoundsHeight
            )

            duration = DEFAULT_DURATION
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                val layoutParams = layoutParams.also {
                    it.height = animator.getAnimatedValue(HEIGHT_PROPERTY) as Int
                    it.width = animator.getAnimatedValue(WIDTH_PROPERTY) as Int
                }

                setLayoutParams(layoutParams)

                setX(animator.getAnimatedValue(X_PROPERTY) as Float)
                setY(animator.getAnimatedValue(Y_PROPERTY) as Float)
            }
        }.run { start() }
    }
}
