/*
 * Describes a showcase by id, using Int resource ids for its text and media.
 */
package com.android.ilovepdf.showcase

data class DefaultShowcase(
    val id: String,
    val title: Int,
    val subtitle: Int,
    val description: Int,
    val multimedia: Int
)
