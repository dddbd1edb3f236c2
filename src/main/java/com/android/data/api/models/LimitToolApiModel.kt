/*
 * Pairs two integers, mb and files, as the limits of a single tool within LimitApiModel.
 */
package com.android.data.api.models

data class LimitToolApiModel(
    val mb: Int,
    val files: Int
)
