/*
 * Room entity holding one row per scanned document, keyed by documentId; pdfGeneratedPath stays
 * null unless supplied.
 */
package com.android.ilovepdf.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SCANNER_DOCUMENT")
data class ScannerDocumentDBModel(
    @PrimaryKey
    val documentId: String,
    val name: String,
    val creationDate: Long,
    val path: String,
    val pdfGeneratedPath: String? = null
)
