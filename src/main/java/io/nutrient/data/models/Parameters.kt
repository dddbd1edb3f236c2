/*
 * Holds an optional input string and optional context for serialization; both default to null, so
 * decoding accepts either being absent.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable

@Serializable
data class Parameters(
    val input: String? = null,
    val context: AdditionalContext? = null
)
