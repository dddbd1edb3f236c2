/*
 * Immutable scanned-document record holding its ScannerPage list, page count, storage path and
 * optional generated PDF path.
 */
package com.android.common.models

data class ScannerDocument(
    val documentId : String,
    val name : String,
    val creationDate : Long,
    val path : String,
    val numOfPages : Int = 0,
    val pdfGeneratedPath : String? = null,
    val thumbnailPath : String = "",
    val pages: List<ScannerPage> = emptyList(),
    val showBadge : Boolean = false
)
