/*
 * Declares a single synchronous source for the full list of SupportAgent values.
 */
package com.android.domain

import com.android.domain.defaultValues.SupportAgent

interface AgentProvider {
    fun getAgents(): List<SupportAgent>
}
