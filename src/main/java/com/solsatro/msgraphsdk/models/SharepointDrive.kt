/*
 * Immutable drive record whose id, description and display name are all required strings.
 */
package com.solsatro.msgraphsdk.models

data class SharepointDrive(
    val id: String,
    val description: String,
    val displayName: String
)
