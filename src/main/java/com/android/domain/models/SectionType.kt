/*
 * Eight kinds of section that a Section can be tagged with.
 */
package com.android.domain.models

enum class SectionType {
    RECENT_FILES,
    BANNERS,
    FAVORITES,
    RECENT_OPENED,
    RECENT_TOOLS,
    STORAGE_CATEGORIES,
    CLOUD_STORAGE,
    BIN_FILES,
}
