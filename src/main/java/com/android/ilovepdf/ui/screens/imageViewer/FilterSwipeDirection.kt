package com.android.ilovepdf.ui.screens.imageViewer

/**
 * Dirección esperada por el swipe para el modo filtro.
 *
 * Enum de dirección aceptada por el swipe en modo filtro.
 */
internal enum class FilterSwipeDirection {
    /**
     * Left and Right are the only swipe directions accepted in filter mode.
     */
    Left,
    Right
}
