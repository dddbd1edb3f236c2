/*
 * Serializable Navigation 3 key holding a path, an email and a nullable parent name.
 */
package com.android.ilovepdf.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class CloudFileManager (
    val path: String,
    val email: String,
    val parentName: String?
) : NavKey
