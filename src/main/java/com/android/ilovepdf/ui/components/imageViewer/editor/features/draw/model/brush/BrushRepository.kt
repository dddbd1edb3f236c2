/*
 * Supplies all brush presets, a default one, and a nullable lookup by id.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

interface BrushRepository {
    fun getAllPresets(): List<BrushPreset>
    fun getDefaultPreset(): BrushPreset
    fun getPresetById(id: String): BrushPreset?
}
