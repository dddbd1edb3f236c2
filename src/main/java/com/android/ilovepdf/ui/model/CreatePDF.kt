/*
 * Singleton BasicActionItem pairing BeatKit's File05 icon with the create-PDF string resource.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.R
import com.solsatro.androidbeatkit.icons.BeatKitIcon

data object CreatePDF : BasicActionItem(
    iconRes = BeatKitIcon.File05.resId,
    textRes = R.string.create_pdf
)
