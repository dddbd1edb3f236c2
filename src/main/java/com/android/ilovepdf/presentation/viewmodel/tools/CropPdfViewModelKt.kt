/*
 * Holds the crop tool's default ratio list and settings, and maps aspect ratios and export targets
 * to the string labels used as analytics values.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig

/**
 * Seven ratio choices, CUSTOM first, followed by each paper size in portrait and then landscape.
 */
internal val DEFAULT_CROP_RATIOS =
    listOf(
        CropPdfAspectRatio.CUSTOM,
        CropPdfAspectRatio.A4,
        CropPdfAspectRatio.A4_LANDSCAPE,
        CropPdfAspectRatio.LETTER,
        CropPdfAspectRatio.LETTER_LANDSCAPE,
        CropPdfAspectRatio.LEGAL,
        CropPdfAspectRatio.LEGAL_LANDSCAPE,
    )

/**
 * Builds a fresh CropConfig from its constructor defaults on each call.
 */
internal fun defaultCropConfig(): CropConfig = CropConfig()

internal val CropPdfAspectRatio.analyticsValue: String
    get() {
        // With no else branch, a new ratio constant must be given a label here before this
        // compiles.
        return when(this) {
            CropPdfAspectRatio.CUSTOM -> "custom"
            CropPdfAspectRatio.A4 -> "a4"
            CropPdfAspectRatio.A4_LANDSCAPE -> "a4_landscape"
            CropPdfAspectRatio.LETTER -> "letter"
            CropPdfAspectRatio.LETTER_LANDSCAPE -> "letter_landscape"
            CropPdfAspectRatio.LEGAL -> "legal"
            CropPdfAspectRatio.LEGAL_LANDSCAPE -> "legal_landscape"
        }
    }

internal val ToolExportTarget.analyticsValue: String
    get() {
        return when(this) {
            ToolExportTarget.PDF -> "newPDF"
            ToolExportTarget.IMAGE -> "image"
            ToolExportTarget.WORD -> "word"
            ToolExportTarget.EXCEL -> "excel"
            ToolExportTarget.POWERPOINT -> "ppt"
        }
    }
