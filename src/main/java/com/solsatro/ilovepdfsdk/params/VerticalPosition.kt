/*
 * Lists three vertical placements, each holding a lowercase string in value.
 */
package com.solsatro.ilovepdfsdk.params

/**
 * For Vertical Position
 */
enum class VerticalPosition(val value: String) {
    TOP("top"),
    BOTTOM("bottom"),
    MIDDLE("middle")
}
