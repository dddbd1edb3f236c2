/*
 * Describes one animation step for a circular chart series, assembled through the nested Builder.
 * Callers pass the end position to the Builder constructor, chain the optional setters, then call
 * build(); the private constructor copies each builder value into read-only properties. Any value
 * left unset keeps its builder default: delay 0, index -1, no interpolator, and DURATION_AUTO for
 * the duration.
 */
package com.solsatro.circularchart.events

import android.view.View
import android.view.animation.Interpolator
import com.solsatro.circularchart.charts.CircularChartDrawEffect

class CircularChartEvent private constructor(builder: Builder) {
        val endPosition: Float = builder.endPosition
        val indexPosition:Int = builder.index
        val delay: Long = builder.delay
        val duration: Long = builder.duration
        val interpolator:Interpolator? = builder.interpolator
        /**
         * An event built from an end position moves its series: no draw effect, no linked views to
         * fade.
         */
        val eventType: EventType = EventType.EVENT_MOVE
        val effectType: CircularChartDrawEffect.EffectType? = null
        val linkedViews: List<View> = emptyList()
        /**
         * Mirrors duration, so it is also DURATION_AUTO (-1) when no duration was set.
         */
        val fadeDuration: Long = duration

        enum class EventType { EVENT_SHOW, EVENT_HIDE, EVENT_MOVE }

        class Builder (val endPosition:Float){
            internal var delay:Long = 0L
            internal var interpolator: Interpolator? = null
            internal var index:Int = -1
            /**
             * setDuration stores any Long unchecked, so only -1 matches the DURATION_AUTO
             * sentinel.
             */
            internal var duration:Long = DURATION_AUTO

            fun setIndex(indexPosition:Int):Builder {
                index = indexPosition
                return this
            }

            fun setDelay(delay:Long):Builder {
                this.delay = delay
                return this
            }

            fun setDuration(duration:Long):Builder {
                this.duration = duration
                return this
            }

            fun setInterpolator(interpolator: Interpolator?):Builder {
                this.interpolator = interpolator
                return this
            }

            fun build(): CircularChartEvent = CircularChartEvent(this)
        }
        companion object {
            const val DURATION_AUTO:Long = -1L
        }
}
