/*
 * Marks the Create PDF tool as listable, with a new-badge flag set by comparing its release
 * version string.
 */
package com.android.ilovepdf.presentation.tools

import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.utils.FeatureBadges

object CreatePdf : Listable {
    val shouldShowNewBadge = FeatureBadges.CREATE_PDF.releaseVersion == "4.3.0"
}
