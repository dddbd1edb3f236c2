/*
 * Names the two horizontal directions a swipe can take.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom

internal enum class HorizontalSwipeDirection {
    Left,
    Right,
}
