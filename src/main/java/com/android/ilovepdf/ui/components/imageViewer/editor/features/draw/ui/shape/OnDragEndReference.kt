/*
 * Wraps a zero-argument reference to endMove that is bound to a commands object. Invoking it casts
 * that receiver to DrawShapeCommands, so any other receiver throws ClassCastException.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeCommands
import kotlin.jvm.internal.FunctionReferenceImpl

private class OnDragEndReference(
    commands: Any?,
) : FunctionReferenceImpl(0, commands, DrawShapeCommands::class.java, "endMove", "endMove()V", 0), () -> Any? {
    override fun invoke() { (this.receiver as DrawShapeCommands).endMove() }
}
