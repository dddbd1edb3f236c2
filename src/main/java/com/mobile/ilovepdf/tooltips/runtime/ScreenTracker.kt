package com.mobile.ilovepdf.tooltips.runtime

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Maintains the set of active screens. Activities, fragments, and Compose screens
 * all enter and exit here. The *primary* screen is the highest-priority active
 * entry: by [ScreenSource] rank first, then by registration order (latest wins).
 */
internal class ScreenTracker {
    private val sequence = AtomicLong(0)
    private val visits = AtomicLong(0)

    private val entries = LinkedHashMap<Any, ActiveScreenEntry>()
    private var lastPrimaryToken: Any? = null

    private val _state = MutableStateFlow(ScreenSnapshot(emptyList(), 0L))
    val state: StateFlow<ScreenSnapshot> = _state.asStateFlow()

    @Synchronized
    fun enter(
        token: Any,
        descriptor: ScreenDescriptor,
        source: ScreenSource,
    ) {
        // Re-entering an existing token replaces its entry with a new sequence, making it the
        // latest within its rank.
        entries[token] = ActiveScreenEntry(token, descriptor, source, sequence.incrementAndGet())
        publish()
    }

    @Synchronized
    fun exit(token: Any) {
        entries.remove(token)
        publish()
    }

    @Synchronized
    private fun publish() {
        val list = entries.values.toList()
        // Same ordering as ScreenSnapshot.primary. An activity at sequence 5 loses to a fragment
        // at sequence 3, because rank is compared first.
        val primary = list.maxWithOrNull(compareBy<ActiveScreenEntry> { it.source.rank }.thenBy { it.sequence })
        val token = primary?.token
        // A new visit starts whenever the primary screen changes.
        val visitId =
            if (token !== lastPrimaryToken) {
                // The first increment yields 1, so the initial visitId 0 is never reissued.
                // Returning to A after B exits counts as a new visit, as does becoming empty.
                visits.incrementAndGet()
            } else {
                _state.value.visitId
            }
        // Compared by identity on the next publish.
        lastPrimaryToken = token
        _state.value = ScreenSnapshot(list, visitId)
    }
}
