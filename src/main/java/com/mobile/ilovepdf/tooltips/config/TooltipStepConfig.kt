/*
 * Holds one tooltip step's placement, text resource keys and advance settings as immutable data.
 */
package com.mobile.ilovepdf.tooltips.config

/**
 * Only id, screen, target and textKey lack defaults; the other fields can be omitted.
 */
data class TooltipStepConfig(
    val id: String,
    val screen: String,
    val target: String,
    val titleKey: String? = null,
    val textKey: String,
    val nextTextKey: String? = null,
    val closeTextKey: String? = null,
    val badgeTextKey: String? = null,
    val badgeIconKey: String? = null,
    val allowTargetInteraction: Boolean? = null,
    val advance: TooltipAdvanceConfig = TooltipAdvanceConfig()
)
