package com.android.ilovepdf.ui.screens.imageViewer

/**
 * Enum de pasos de selección de filtros.
 */
private enum class FilterStep {
    /**
     * Only two steps. Every exhaustive when over this enum must cover each one.
     */
    Previous,
    Next
}
