/*
 * Tags an untyped List<Any> with a SectionType and exposes it as BlockData, so readers must cast
 * the elements.
 */
package com.android.domain.models

import com.android.common.blocks.block_response.BlockData

data class Section(
    val sectionType: SectionType,
    val list: List<Any>
) : BlockData
