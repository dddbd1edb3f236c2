package com.pspdfkit.compose.toolbar.adapter

import androidx.compose.ui.unit.dp
import com.pspdfkit.compose.toolbar.state.ToolbarAction
import com.pspdfkit.compose.toolbar.state.ToolbarFrame
import com.pspdfkit.compose.toolbar.state.ToolbarItem
import com.pspdfkit.compose.toolbar.state.ToolbarItemState
import com.pspdfkit.compose.toolbar.state.ToolbarItems
import com.pspdfkit.compose.toolbar.state.ToolbarPosition
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the frame and item state of the connected Compose toolbar, together with its action
 * callbacks and listeners.
 *
 * At most one writer is active at a time. Actions registered while a writer is active are dropped
 * when that writer releases ownership or another writer takes over. State can be saved and
 * restored via [saveState]/[restoreState].
 */
public class ToolbarCoordinator(
    private val scope: CoroutineScope,
    initialFrame: ToolbarFrame = ToolbarFrame.Default,
    initialItems: ToolbarItems = ToolbarItems.Empty,
    restoreSnapshot: Map<String, Any>? = null,
) {

    /**
     * An empty snapshot is treated like none.
     */
    private val _frame = MutableStateFlow(
        if (restoreSnapshot.isNullOrEmpty()) initialFrame else restored(initialFrame, restoreSnapshot),
    )
    val frame: StateFlow<ToolbarFrame> = _frame.asStateFlow()

    private val _items = MutableStateFlow(initialItems)
    val items: StateFlow<ToolbarItems> = _items.asStateFlow()

    /**
     * Held until the first updateItems call, because the items a snapshot refers to may not exist
     * yet at construction. An empty map counts as no snapshot.
     */
    private var pendingItemRestore = restoreSnapshot?.takeIf { it.isNotEmpty() }

    private val actionListeners = mutableListOf<(ToolbarAction) -> Unit>()
    private val actionRegistry = mutableMapOf<String, () -> Unit>()

    /** Registered action ids by writer, so a writer's callbacks are dropped when it loses ownership. */
    private val actionsByWriter = mutableMapOf<Any, MutableSet<String>>()

    var activeWriter: Any? = null
        private set

    /** Acquire ownership for [writerId]. No-op if the same writer is already active. */
    fun acquireWriter(writerId: Any) {
        // Compared by identity, not equals.
        if (activeWriter === writerId) return
        // The previous writer's actions are unregistered before the new writer takes over.
        activeWriter?.let { released ->
            actionsByWriter.remove(released)?.forEach { actionRegistry.remove(it) }
        }
        activeWriter = writerId
        actionsByWriter.getOrPut(writerId) { mutableSetOf() }
    }

    /** Release ownership for [writerId]; no-op if it is not currently active. */
    fun releaseWriter(writerId: Any) {
        if (activeWriter !== writerId) return
        actionsByWriter.remove(writerId)?.forEach { actionRegistry.remove(it) }
        activeWriter = null
    }

    /** Replaces the frame state with the result of [transform]. */
    fun updateFrame(transform: ToolbarFrame.() -> ToolbarFrame) {
        _frame.value = _frame.value.transform()
    }

    /** Replaces the item state with the result of [transform]; a pending restore snapshot is applied once. */
    fun updateItems(transform: ToolbarItems.() -> ToolbarItems) {
        val current = _items.value.transform()
        // The snapshot is applied on top of the transformed items and then cleared, so only the
        // first update restores item state.
        _items.value = pendingItemRestore?.let { snapshot ->
            pendingItemRestore = null
            current.copy(
                visible = current.visible.map {
                    restoredFrom(it, snapshot)
                }.toPersistentList(),
                overflow = current.overflow.map {
                    restoredFrom(it, snapshot)
                }.toPersistentList(),
            )
        } ?: current
    }

    /** Saves frame and item state into a map that [restoreState] can read back. */
    fun saveState(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        put(KEY_FRAME_IS_VISIBLE, _frame.value.isVisible)
        put(KEY_FRAME_HEIGHT_DP, _frame.value.height.value)
        put(KEY_FRAME_POSITION, _frame.value.position.name)
        // A null title is not saved, so restoring keeps whatever title is current.
        _frame.value.title?.let { put(KEY_FRAME_TITLE, it) }
        (_items.value.visible + _items.value.overflow).forEach { item ->
            put("$ITEM_PREFIX${item.actionId}.isEnabled", item.state.isEnabled)
            put("$ITEM_PREFIX${item.actionId}.isSelected", item.state.isSelected)
            put("$ITEM_PREFIX${item.actionId}.isVisible", item.state.isVisible)
        }
    }

    /** Restore visibility, height, position, title, and item state (by actionId). */
    fun restoreState(state: Map<String, Any>) {
        // An empty map leaves both frame and items untouched.
        if (state.isEmpty()) return
        _frame.value = restored(_frame.value, state)
        val current = _items.value
        _items.value = current.copy(
            visible = current.visible.map { restoredFrom(it, state) }.toPersistentList(),
            overflow = current.overflow.map { restoredFrom(it, state) }.toPersistentList(),
        )
    }

    /** Adds a listener for dispatched actions; the returned subscription removes it again. */
    public fun addActionListener(listener: (ToolbarAction) -> Unit): ToolbarSubscription {
        actionListeners.add(listener)
        return ToolbarSubscription { actionListeners.remove(listener) }
    }

    public fun registerAction(actionId: String, action: () -> Unit): ToolbarSubscription {
        actionRegistry[actionId] = action

        // With no active writer the id is not tracked, so only its subscription or close removes
        // it.
        activeWriter?.let { writer ->
            actionsByWriter.getOrPut(writer) { mutableSetOf() }.add(actionId)
        }

        return ToolbarSubscription {
            // Identity check: if the same id was registered again, an older subscription must not
            // remove the newer callback.
            if (actionRegistry[actionId] === action) {
                actionRegistry.remove(actionId)
                actionsByWriter.values.forEach { it.remove(actionId) }
            }
        }
    }

    /** Dispatches [action] to all action listeners. */
    public fun dispatch(action: ToolbarAction) {
        // Iterates over a copy so a listener can unsubscribe while being called.
        actionListeners.toList().forEach { it(action) }
    }

    public fun dispatchAction(actionId: String) {
        // Unknown ids are ignored.
        actionRegistry[actionId]?.invoke()
    }

    /** Drops all listeners and registered actions and releases the writer. */
    public fun close() {
        actionListeners.clear()
        actionRegistry.clear()
        actionsByWriter.clear()
        activeWriter = null
    }

    private fun restored(frame: ToolbarFrame, state: Map<String, Any>): ToolbarFrame = frame.copy(
        isVisible = state[KEY_FRAME_IS_VISIBLE] as? Boolean ?: frame.isVisible,
        height = (state[KEY_FRAME_HEIGHT_DP] as? Float)?.dp ?: frame.height,
        position = (state[KEY_FRAME_POSITION] as? String)
            ?.let { runCatching { ToolbarPosition.valueOf(it) }.getOrNull() }
            ?: frame.position,
        title = state[KEY_FRAME_TITLE] as? String ?: frame.title,
    )

    private fun restoredFrom(item: ToolbarItem, state: Map<String, Any>): ToolbarItem {
        val prefix = "$ITEM_PREFIX${item.actionId}"
        val restoredState = ToolbarItemState(
            isEnabled = state["$prefix.isEnabled"] as? Boolean ?: item.state.isEnabled,
            isSelected = state["$prefix.isSelected"] as? Boolean ?: item.state.isSelected,
            isVisible = state["$prefix.isVisible"] as? Boolean ?: item.state.isVisible,
        )
        // An unchanged item is returned as is, not copied.
        if (restoredState == item.state) return item
        return when (item) {
            is ToolbarItem.Button -> item.copy(state = restoredState)
            is ToolbarItem.Toggle -> item.copy(state = restoredState)
            is ToolbarItem.Submenu -> item.copy(state = restoredState)
        }
    }

    private companion object {
        const val KEY_FRAME_IS_VISIBLE = "frame.isVisible"
        const val KEY_FRAME_HEIGHT_DP = "frame.height_dp"
        const val KEY_FRAME_POSITION = "frame.position"
        const val KEY_FRAME_TITLE = "frame.title"
        const val ITEM_PREFIX = "items."
    }

}
