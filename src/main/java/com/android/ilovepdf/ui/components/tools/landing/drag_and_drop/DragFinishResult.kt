/*
 * Outcomes of a finished drag: an internal drop, a long press, a drop on a named external target,
 * or a cancel.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

sealed interface DragFinishResult {
    data object InternalDrop : DragFinishResult
    data object LongPress : DragFinishResult
    data class ExternalDrop(val targetId: String) : DragFinishResult
    data object Cancelled : DragFinishResult
}
