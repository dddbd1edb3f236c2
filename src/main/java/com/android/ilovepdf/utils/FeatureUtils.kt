/*
 * Shows a badge only for a known FeatureBadges name whose version equals "4.3.0" and that has not
 * yet been shown.
 */
package com.android.ilovepdf.utils

object FeatureUtils {
  fun shouldShowFeatureBadge(featureName: String, isShown: Boolean): Boolean {
    var shouldShow = false
    try {
      val badge = FeatureBadges.valueOf(featureName)
      if (badge.releaseVersion == "4.3.0" && isShown.not()) {
        shouldShow = true
      }
    } catch (e: Exception) {
      shouldShow = false
    }
    return shouldShow
  }
}
