package com.mobile.ilovepdf.tooltips

/**
 * App-provided conditions, mapping a condition key to a boolean.
 */
interface TooltipConditionProvider {
    /**
     * Suspending, so an implementation can await I/O before answering for a key.
     */
    suspend fun isMet(key: String): Boolean
}
