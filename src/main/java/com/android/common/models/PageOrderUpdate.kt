/*
 * Gives a page, named by document and page IDs, its new order.
 */
package com.android.common.models

data class PageOrderUpdate(
    val documentId: String,
    val pageId: String,
    val newOrder: Int
)
