/*
 * Declares the Room queries for scanned documents: saving, fetching one or all, reading a
 * first-page thumbnail path, listing names, deleting and renaming, each keyed by documentId.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.android.ilovepdf.database.models.ScannerDocumentDBModel

@Dao
interface ScannerDocumentDao {

    /**
     * A document whose key is already stored is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveDocument(document: ScannerDocumentDBModel)

    @Query("SELECT * FROM SCANNER_DOCUMENT WHERE documentId = :documentId")
    fun getDocument(documentId: String): ScannerDocumentDBModel?

    @Query(
        "SELECT * FROM SCANNER_DOCUMENT d WHERE EXISTS (SELECT 1 FROM SCANNER_PAGES p WHERE p.documentId = d.documentId)"
    )
    /**
     * Only documents with at least one row in SCANNER_PAGES are returned.
     */
    fun getDocuments(): List<ScannerDocumentDBModel>

    @Query(
        "SELECT enhancedPagePath FROM SCANNER_PAGES WHERE documentId = :documentId AND pageOrder = 1"
    )
    /**
     * Null when no page of the document has pageOrder 1.
     */
    fun getDocumentThumbnail(documentId: String): String?

    @Query("SELECT name FROM SCANNER_DOCUMENT")
    fun getDocumentNames(): List<String>

    @Query("DELETE FROM SCANNER_DOCUMENT WHERE documentId = :documentId")
    fun deleteDocument(documentId: String)

    @Query("UPDATE SCANNER_DOCUMENT SET name = :newName WHERE documentId = :documentId")
    fun renameDocument(documentId: String, newName: String)
}
