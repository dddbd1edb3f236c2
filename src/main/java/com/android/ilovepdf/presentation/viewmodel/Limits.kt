/*
 * Pairs the list of tool limits with the tool usage data so both can be passed around as one
 * value.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.domain.models.LimitDomainModel
import com.android.domain.models.ToolUsesDomainModel

class Limits(
    val toolLimits: List<LimitDomainModel>,
    val toolUses: ToolUsesDomainModel
)
