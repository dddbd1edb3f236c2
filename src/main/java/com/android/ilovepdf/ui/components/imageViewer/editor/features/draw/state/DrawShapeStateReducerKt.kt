/*
 * Holds a private 0.02f fraction used to offset duplicated shapes.
 */
@file:JvmName("DrawShapeStateReducerKt")

package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

private const val DUPLICATE_OFFSET_FRACTION = 0.02f
