package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

import com.android.domain.models.DeviceInfo

/**
 * Data-driven device-specific preset hiding with no UI dependencies. Each [rules] entry targets one
 * or more devices via [DeviceSelector] and hides preset **backends** and/or preset **ids** there.
 *
 * Production path is [isBlacklisted] → [rules].
 */
internal object BrushPresetDeviceBlacklist {

    /** Local blacklist rules. */
    private val rules: List<BrushPresetBlacklistRule> = listOf()

    /** True when [preset] must not be shown on [deviceInfo]. */
    fun isBlacklisted(preset: BrushPreset, deviceInfo: DeviceInfo): Boolean =
        rules.any { rule -> rule.matches(deviceInfo) && rule.blocks(preset) }
    // Hide every ink-pipeline preset on the given devices.

    private fun hideInkPresetsOn(vararg devices: DeviceSelector) =
        BrushPresetBlacklistRule(
            devices = devices.toSet(),
            blockedBackends = setOf(BrushBackend.INK)
        )

    // Hide specific presets by id on the given devices
    private fun hidePresetsOn(vararg presetIds: String, devices: Set<DeviceSelector>) =
        BrushPresetBlacklistRule(
            devices = devices,
            blockedPresetIds = presetIds.toSet()
        )
}
