/*
 * Builds a Material container transform that morphs startView into endView along an arc, with a
 * transparent scrim.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform

object ViewTransformUtil {
    fun createViewTransform(
        context: Context,
        entering: Boolean,
        startView: View,
        endView: View
    ): MaterialContainerTransform =
        MaterialContainerTransform(context, entering).apply {
            setPathMotion(MaterialArcMotion())
            scrimColor = Color.TRANSPARENT
            this.startView = startView
            this.endView = endView
            // Targeting endView limits the transition to that view, so other views in the scene
            // are not animated by it.
            addTarget(endView)
        }
}
