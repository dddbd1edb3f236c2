package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

/**
 * Layout de la barra inferior de acciones de crop.
 */
enum class CropBottomActionsLayoutStyle {
    /**
     * A when expression over this enum must handle both values.
     */
    Default,

    TrailingCluster,
}
