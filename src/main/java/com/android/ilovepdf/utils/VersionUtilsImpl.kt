/*
 * Checks whether the fixed app version 4.3.0 falls within a target version range, and whether the
 * device runs Android 13 (API 33) or newer.
 */
package com.android.ilovepdf.utils

import android.os.Build
import com.android.domain.VersionUtils
import io.github.g00fy2.versioncompare.Version

class VersionUtilsImpl : VersionUtils {
    override fun isInVersionRange(
        targetStartVersion: String,
        targetEndVersion: String?
    ): Boolean {
        try {
            // With no end, the range is open: start "4.0.0" gives true and start "4.5.0" gives
            // false. With end "4.2.0" and start "4.0.0" the result is false, since 4.3.0 is above
            // the end. Any exception while parsing or comparing returns false.
            if (targetEndVersion == null) {
                val appVersion = Version("4.3.0")
                val currentVersion = Version(targetStartVersion)
                if (appVersion >= currentVersion) {
                    return true
                }
            } else {
                val appVersion = Version("4.3.0")
                val startVersion = Version(targetStartVersion)
                val endVersion = Version(targetEndVersion)
                if (appVersion >= startVersion && appVersion <= endVersion) {
                    return true
                }
            }
        } catch (e: Exception) {
            // No need to handle, just return false
        }
        return false
    }

    override fun isAndroid13OrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
