/*
 * Hosts a Compose-drawn circular chart inside a classic Android View. Each added series becomes a
 * RuntimeSeries whose position, visibility and color are snapshot state. Content maps every series
 * to a DrawSeries and passes it, with the angle, gravity and padding settings, to
 * CircularChartCanvas, so any state change redraws the chart. Events run as coroutines on the main
 * dispatcher: each waits its delay, then animates or snaps a series' position. Reset, delete and
 * detach cancel those coroutines before touching the series.
 */
package com.solsatro.circularchart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.Interpolator

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.solsatro.circularchart.charts.SeriesItem
import com.solsatro.circularchart.events.CircularChartEvent

import kotlin.math.abs
import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Classic Android View facade for Circular Chart Compose.
 *
 * Rendering is delegated to [CircularChartCanvas].
 */
@Suppress("unused", "UnusedPrivateMember", "UnusedPrivateProperty")
class CircularChartView : AbstractComposeView {
    /**
     * readAttributes picks a constant by using the raw XML integer as an index into entries, so
     * reordering these constants changes which gravity an attribute value selects, and an
     * out-of-range value throws.
     */
    enum class HorizGravity {
        GRAVITY_HORIZONTAL_LEFT,
        GRAVITY_HORIZONTAL_CENTER,
        GRAVITY_HORIZONTAL_RIGHT,
        GRAVITY_HORIZONTAL_FILL,
    }

    /**
     * Indexed by XML integer the same way as HorizGravity, so the declaration order matters here
     * too.
     */
    enum class VertGravity {
        GRAVITY_VERTICAL_TOP,
        GRAVITY_VERTICAL_CENTER,
        GRAVITY_VERTICAL_BOTTOM,
        GRAVITY_VERTICAL_FILL,
    }

    /**
     * A snapshot list, so adding or clearing series recomposes Content.
     */
    private val series = mutableStateListOf<RuntimeSeries>()
    /**
     * SupervisorJob keeps one failing animation from cancelling the others; only the children are
     * ever cancelled, so the scope stays usable after a reset or a detach.
     */
    private val animationScope = CoroutineScope(SupervisorJob() + AndroidUiDispatcher.Main)

    /**
     * Pixel width read with getDimension; addSeries gives it to series that arrive with a negative
     * line width.
     */
    private var defaultLineWidth = DEFAULT_LINE_WIDTH
    private var totalAngle by mutableFloatStateOf(FULL_CIRCLE)
    private var rotateAngle by mutableFloatStateOf(0f)
    private var verticalGravity by mutableStateOf(VertGravity.GRAVITY_VERTICAL_CENTER)
    private var horizontalGravity by mutableStateOf(HorizGravity.GRAVITY_HORIZONTAL_CENTER)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * readAttributes must run before createPreviewSeries so that the preview series use the XML
     * line width.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        readAttributes(context, attrs)
        createPreviewSeries()
    }

    /**
     * Only totalAngle is range-checked, and an XML value outside 1..360 also throws here;
     * rotateAngle is taken as is.
     */
    fun configureAngles(totalAngle: Int, rotateAngle: Int) {
        require(totalAngle in 1..360) { "Total angle must be in 1..360" }
        this.totalAngle = totalAngle.toFloat()
        this.rotateAngle = rotateAngle.toFloat()
    }

    /**
     * Changes the caller's SeriesItem in place when its width is negative. The returned index is
     * what events and moveTo take, e.g. 0 for the first series and 1 for the second.
     */
    fun addSeries(seriesItem: SeriesItem): Int {
        if (seriesItem.lineWidth < 0f) {
            seriesItem.lineWidth = defaultLineWidth
        }
        series += RuntimeSeries(seriesItem)
        return series.lastIndex
    }

    fun addEvent(event: CircularChartEvent) {
        // The index is checked now, so a bad index throws at the call site instead of inside the
        // coroutine.
        val runtimeSeries = requireSeries(event.indexPosition)
        animationScope.launch {
            delay(event.delay)
            runtimeSeries.animateTo(event)
        }
    }

    fun moveTo(index: Int, position: Float) {
        addEvent(CircularChartEvent.Builder(position).setIndex(index).build())
    }

    fun moveTo(index: Int, position: Float, duration: Int) {
        // A zero duration snaps right away without a coroutine; any other value, negative
        // included, goes through resolveDuration when the event runs.
        if (duration == 0) {
            requireSeries(index).snapTo(position)
        } else {
            addEvent(CircularChartEvent.Builder(position).setIndex(index).setDuration(duration.toLong()).build())
        }
    }

    fun executeReset() {
        // Cancelling first keeps delayed events that are still pending from moving series after
        // they are reset.
        animationScope.coroutineContext.cancelChildren()
        series.forEach(RuntimeSeries::reset)
    }

    fun deleteAll() {
        // After clearing, every index returned by addSeries is invalid until series are added
        // again.
        animationScope.coroutineContext.cancelChildren()
        series.clear()
    }

    fun isEmpty(): Boolean = series.isEmpty()

    fun setVertGravity(vertGravity: VertGravity) {
        verticalGravity = vertGravity
    }

    fun setHorizGravity(horizGravity: HorizGravity) {
        horizontalGravity = horizGravity
    }

    override fun onDetachedFromWindow() {
        // Stops pending and running animations; positions stay where they are when cancelled.
        animationScope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    @Composable
    override fun Content() {
        // Reading the series list and the state fields here subscribes this composition to them.
        CircularChartCanvas(
            series.map(RuntimeSeries::drawSeries),
            Modifier.fillMaxSize(),
            totalAngle,
            rotateAngle,
            verticalGravity.toComposeGravity(),
            horizontalGravity.toComposeGravity(),
            ChartPadding(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                paddingRight.toFloat(),
                paddingBottom.toFloat(),
            ),
        )
    }

    private fun requireSeries(index: Int): RuntimeSeries {
        require(index in series.indices) { "Invalid index: $index. Series count: ${series.size}" }
        return series[index]
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Without attributes the field defaults stay in place.
        if (attrs == null) return
        val styled = context.theme.obtainStyledAttributes(attrs, R.styleable.CircularChart, 0, 0)
        try {
            defaultLineWidth = styled.getDimension(R.styleable.CircularChart_dv_lineWidth, DEFAULT_LINE_WIDTH)
            configureAngles(
                totalAngle = styled.getInt(R.styleable.CircularChart_dv_totalAngle, FULL_CIRCLE.toInt()),
                rotateAngle = styled.getInt(R.styleable.CircularChart_dv_rotateAngle, 0),
            )
            verticalGravity = VertGravity.entries[
                styled.getInt(
                    R.styleable.CircularChart_dv_arc_gravity_vertical,
                    VertGravity.GRAVITY_VERTICAL_CENTER.ordinal,
                )
            ]
            horizontalGravity = HorizGravity.entries[
                styled.getInt(
                    R.styleable.CircularChart_dv_arc_gravity_horizontal,
                    HorizGravity.GRAVITY_HORIZONTAL_CENTER.ordinal,
                )
            ]
        } finally {
            // In finally, so the array is recycled even when configureAngles or an entries lookup
            // throws.
            styled.recycle()
        }
    }

    private fun createPreviewSeries() {
        // Sample data is drawn only in the layout editor, never at runtime.
        if (!isInEditMode) return
        // A grey full track from 0 to 100, then a red series at 25, i.e. a quarter of it.
        addSeries(SeriesItem.Builder(Color.rgb(218, 218, 218)).setRange(0f, 100f, 100f).setLineWidth(defaultLineWidth).build())
        addSeries(SeriesItem.Builder(Color.rgb(255, 64, 64)).setRange(0f, 100f, 25f).setLineWidth(defaultLineWidth).build())
    }

    /**
     * Pairs a series' fixed SeriesItem with the animated state the canvas draws.
     */
    private class RuntimeSeries(private val item: SeriesItem) {
        private var position by mutableFloatStateOf(item.initialValue)
        private var visibility by mutableFloatStateOf(if (item.initialVisibility) 1f else 0f)
        private var color by mutableStateOf(ComposeColor(item.color))

        /**
         * Rebuilt on every read from the current state values.
         */
        val drawSeries: DrawSeries
            get() = item.toDrawSeries(
                position,
                visibility,
                color,
            )

        suspend fun animateTo(event: CircularChartEvent) {
            val startPosition = position
            val targetPosition = event.endPosition
            val durationMillis = event.duration.resolveDuration(startPosition, targetPosition, item)
            // Skips animating when the resolved time is zero or the move is below
            // MIN_POSITION_DELTA, e.g. 50.0 to 50.005.
            if (durationMillis == 0L || abs(targetPosition - startPosition) < MIN_POSITION_DELTA) {
                snapTo(targetPosition)
                return
            }
            // Suspends until the tween ends, writing every frame's value into position;
            // cancellation leaves the last value written.
            animate(
                initialValue = startPosition,
                targetValue = targetPosition,
                animationSpec = tween(
                    durationMillis = durationMillis.toInt(),
                    easing = event.interpolator.asEasing(item.interpolator),
                ),
            ) { value, _ ->
                position = value
            }
        }

        fun snapTo(value: Float) {
            position = value
        }

        /**
         * Restores all three state values to those of the SeriesItem, so a reset chart looks the
         * same as when the series was added.
         */
        fun reset() {
            position = item.initialValue
            visibility = if (item.initialVisibility) 1f else 0f
            color = ComposeColor(item.color)
        }
    }

    companion object {
        private const val DEFAULT_LINE_WIDTH = 30f
        private const val FULL_CIRCLE = 360f
        private const val MIN_POSITION_DELTA = 0.01f
    }
}

/**
 * A non-negative duration is used as is; a negative one scales the series'
 * spin duration by the share of its value range that is travelled.
 */
private fun Long.resolveDuration(start: Float, target: Float, item: SeriesItem): Long {
    if (this >= 0L) return this
    // Clamping to 0.01 avoids dividing by zero or by a negative number when maxValue is not above
    // minValue. Example: range 0..100, spinDuration 5000, moving 0 to 25 gives 5000 × 0.25 = 1250
    // ms.
    val range = (item.maxValue - item.minValue).coerceAtLeast(0.01f)
    return (item.spinDuration * (abs(target - start) / range)).roundToLong()
}

private fun Interpolator?.asEasing(fallback: Interpolator? = null): Easing {
    // Prefers the event's interpolator, then the series' own, and uses FastOutSlowInEasing only
    // when both are null.
    val interpolator = this ?: fallback ?: return FastOutSlowInEasing
    // Wraps the Android interpolator's getInterpolation as a Compose Easing function.
    return Easing(interpolator::getInterpolation)
}

/**
 * An exhaustive when, so adding a VertGravity constant won't compile until it is mapped here.
 */
private fun CircularChartView.VertGravity.toComposeGravity(): CircularChartVerticalGravity = when (this) {
    CircularChartView.VertGravity.GRAVITY_VERTICAL_TOP -> CircularChartVerticalGravity.Top
    CircularChartView.VertGravity.GRAVITY_VERTICAL_CENTER -> CircularChartVerticalGravity.Center
    CircularChartView.VertGravity.GRAVITY_VERTICAL_BOTTOM -> CircularChartVerticalGravity.Bottom
    CircularChartView.VertGravity.GRAVITY_VERTICAL_FILL -> CircularChartVerticalGravity.Fill
}

/**
 * Same one-to-one mapping for horizontal gravity.
 */
private fun CircularChartView.HorizGravity.toComposeGravity(): CircularChartHorizontalGravity = when (this) {
    CircularChartView.HorizGravity.GRAVITY_HORIZONTAL_LEFT -> CircularChartHorizontalGravity.Left
    CircularChartView.HorizGravity.GRAVITY_HORIZONTAL_CENTER -> CircularChartHorizontalGravity.Center
    CircularChartView.HorizGravity.GRAVITY_HORIZONTAL_RIGHT -> CircularChartHorizontalGravity.Right
    CircularChartView.HorizGravity.GRAVITY_HORIZONTAL_FILL -> CircularChartHorizontalGravity.Fill
}
