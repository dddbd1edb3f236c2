/*
 * Groups a cloud name, its minimum version and an active flag string.
 */
package com.android.domain.models

data class Cloud(
    val cloud: String,
    val minVersion: MinVersion,
    val active: String
)
