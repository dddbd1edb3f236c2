/*
 * Groups two LimitsDomainModel values, one for tool uses and one for scanner uses.
 */
package com.android.domain.models

data class SettingsDomainModel(
    val toolUses: LimitsDomainModel,
    val scannerUses: LimitsDomainModel
)
