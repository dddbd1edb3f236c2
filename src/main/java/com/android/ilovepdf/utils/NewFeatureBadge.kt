/*
 * Pairs a screen key with whether its new-feature badge has already been shown.
 */
package com.android.ilovepdf.utils

data class NewFeatureBadge(val screen: String, val shown: Boolean)
