/*
 * Checks for Android 13 or later, and for a string version range whose end is optional.
 */
package com.android.domain

interface VersionUtils {
    fun isAndroid13OrAbove(): Boolean
    fun isInVersionRange(targetStartVersion: String, targetEndVersion: String?): Boolean
}
