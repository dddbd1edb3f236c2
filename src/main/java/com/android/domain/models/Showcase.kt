/*
 * Immutable showcase entry of five non-null strings: id, title, subtitle, multimediaRes and
 * description.
 */
package com.android.domain.models

data class Showcase(
    val id: String,
    val title: String,
    val subtitle: String,
    val multimediaRes: String,
    val description: String,
)
