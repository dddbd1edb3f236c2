/*
 * Serializable holder for an ingestion reply's two IDs and token.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any field is absent.
 */
@Serializable
data class IngestionResponse(
    val permanentId: String? = null,
    val changingId: String? = null,
    val token: String? = null
)
