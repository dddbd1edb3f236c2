/*
 * Adapts a DocumentEditingController to UndoProvider, forwarding undo and redo to it and reporting
 * availability from its enabled flags.
 */
package com.pspdfkit.ui.toolbar

import com.pspdfkit.ui.special_mode.controller.DocumentEditingController

/**
 * Provides undo and redo for document editing.
 */
internal class DocumentEditorUndoProvider(
    private val controller: DocumentEditingController,
) : UndoProvider {

    override suspend fun undo() {
        return controller.undo()
    }

    override suspend fun redo() {
        return controller.redo()
    }

    /**
     * Read on every call, so the toolbar state follows the controller's current flags.
     */
    override fun canUndo(): Boolean {
        return controller.isUndoEnabled
    }

    override fun canRedo(): Boolean {
        return controller.isRedoEnabled
    }
}
