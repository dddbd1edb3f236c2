package com.android.ilovepdf.ui.model

/**
 * A section title given as text rather than as a string resource.
 */
data class SectionStringTitle(
    val title: String,
) : Listable
