/*
 * Holds media properties per layout: mobile is never null, while portrait and landscape default to
 * null.
 */
package com.android.common.blocks.block_response

data class MultimediaConfig(
    val mobile: MultimediaProperties = MultimediaProperties(),
    val portrait: MultimediaProperties? = null,
    val landscape: MultimediaProperties? = null
)
