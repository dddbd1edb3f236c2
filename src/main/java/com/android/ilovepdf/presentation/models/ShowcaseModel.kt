package com.android.ilovepdf.presentation.models

/**
 * A showcase page ready to show: its texts and the raw resource of its animation.
 */
data class ShowcaseModel(
    val id: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val multimediaRes: Int,
)
