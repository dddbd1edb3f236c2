// Stand-in for androidx.ink:ink-brush (not served here): brushes as plain values (family, colour, size, smoothing),
// drawn by the CanvasStrokeRenderer stand-in.
package androidx.ink.brush

class BrushFamily internal constructor(val id: String)

class Brush private constructor(val family: BrushFamily, val colorIntArgb: Int, val size: Float, val epsilon: Float) {
    companion object {
        fun createWithColorIntArgb(family: BrushFamily, colorIntArgb: Int, size: Float, epsilon: Float): Brush {
            require(size > 0f && epsilon > 0f) { "size and epsilon must be positive" }
            return Brush(family, colorIntArgb, size, epsilon)
        }
    }
}

object StockBrushes {
    fun pressurePen(): BrushFamily = BrushFamily("pressure-pen")
    fun marker(): BrushFamily = BrushFamily("marker")
    fun highlighter(): BrushFamily = BrushFamily("highlighter")
    fun dashedLine(): BrushFamily = BrushFamily("dashed-line")
}

class InputToolType private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        /**
         * Only STYLUS is defined here; androidx.ink's InputToolType also has UNKNOWN, MOUSE and
         * TOUCH.
         */
        @JvmField val STYLUS = InputToolType("STYLUS")
    }
}
