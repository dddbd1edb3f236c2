/*
 * Each constant carries its lowercase string form in value.
 */
package com.solsatro.ilovepdfsdk.params

enum class Layer(val value: String) {
    ABOVE("above"),
    BELOW("below")
}
