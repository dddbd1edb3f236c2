/*
 * Holds an optional page index and text, serializable through kotlinx.serialization.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable

@Serializable
data class AdditionalContext(
    val pageIndex: Int?,
    val text: String?
)
