/*
 * Display content for one tooltip step: texts, optional badge, whether the target may be touched,
 * and step position.
 */
package com.mobile.ilovepdf.tooltips.ui

data class OverlayStepModel(
    val title: String?,
    val message: String,
    val nextLabel: String?,
    val closeLabel: String?,
    val badgeIconRes: Int?,
    val badgeLabel: String?,
    val allowTargetInteraction: Boolean,
    val currentStep: Int,
    val totalSteps: Int
)
