package com.solsatro.circularchart.charts

/**
 * Effects that draw a series in or out.
 */
object CircularChartDrawEffect {
    enum class EffectType {
        EFFECT_SPIRAL_OUT,
        EFFECT_SPIRAL_OUT_FILL,
    }
}
