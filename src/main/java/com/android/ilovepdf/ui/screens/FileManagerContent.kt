package com.android.ilovepdf.ui.screens

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Navigation key for the file manager.
 */
@Serializable
data class FileManagerContent(
        val fileProvider: String,
        val id: String,
        val accountKey: String? = null,
        val highlightFileId: String? = null,
        val siteId: String? = null
) : NavKey
