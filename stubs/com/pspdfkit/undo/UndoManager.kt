// Stand-in for the Nutrient/PSPDFKit SDK undo support (com.pspdfkit.undo; no registry serves the SDK). The viewer
// stand-in records no edits, so there is never anything to undo or redo.
package com.pspdfkit.undo

fun interface OnUndoHistoryChangeListener {
    fun onUndoHistoryChanged(undoManager: UndoManager)
}

class UndoManager internal constructor() {
    private val listeners = LinkedHashSet<OnUndoHistoryChangeListener>()

    fun canUndo(): Boolean = false
    fun canRedo(): Boolean = false
    fun addOnUndoHistoryChangeListener(listener: OnUndoHistoryChangeListener) { listeners += listener }
    fun removeOnUndoHistoryChangeListener(listener: OnUndoHistoryChangeListener) { listeners -= listener }
}

