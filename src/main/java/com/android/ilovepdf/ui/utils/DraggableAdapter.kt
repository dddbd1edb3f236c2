/*
 * Contract for adapters that are told when a dragged item moves from one position to another.
 */
package com.android.ilovepdf.ui.utils

interface DraggableAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
