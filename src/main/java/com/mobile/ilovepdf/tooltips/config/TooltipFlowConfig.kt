/*
 * One tooltip flow read from JSON; the parser rejects a blank id, no steps or duplicate step ids.
 */
package com.mobile.ilovepdf.tooltips.config

data class TooltipFlowConfig(
    val id: String,
    val priority: Int = 0,
    val repeat: RepeatPolicy = RepeatPolicy.ONCE,
    val dismissible: Boolean = true,
    val markCompletedOnDismiss: Boolean = true,
    val conditions: List<String> = emptyList(),
    val start: TooltipStartConfig,
    val steps: List<TooltipStepConfig>
)
