package com.android.ilovepdf.ui.screens.imageViewer

/**
 * Enum de pasos de selección de filtros.
 */
internal enum class FilterStep {
    /**
     * Only two steps. Every exhaustive when over this enum must cover each one.
     */
    Previous,
    Next
}
