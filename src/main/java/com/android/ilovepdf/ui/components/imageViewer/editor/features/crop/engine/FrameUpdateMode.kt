/*
 * Names the two modes, Snap and Animate, that a viewport frame update carries.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

internal enum class FrameUpdateMode {
    Snap,
    Animate
}
