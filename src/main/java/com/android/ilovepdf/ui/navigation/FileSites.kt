/*
 * Serializable navigation key for a provider's sites by id, with an optional account key.
 */
package com.android.ilovepdf.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class FileSites(val fileProvider: String, val id: String, val accountKey: String? = null) : NavKey
