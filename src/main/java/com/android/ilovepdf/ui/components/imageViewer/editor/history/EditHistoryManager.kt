/*
 * Keeps a capped, linear undo/redo history of editor states. Each record can carry a thumbnail
 * bitmap, and the manager recycles that bitmap when the record leaves the list. A cursor marks the
 * current record: saving drops any records after it, undo and redo move the cursor by one, and
 * navigateTo jumps to any index. Every public method runs under one lock, so history and cursor
 * are always read and changed together.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.history

import android.graphics.Bitmap
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.HistoryRecord

class EditHistoryManager {

    private val lock = Any()

    private val history = mutableListOf<HistoryRecord>()

    /**
     * -1 only while history is empty; otherwise an index into history.
     */
    private var cursor = -1

    private val maxHistoryStates = 30

    val currentIndex: Int
        get() = synchronized(lock) { cursor }

    fun snapshot(): List<HistoryRecord> {
        return synchronized(lock) { history.toList() }
    }

    fun currentRecord(): HistoryRecord? {
        return synchronized(lock) { history.getOrNull(cursor) }
    }

    /**
     * Returns false and adds nothing when the record's state equals the current record's state.
     * Once the list holds 30 records, adding a 31st removes the one at index 1, so the first
     * record is kept. The cursor then stays at 29, which is now the new record.
     */
    fun saveState(record: HistoryRecord): Boolean {
        synchronized(lock) {
            if (cursor < history.size - 1) {
                history.subList(cursor + 1, history.size).apply { forEach { recycleIfPresent(it.thumbnail) } }.clear()
            }
            if (cursor in history.indices && history[cursor].state == record.state) return false

            history.add(record)
            if (history.size > maxHistoryStates) {
                recycleIfPresent(history.removeAt(1).thumbnail)
            } else {
                cursor++
            }
            return true
        }
    }

    fun canUndo(): Boolean = synchronized(lock) { cursor > 0 }

    fun canRedo(): Boolean = synchronized(lock) { cursor < history.size - 1 }

    fun undo(): HistoryRecord? {
        synchronized(lock) {
            // Index 0 is the oldest kept record, so undo stops there and never goes past the
            // start.
            if (cursor <= 0) return null
            cursor--
            return history[cursor]
        }
    }

    fun redo(): HistoryRecord? {
        synchronized(lock) {
            if (cursor >= history.size - 1) return null
            cursor++
            return history[cursor]
        }
    }

    fun contains(id: String): Boolean = synchronized(lock) {
        history.any { it.id == id }
    }

    fun discardStatesAfter(index: Int): Boolean {
        synchronized(lock) {
            // There must be at least one record after index; otherwise there is nothing to drop.
            if (index < 0 || index >= history.size - 1) return false

            val removed = history.subList(index + 1, history.size)
            removed.forEach { recycleIfPresent(it.thumbnail) }
            removed.clear()
            if (cursor > index) cursor = index
            return true
        }
    }

    fun navigateTo(index: Int): HistoryRecord? {
        synchronized(lock) {
            if (index !in history.indices) return null
            cursor = index
            return history[index]
        }
    }

    fun reset() {
        synchronized(lock) {
            history.forEach { recycleIfPresent(it.thumbnail) }
            history.clear()
            cursor = -1
        }
    }

    /**
     * Takes ownership of thumbnail. It is recycled if no record has this id. The bitmap it
     * replaces is recycled unless it is the same instance.
     */
    fun updateThumbnail(id: String, thumbnail: Bitmap) {
        synchronized(lock) {
            val index = history.indexOfFirst { it.id == id }
            if (index == -1) {
                recycleIfPresent(thumbnail)
                return
            }

            val existing = history[index].thumbnail
            recycleIfPresent(existing.takeUnless { it === thumbnail })
            history[index] = history[index].copy(thumbnail = thumbnail)
        }
    }

    private fun recycleIfPresent(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
