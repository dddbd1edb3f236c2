/*
 * The compression levels, each with the lowercase string that is sent as compression_level.
 */
package com.solsatro.ilovepdfsdk.params

enum class Compression(val value: String) {
    EXTREME("extreme"),
    RECOMMENDED("recommended"),
    LOW("low")
}
