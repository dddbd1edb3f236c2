package com.solsatro.circularchart.charts

import android.view.animation.Interpolator

/**
 * One arc of a [com.solsatro.circularchart.CircularChartView], made with [Builder]. Colors are
 * ARGB ints; a negative [lineWidth] means unset, and the view replaces it with its own width.
 */
class SeriesItem private constructor(builder: Builder) {
    val color: Int = builder.color
    val secondaryColor: Int = builder.secondaryColor
    val tertiaryColor: Int = builder.tertiaryColor
    val minValue: Float = builder.minValue
    val maxValue: Float = builder.maxValue
    val initialValue: Float = builder.initialValue
    var lineWidth: Float = builder.lineWidth
    val initialVisibility: Boolean = builder.initialVisibility
    val spinClockwise: Boolean = builder.spinClockwise
    val roundCap: Boolean = builder.roundCap
    val spinDuration: Long = builder.spinDuration
    val interpolator: Interpolator? = builder.interpolator

    class Builder(internal val color: Int) {
        internal var secondaryColor: Int = 0
        internal var tertiaryColor: Int = 0
        internal var minValue: Float = 0f
        internal var maxValue: Float = 100f
        internal var initialValue: Float = 0f
        internal var lineWidth: Float = -1f
        internal var initialVisibility: Boolean = true
        internal var spinClockwise: Boolean = true
        internal var roundCap: Boolean = true
        internal var spinDuration: Long = DEFAULT_SPIN_DURATION
        internal var interpolator: Interpolator? = null

        fun setRange(minValue: Float, maxValue: Float, initialValue: Float): Builder {
            require(minValue < maxValue) { "minValue must be below maxValue" }
            this.minValue = minValue
            this.maxValue = maxValue
            this.initialValue = initialValue
            return this
        }

        fun setLineWidth(lineWidth: Float): Builder {
            this.lineWidth = lineWidth
            return this
        }

        fun build(): SeriesItem = SeriesItem(this)
    }

    companion object {
        /** Time to travel the whole value range when an event leaves its duration on auto. */
        const val DEFAULT_SPIN_DURATION: Long = 5000L
    }
}
