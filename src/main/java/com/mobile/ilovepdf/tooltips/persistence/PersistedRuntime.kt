/*
 * Snapshot of tooltip progress: completed flow ids, the active flow id and a step index.
 */
package com.mobile.ilovepdf.tooltips.persistence

data class PersistedRuntime(
    val completedFlowIds: Set<String>,
    val activeFlowId: String?,
    val activeStepIndex: Int
)
