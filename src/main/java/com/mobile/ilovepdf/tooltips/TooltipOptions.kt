package com.mobile.ilovepdf.tooltips

import androidx.compose.runtime.Composable

/**
 * Library-wide configuration. All fields are defaulted.
 */
data class TooltipOptions(
    /** Default visual style. */
    val style: TooltipStyle = TooltipStyle(),
    /** Optional Compose theme wrapper. */
    val theme: (@Composable (content: @Composable () -> Unit) -> Unit)? = null,
    /** Condition provider; by default every condition is met. */
    val conditionProvider: TooltipConditionProvider = object : TooltipConditionProvider {
        /**
         * The default accepts every key. Until an app supplies its own provider, no condition key
         * can keep a flow from running.
         */
        override suspend fun isMet(key: String): Boolean = true
    },
    /** Logging sink. Defaults to a no-op. */
    val logger: TooltipLogger = TooltipLogger { _, _ -> },
    /** Resolution for duplicate flow ids: ERROR throws, otherwise the later flow replaces the earlier one. */
    val duplicateFlowPolicy: DuplicateFlowPolicy = DuplicateFlowPolicy.ERROR,
    /** Strict string key handling flag. */
    val strictStringKeys: Boolean = true,
    /** Screen settle delay (ms). */
    val screenSettleDelayMs: Long = 32L,
)
