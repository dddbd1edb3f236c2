/*
 * Step advance setting; the parser requires action when type is ACTION.
 */
package com.mobile.ilovepdf.tooltips.config

data class TooltipAdvanceConfig(
    val type: AdvanceType = AdvanceType.BUTTON,
    val action: String? = null
)
