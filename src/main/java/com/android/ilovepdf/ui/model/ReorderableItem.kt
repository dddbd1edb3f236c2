/*
 * Declares one string id that every implementing item must expose.
 */
package com.android.ilovepdf.ui.model

interface ReorderableItem {
    val itemId: String
}
