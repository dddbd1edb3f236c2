/*
 * Chooses which color gets edited: primary, shape fill or shape border.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

enum class DrawColorTarget { PRIMARY, SHAPE_FILL, SHAPE_BORDER }
