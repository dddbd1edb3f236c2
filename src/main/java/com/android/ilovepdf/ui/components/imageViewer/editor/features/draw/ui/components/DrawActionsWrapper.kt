package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawCanvasActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextFormatActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawToolSelectionActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions

/**
 * Bundles the six draw action groups into one object, so they travel as a single parameter instead
 * of six separate ones.
 */
class DrawActionsWrapper(
    val canvasActions: DrawCanvasActions,
    val shapeActions: DrawShapeUiActions,
    val textActions: DrawTextActions,
    val formatActions: DrawTextFormatActions,
    val toolActions: DrawToolSelectionActions,
    val floatingPanelActions: DrawFloatingPanelActions
)
