/*
 * Stacks two images in a FrameLayout, with a divider line and circle that the user drags sideways
 * over the foreground image. Touch moves on the foreground update sliderPosition, an x coordinate
 * within this view. updateSlider then places the line and circle at that position and sets the
 * foreground's clip ratio from it. The foreground view in the layout must be a ClippedImageView,
 * or the cast in updateSlider throws. Each size change resets the slider to the horizontal centre,
 * and Glide loads both images from resource ids.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.ilovepdf.R
import com.bumptech.glide.Glide
import kotlin.math.abs

class ImageSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var imageViewForeground: ImageView
    private val imageViewBackground: ImageView
    private lateinit var draggableLine: View
    private val draggableCircle: TextView

    private var sliderPosition: Float = 0f

    private var initialTouchX = 0f
    private var initialTouchY = 0f

    private val maxSliderPosition: Int by lazy { width - draggableLine.width }
    private val minSliderPosition: Float by lazy { 0f }

    /**
     * Lazily read on first use, so both values keep the foreground's bounds from that moment on.
     */
    private val imageViewStartX: Float by lazy { imageViewForeground.left.toFloat() }
    private val imageViewEndX: Float by lazy { imageViewForeground.right.toFloat() }

    init {
        inflate(context, R.layout.image_slider, this)

        imageViewForeground = findViewById(R.id.imageViewForeground)
        imageViewBackground = findViewById(R.id.imageViewBackground)
        draggableLine = findViewById(R.id.draggableLine)
        draggableCircle = findViewById(R.id.circularView)

        imageViewForeground.setOnTouchListener(DraggableTouchListener())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Resets to the centre on every size change: a width of 1080 gives 540.
        sliderPosition = w / 2f


        // Posted so the line, the circle and the foreground have sizes from layout before
        // updateSlider reads them.
        post {
            updateSlider()
        }
    }

    private fun updateSlider() {
        // Centres each marker on sliderPosition: a 4 px line at position 540 gets x = 538.
        draggableLine.x = sliderPosition - draggableLine.width / 2f
        draggableCircle.x = sliderPosition - draggableCircle.width / 2f

        // Calculate clip ratio and update ClippedImageView
        val clipRatio = (sliderPosition - imageViewStartX) / imageViewForeground.width
        // The ratio is the slider's offset from the foreground's left edge divided by its width.
        // For example, left 0, width 1080 and slider 540 give 0.5.
        val clippedImageView = imageViewForeground as ClippedImageView
        clippedImageView.clipRatio = clipRatio
        invalidate()
    }

    fun setupBackgroundImage(image: Int) {
        // Glide.with(this) ties the load request to this view.
        Glide.with(this)
            .load(image)
            .into(imageViewBackground)
    }

    fun setupForegroundImage(image: Int) {
        Glide.with(this)
            .load(image)
            .into(imageViewForeground)
    }

    /**
     * Inner, so it can write the outer view's sliderPosition and touch coordinates.
     */
    private inner class DraggableTouchListener : OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialTouchX = event.x
                    initialTouchY = event.y
                    // Stops ancestors from intercepting the gesture once a drag starts on the
                    // foreground.
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.x - initialTouchX
                    val deltaY = event.y - initialTouchY

                    // If user is moving vertically (scrolling)
                    if (abs(deltaY) > abs(deltaX) && abs(deltaY) > 100) {
                        // A move that is mostly vertical and more than 100 px from the down point
                        // hands the gesture back to the parent, so a vertical scroll can take
                        // over. initialTouchY is set only on down, so deltaY keeps counting from
                        // there.
                        parent.requestDisallowInterceptTouchEvent(false)
                    }

                    // deltaX is the change since the previous event, because initialTouchX is
                    // updated after each move. From 540, a move from x = 200 to x = 230 gives 570,
                    // clamped to the foreground's left and right edges.
                    sliderPosition = (sliderPosition + deltaX).coerceIn(imageViewStartX, imageViewEndX)
                    updateSlider()
                    initialTouchX = event.x
                }

            }
            // Consuming every event keeps later move and up events coming to this listener.
            return true
        }
    }
}
