/*
 * Pairs a section kind with its untyped item list and optional selected subsection.
 */
package com.android.ilovepdf.ui.model

data class SectionUIModel(
    val sectionType: SectionTypeModel,
    val list: List<Any>,
    val selectedSubSection: Any? = null,
)
