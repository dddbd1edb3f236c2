/*
 * Lists the two slider layout modes; the settings slider always passes Fixed.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider

enum class SliderStyle {
    Scrollable,
    Fixed
}
