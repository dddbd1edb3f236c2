/*
 * Declares the commands a caller can issue for drawn shapes: operations on a shape by id,
 * operations on the active selection, style setters, and steps for rotating, resizing, moving and
 * drafting a new shape. The gesture steps are declared as begin, update and end groups, and a
 * draft goes through start and update, then commit or cancel. Positions and deltas come in pixels,
 * together with the container size.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeHandle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawObjectOrientation

interface DrawShapeCommands {
    fun select(id: String)
    fun delete(id: String)
    fun duplicate(id: String)
    fun toggleVisibility(id: String)
    fun moveLayer(id: String, moveUp: Boolean)
    fun clearSelection()
    fun deleteActive()
    fun duplicateActive()
    fun setKind(kind: DrawShapeKind)
    fun setBorderColor(color: Color)
    /**
     * Border width and opacity take integer slider values, while corner radius takes a float
     * fraction.
     */
    fun setBorderWidth(sliderValue: Int)
    fun setFillEnabled(enabled: Boolean)
    fun setFillColor(color: Color)
    fun setCornerRadius(fraction: Float)
    fun setOpacity(sliderValue: Int)
    fun beginStyleChange()
    fun endStyleChange()
    fun beginCornerRadius()
    fun endCornerRadius()
    fun rotate(degrees: Float)
    fun beginRotate()
    fun endRotate()
    fun beginResize()
    fun resize(handle: DrawShapeHandle, deltaPx: Offset, containerSizePx: Size)
    fun endResize()
    fun beginMove()
    fun move(deltaPx: Offset, containerSizePx: Size, snapConfig: DrawSnapConfig)
    fun endMove()
    /**
     * Only the draft start takes an orientation; the later draft calls take just the screen offset
     * and container size.
     */
    fun startDraft(screenOffset: Offset, containerSizePx: Size, orientation: DrawObjectOrientation)
    fun updateDraft(screenOffset: Offset, containerSizePx: Size)
    fun commitDraft(screenOffset: Offset, containerSizePx: Size)
    fun cancelDraft()
    fun resetSessions()
}
