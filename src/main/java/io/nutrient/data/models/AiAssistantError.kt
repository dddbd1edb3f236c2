/*
 * Error payload whose three fields are all nullable and default to null.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx.serialization decode input that lacks any of these keys.
 */
@Serializable
data class AiAssistantError(
    val request: CompletionRequest? = null,
    val code: String? = null,
    val message: String? = null,
)
