/*
 * Records through the activity's settings manager that the create-PDF feature badge has been
 * shown.
 */
package com.android.ilovepdf

import com.android.ilovepdf.utils.FeatureBadges

internal suspend fun MainActivity.informCreatePdfBadgeShown() {
    settingsManager.informNewFeatureBadgeShown(
        FeatureBadges.CREATE_PDF.featureName,
        true,
    )
}
