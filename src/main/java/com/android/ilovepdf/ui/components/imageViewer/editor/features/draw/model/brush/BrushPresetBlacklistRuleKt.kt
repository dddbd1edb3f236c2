/*
 * String helpers for matching devices: brands are compared trimmed and lowercased, models trimmed
 * and uppercased, and a device model also matches a rule model equal to its text before the first
 * slash.
 */
@file:JvmName("BrushPresetBlacklistRuleKt")

package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

internal fun String.normalizedBrand(): String = trim().lowercase()

private fun String.normalizedModel(): String = trim().uppercase()

// Matches either the full model or the part before the first '/'.
internal fun String.matchesModel(ruleModel: String): Boolean {
    val deviceModel = normalizedModel()
    val deviceModelBase = deviceModel.substringBefore("/")
    val targetModel = ruleModel.normalizedModel()
    return deviceModel == targetModel || deviceModelBase == targetModel
}
