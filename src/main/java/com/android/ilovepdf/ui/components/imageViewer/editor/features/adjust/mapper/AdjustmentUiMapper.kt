/*
 * Returns a fixed icon entry from the ILovePDFBeatKitLibrary icon set for each Adjustment case,
 * with one branch per case.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.mapper

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.Adjustment
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy

/**
 * Returns the icon associated with the [adjustment].
 */
fun adjustmentIcon(adjustment: Adjustment): IconEntryProxy = when (adjustment) {
    // The when has no else branch, so it must cover every Adjustment case, and a new case fails to
    // compile until it gets an icon here.
    Adjustment.BRIGHTNESS -> ILovePDFBeatKitLibrary.icons.sun
    Adjustment.CONTRAST -> ILovePDFBeatKitLibrary.icons.contrast01
    Adjustment.SATURATION -> ILovePDFBeatKitLibrary.icons.drop
    Adjustment.SHADOWS -> ILovePDFBeatKitLibrary.icons.shadows
    Adjustment.HIGHLIGHTS -> ILovePDFBeatKitLibrary.icons.highlights
    Adjustment.VIGNETTE -> ILovePDFBeatKitLibrary.icons.vignette
    Adjustment.ROTATE -> ILovePDFBeatKitLibrary.icons.refreshCcw01

}
