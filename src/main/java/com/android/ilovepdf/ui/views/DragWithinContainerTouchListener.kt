/*
 * Lets the user drag a view inside a FrameLayout while keeping it a fixed margin from the
 * container's edges. Each move offsets the view by the pointer's distance from the down point and
 * slightly enlarges and fades it. ACTION_UP restores its size and opacity. Bounds are read from
 * the container on the first touch and then kept.
 */
package com.android.ilovepdf.ui.views

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

internal class DragWithinContainerTouchListener(
    private val viewToDrag: View,
    private val container: FrameLayout
) : View.OnTouchListener {

    /**
     * Cached from the container on the first touch by setupBounds; they are not refreshed if the
     * container later moves or resizes.
     */
    private var startBounds: Float? = null
    private var endBounds: Float? = null
    private var topBounds: Float? = null
    private var bottomBounds: Float? = null

    /**
     * Minimum gap in pixels between the dragged view and each container edge.
     */
    private val margin = 50

    private var xDown = 0f
    private var yDown = 0f
    private var xMove = 0f
    private var yMove = 0f


    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {

        setupBounds()


        when (motionEvent?.action) {

            MotionEvent.ACTION_DOWN -> {
                xDown = motionEvent.x
                yDown = motionEvent.y
            }
            MotionEvent.ACTION_MOVE -> {

                viewToDrag.scaleX = 1.2f
                viewToDrag.scaleY = 1.2f
                viewToDrag.alpha = 0.9f

                xMove = motionEvent.x
                yMove = motionEvent.y


                // The offset is measured from the ACTION_DOWN point, not from the previous move
                // event.
                val dX = xMove - xDown
                val dY = yMove - yDown

                var newX = viewToDrag.x + dX
                var newY = viewToDrag.y + dY


                // Example with startBounds 0, a 1000 px container and a 200 px view: newX below 50
                // becomes 50, and a right edge past 950 puts newX at 1000 - 50 - 200 = 750.
                if (newX < startBounds!! + margin) newX = margin.toFloat()
                if (newX + viewToDrag.width > endBounds!! - margin) newX =
                    endBounds!! - margin - viewToDrag.width

                if (newY < topBounds!! + margin) newY = margin.toFloat()
                if (newY + viewToDrag.height > bottomBounds!! - margin) newY =
                    bottomBounds!! - margin - viewToDrag.height

                viewToDrag.x = newX
                viewToDrag.y = newY
            }
            MotionEvent.ACTION_UP -> {

                viewToDrag.scaleX = 1.0f
                viewToDrag.scaleY = 1.0f
                viewToDrag.alpha = 1.0f


            }
        }
        // Returns true for every event so this listener keeps receiving the move and up events of
        // the gesture.
        return true
    }

    private fun setupBounds() {
        // Checked so that the container is measured only once, on the first touch.
        if (startBounds == null || endBounds == null || topBounds == null || bottomBounds == null) {
            startBounds = container.x
            endBounds = container.width.toFloat()

            topBounds = container.y
            bottomBounds = container.height.toFloat()
        }
    }
}
