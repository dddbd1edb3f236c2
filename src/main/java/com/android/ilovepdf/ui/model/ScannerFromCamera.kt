/*
 * Singleton action item pairing a camera icon with the add-page-from-camera string.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.R
import com.solsatro.androidbeatkit.icons.BeatKitIcon

data object ScannerFromCamera :
    BasicActionItem(BeatKitIcon.Camera01.resId, R.string.scanner_add_page_from_camera)
