/*
 * Holds an agent id string paired with a probability value.
 */
package com.android.domain.defaultValues

data class Agent(val id: String, val probability: Double)
