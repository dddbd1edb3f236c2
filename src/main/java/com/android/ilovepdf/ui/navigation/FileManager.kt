/*
 * Serializable navigation key for a provider's file listing by id; the account, site and
 * highlighted-file fields default to null.
 */
package com.android.ilovepdf.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class FileManager(
    val fileProvider: String,
    val id: String,
    val accountKey: String? = null,
    val siteId: String? = null,
    val highlightFileId: String? = null,
) : NavKey
