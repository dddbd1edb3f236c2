/*
 * Enumerates eight section kinds, used as the sectionType of a SectionUIModel.
 */
package com.android.ilovepdf.ui.model

enum class SectionTypeModel {
    RECENT_FILES,
    BANNERS,
    FAVORITES,
    RECENT_OPENED,
    RECENT_TOOLS,
    STORAGE_CATEGORIES,
    CLOUD_STORAGE,
    BIN_STORAGE,
}
