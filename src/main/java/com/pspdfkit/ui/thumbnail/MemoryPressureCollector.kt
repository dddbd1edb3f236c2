/*
 * Collects Boolean values and, on each false, asks the manager to rerender thumbnails, ignoring
 * true values.
 */
package com.pspdfkit.ui.thumbnail

import kotlinx.coroutines.flow.FlowCollector

internal class MemoryPressureCollector(private val manager: ThumbnailBarStateManager) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            manager.rerenderThumbnailsMissingAfterMemoryPressure()
        }
    }
}
