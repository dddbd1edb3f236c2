/*
 * Groups two LimitsDataModel values, one for tools, one for the scanner.
 */
package com.android.data.models

data class SettingsDataModel (
    val toolUses: LimitsDataModel,
    val scannerUses: LimitsDataModel
)
