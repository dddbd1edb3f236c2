/*
 * A tool identified by its id and flagged as a favorite or not.
 */
package com.android.common.models

data class Tool(
    val id: String,
    val isFavorite: Boolean
)
