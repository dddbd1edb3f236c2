/*
 * The two ways the filter selector can lay out its items.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.ui

enum class FilterSelectorLayoutStyle { HorizontalStrip, CenteredGrid }
