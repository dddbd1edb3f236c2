package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

import com.android.domain.models.DeviceInfo

/** Match a device by its brand and its internal model codes. */
internal data class DeviceSelector(val brand: String, val models: Set<String>) {
    /**
     * Brands are normalized on both sides before comparing. An empty models set never matches.
     */
    fun matches(deviceInfo: DeviceInfo): Boolean =
        deviceInfo.brand.normalizedBrand() == brand.normalizedBrand() &&
            models.any { deviceInfo.model.matchesModel(it) }
}
