// Stand-in for androidx.ink:ink-strokes (not served here): stroke inputs kept as a list of points.
package androidx.ink.strokes

import androidx.ink.brush.Brush
import androidx.ink.brush.InputToolType

class StrokeInput {
    var x = 0f
        private set
    var y = 0f
        private set
    var elapsedTimeMillis = 0L
        private set
    var toolType: InputToolType = InputToolType.STYLUS
        private set

    fun update(x: Float, y: Float, elapsedTimeMillis: Long, toolType: InputToolType) {
        this.x = x
        this.y = y
        this.elapsedTimeMillis = elapsedTimeMillis
        this.toolType = toolType
    }
}

open class StrokeInputBatch internal constructor() {
    internal val inputs = ArrayList<StrokeInput>()
    val size: Int get() = inputs.size
}

class MutableStrokeInputBatch : StrokeInputBatch() {
    @Deprecated("Prefer add(type, x, y, elapsedTimeMillis)")
    fun add(input: StrokeInput): MutableStrokeInputBatch = apply {
        inputs += StrokeInput().also { it.update(input.x, input.y, input.elapsedTimeMillis, input.toolType) }
    }
}

class Stroke(val brush: Brush, val inputs: StrokeInputBatch)
