package com.android.domain.utils

import com.android.domain.models.Section

/**
 * Keeps the last files landing built, so the next one can be shown at once.
 */
object FilesLandingMemoryProvider {

    private var landing: List<Section>? = null

    /**
     * Null until storeLanding is called.
     */
    fun getLanding(): List<Section>? = landing

    fun storeLanding(sections: List<Section>) {
        landing = sections
    }
}
