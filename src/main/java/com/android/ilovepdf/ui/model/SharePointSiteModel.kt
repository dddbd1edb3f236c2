/*
 * Immutable value holding a site's id, name and description, all non-null strings.
 */
package com.android.ilovepdf.ui.model

data class SharePointSiteModel(
    val id: String,
    val name: String,
    val description: String
)
