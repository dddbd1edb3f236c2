/*
 * Horizontal alignment choices; value holds the lowercase text form of each.
 */
package com.solsatro.ilovepdfsdk.params

/**
 * For Horizontal Position
 */
enum class HorizontalPosition(val value: String) {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right")
}
