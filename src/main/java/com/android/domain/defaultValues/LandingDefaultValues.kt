/*
 * Fixed section orders for the landing screen and the files screen.
 */
package com.android.domain.defaultValues

import com.android.domain.models.SectionType

object LandingDefaultValues {
    val sectionOrder = listOf(
        SectionType.RECENT_FILES,
        SectionType.BANNERS,
        SectionType.FAVORITES,
        SectionType.RECENT_TOOLS
    )

    val filesSectionOrder = listOf(
        SectionType.STORAGE_CATEGORIES,
        SectionType.CLOUD_STORAGE,
    )

    /**
     * Builds the order from the flags: STORAGE_CATEGORIES is always first, followed by
     * CLOUD_STORAGE and BIN_FILES only when enabled. For example, false and true give
     * STORAGE_CATEGORIES, BIN_FILES.
     */
    fun getFileSectionOrder(showCloudStorage: Boolean, showBinStorage: Boolean): List<SectionType> =
        listOf(
            SectionType.STORAGE_CATEGORIES,
            SectionType.CLOUD_STORAGE.takeIf { showCloudStorage },
            SectionType.BIN_FILES.takeIf { showBinStorage }
        ).mapNotNull { it }
}
