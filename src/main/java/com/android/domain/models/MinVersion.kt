/*
 * Minimum version strings, one for Android and one for iOS.
 */
package com.android.domain.models

data class MinVersion(
    val android: String,
    val ios: String
)
