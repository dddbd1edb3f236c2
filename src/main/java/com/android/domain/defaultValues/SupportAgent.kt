/*
 * Holds one support agent's id, its agent string and a probability as a Double.
 */
package com.android.domain.defaultValues

data class SupportAgent(
    val id: String,
    val probability: Double,
    val agent: String,
)
