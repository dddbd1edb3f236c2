/*
 * Three placement states for a panel: floating, or docked left or right.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

enum class PanelDockState { FLOATING, DOCKED_LEFT, DOCKED_RIGHT }
