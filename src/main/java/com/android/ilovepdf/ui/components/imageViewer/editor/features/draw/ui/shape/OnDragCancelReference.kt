package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeCommands
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Same as OnDragEndReference: invoking casts the bound receiver to DrawShapeCommands, then calls
 * endMove.
 */
private class OnDragCancelReference(
    commands: Any?,
) : FunctionReferenceImpl(0, commands, DrawShapeCommands::class.java, "endMove", "endMove()V", 0), () -> Any? {
    override fun invoke() { (this.receiver as DrawShapeCommands).endMove() }
}
