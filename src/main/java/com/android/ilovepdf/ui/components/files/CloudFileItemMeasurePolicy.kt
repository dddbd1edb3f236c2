/*
 * Measures and places the row's children through a shared Measurer2 and its inline constraint set.
 * performMeasure fills the placeables map and returns the layout size, and performLayout then
 * places the children from that same map, so measuring must come first. Reading both mutable
 * states inside measure subscribes this pass, so a content write or a toggled remeasure request
 * triggers measuring again.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class CloudFileItemMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Starts empty on each pass and is filled by performMeasure for performLayout to use.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // State reads subscribe this measure pass to content and remeasure changes
        @Suppress("UNUSED_VARIABLE") val needsRemeasure = contentTracker.value
        val (width,height) = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )

        // Read only so that toggling the request state invalidates this measure.
        @Suppress("UNUSED_VARIABLE") val remeasureRequest = remeasureRequesterState.value
        return layout(width,height){
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
