package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

import com.android.domain.models.DeviceInfo

// One blacklist entry. Matches devices the rule targets, then blocks any preset whose backend or
// id is listed.
internal data class BrushPresetBlacklistRule(
    val devices: Set<DeviceSelector>,
    val blockedBackends: Set<BrushBackend> = emptySet(),
    val blockedPresetIds: Set<String> = emptySet()
) {
    /**
     * An empty devices set matches nothing, so the rule never applies.
     */
    fun matches(deviceInfo: DeviceInfo): Boolean = devices.any { it.matches(deviceInfo) }

    /**
     * Either set is enough to block, and both empty block nothing.
     */
    fun blocks(preset: BrushPreset): Boolean =
        preset.backend in blockedBackends || preset.id in blockedPresetIds
}
