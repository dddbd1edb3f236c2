/*
 * Enumerates the four horizontal gravity choices: Left, Center, Right and Fill.
 */
package com.solsatro.circularchart

enum class CircularChartHorizontalGravity {
    Left,
    Center,
    Right,
    Fill,
}
