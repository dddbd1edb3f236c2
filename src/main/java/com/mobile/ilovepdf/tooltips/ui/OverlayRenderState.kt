/*
 * Pairs one step's content with its resolved target and a generation counter.
 */
package com.mobile.ilovepdf.tooltips.ui

data class OverlayRenderState(
    val step: OverlayStepModel,
    val target: OverlayTargetModel,
    val generation: Long
)
