/*
 * Flow start trigger; the parser checks screen or action against type.
 */
package com.mobile.ilovepdf.tooltips.config

data class TooltipStartConfig(
    val type: StartTriggerType = StartTriggerType.SCREEN,
    val screen: String? = null,
    val action: String? = null
)
