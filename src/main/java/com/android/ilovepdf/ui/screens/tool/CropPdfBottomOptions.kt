/*
 * Describes one bottom-bar entry: a string resource title, a library icon, the action it triggers,
 * and a button state that defaults to Default. The companion supplies the preset entries, reset
 * first and then crop.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.annotation.StringRes

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy

/**
 * Representa uma opção na barra inferior do CropPdf.
 */
data class CropPdfBottomOptions(
    @StringRes val title: Int,
    val icon: IconEntryProxy,
    val action: CropPdfBottomAction,
    val state: ILovePDFBeatKitLibrary.SpecificButtonState = ILovePDFBeatKitLibrary.SpecificButtonState.Default,
) {
    companion object {
        /**
         * Built once when the companion loads. The entries are immutable data class instances, so
         * changing a state means making a copy.
         */
        val DEFAULT_VALUES = listOf(
            CropPdfBottomOptions(
                R.string.crop_pdf_reset,
                ILovePDFBeatKitLibrary.icons.refreshCcw01,
                CropPdfBottomAction.RESET
            ),
            CropPdfBottomOptions(
                R.string.img_viewer_crop,
                ILovePDFBeatKitLibrary.icons.selectAll,
                CropPdfBottomAction.CROP
            ),
        )
    }
}
