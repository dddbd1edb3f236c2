package com.android.common.models

/**
 * Data class representing a page to be deleted, identified by its document ID and page ID.
 *
 * @property documentId The ID of the document to which the page belongs.
 * @property pageId The page ID of the page to be deleted.
 */
data class PageToDelete(val documentId: String, val pageId: String)
