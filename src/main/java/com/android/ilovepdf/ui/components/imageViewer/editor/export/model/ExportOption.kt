/*
 * Two export modes, each tied to a fixed string value.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.export.model

enum class ExportOption(val value: String) {
    OVERWRITE("replace"),
    SAVE_COPY("new_image")
}
