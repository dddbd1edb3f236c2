/*
 * Error payload with a nullable type and message, each defaulting to empty.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable

/**
 * Absent fields decode as empty strings, while explicit JSON nulls stay null.
 */
@Serializable
data class RestApiError(
    val type: String? = "",
    val message: String? = ""
)
