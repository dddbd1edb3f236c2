package com.pspdfkit.ui.toolbar

/**
 * Provides undo and redo availability for a toolbar.
 */
public interface UndoProvider {
    /** Executes undo of last made change. */
    public suspend fun undo()
    /** Executes redo of last reverted change. */
    public suspend fun redo()
    /** true if there is an undoable change available */
    public fun canUndo(): Boolean
    /** true if there is a redoable change available */
    public fun canRedo(): Boolean
}
