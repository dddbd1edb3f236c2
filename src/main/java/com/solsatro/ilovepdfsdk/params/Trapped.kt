/*
 * Lists three trapped states, each holding a lowercase string in value.
 */
package com.solsatro.ilovepdfsdk.params

/**
 * For Enum trapped
 */
enum class Trapped(val value: String) {
    TRUE("true"),
    FALSE("false"),
    UNKNOWN("unknown")
}
