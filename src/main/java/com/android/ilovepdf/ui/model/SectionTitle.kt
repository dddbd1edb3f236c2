/*
 * Listable row with optional title and badge resource ids, both null by default.
 */
package com.android.ilovepdf.ui.model

data class SectionTitle(
    val titleRes: Int? = null,
    val badgeTextRes: Int? = null,
) : Listable
