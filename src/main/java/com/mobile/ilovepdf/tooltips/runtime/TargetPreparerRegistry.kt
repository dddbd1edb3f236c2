/*
 * Stores preparer blocks under a random token that register returns and unregister needs. The
 * methods are synchronized, so callers on different threads share the map one at a time.
 */
package com.mobile.ilovepdf.tooltips.runtime

import java.util.LinkedHashMap
import java.util.UUID

internal class TargetPreparerRegistry {

    private val entries = LinkedHashMap<String, TargetPreparerEntry>()

    @Synchronized
    fun register(screenId: String, targetId: String, block: suspend () -> Unit): String {
        val token = UUID.randomUUID().toString()
        entries[token] = TargetPreparerEntry(token, screenId, targetId, block)
        return token
    }

    @Synchronized
    fun unregister(token: String) {
        entries.remove(token)
    }

    @Synchronized
    fun find(screenId: String, targetId: String): (suspend () -> Unit)? {
        // The map keeps insertion order, so when several entries match, the block registered last
        // is returned.
        return entries.values.lastOrNull { it.screenId == screenId && it.targetId == targetId }?.block
    }
}
