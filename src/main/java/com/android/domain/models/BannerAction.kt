/*
 * A banner action pairs a nullable type string with a required Action.
 */
package com.android.domain.models

data class BannerAction(
    val type: String? = "",
    val action: Action
)
