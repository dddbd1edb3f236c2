/*
 * Room entity storing each page of a scanned document, with its position and both image paths.
 */
package com.android.ilovepdf.database.models

import androidx.room.Entity

/**
 * The composite key lets a pageId repeat across documents but not within one document.
 */
@Entity(
    tableName = "SCANNER_PAGES",
    primaryKeys = ["documentId", "pageId"]
)
data class ScannerPageDBModel(
    val documentId: String,
    val pageId: String,
    val name: String = "",
    val pageOrder: Int,
    val enhancedPagePath: String,
    val originalPagePath: String,
    val creationDate: Long
)
