/*
 * A link with string parameters; both are nullable but default to empty rather than null.
 */
package com.android.domain.models

data class Action(
    val link: String? = "",
    val params: Map<String, String>? = emptyMap()
)
