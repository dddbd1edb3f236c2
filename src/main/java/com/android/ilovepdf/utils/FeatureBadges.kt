/*
 * Pairs each badged feature's name with a release version string.
 */
package com.android.ilovepdf.utils

enum class FeatureBadges(val featureName: String, val releaseVersion: String) {
  I_LOVE_IMG("I_LOVE_IMG", "3.1.0"),
  CREATE_PDF("CREATE_PDF", "3.1.6")
}
