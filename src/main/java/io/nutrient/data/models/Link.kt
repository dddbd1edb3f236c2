/*
 * Holds a link target and its display text for kotlinx serialization.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable

/**
 * Default values make both fields optional when decoding.
 */
@Serializable
data class Link(
    val href: String = "",
    val text: String = "",
)
