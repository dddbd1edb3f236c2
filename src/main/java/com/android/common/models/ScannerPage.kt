/*
 * One scanned page, linked to its document by documentId, holding enhanced and original image
 * paths.
 */
package com.android.common.models

data class ScannerPage(
    val documentId: String,
    val pageId: String,
    val name: String = "",
    val order: Int,
    val enhancedPagePath: String,
    val originalPagePath: String,
    val creationDate : Long
)
