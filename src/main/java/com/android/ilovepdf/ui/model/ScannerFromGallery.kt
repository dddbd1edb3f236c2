/*
 * Singleton action item pairing an image icon with the add-page-from-gallery string.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.R
import com.solsatro.androidbeatkit.icons.BeatKitIcon

data object ScannerFromGallery :
    BasicActionItem(BeatKitIcon.Image01.resId, R.string.scanner_add_page_from_gallery)
