/*
 * Sealed set of premium feature categories, each object carrying its fixed internalName string.
 */
package com.android.common.models

/**
 * Only the seven nested objects can extend this class, so a when over them can be exhaustive.
 */
sealed class PremiumCategory(val internalName: String) {
    object CloudStorage : PremiumCategory("cloudStorage")
    object Ocr : PremiumCategory("ocr")
    object Scanner : PremiumCategory("scanner")
    object Summary : PremiumCategory("summary")
    object Templates : PremiumCategory("templates")
    object ContentEditor : PremiumCategory("contentEditor")
    object UnlimitedAccess : PremiumCategory("unlimitedAccess")
}
