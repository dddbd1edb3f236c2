/*
 * Holds a tab title, a nullable selected flag defaulting false, and an untyped tag.
 */
package com.android.ilovepdf.ui.model

data class SectionTabUIModel(
    val title: String,
    val selected: Boolean? = false,
    val tag: Any? = null,
)
