/*
 * Titled files-landing entry holding a mutable list of storage categories.
 */
package com.android.ilovepdf.ui.model

data class StorageCategories(
    val titleRes: Int,
    val files: MutableList<StorageCategory>
) : FilesLandingItem
