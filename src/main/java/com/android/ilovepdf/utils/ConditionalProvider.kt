package com.android.ilovepdf.utils

/**
 * Remembers conditions that the app has met once, so tooltips can wait for them by key.
 */
interface ConditionalProvider {

    sealed class Condition(val condition: String) {
        data object ToolProcessed : Condition("tool_processed")
        data object TrueEditShowCaseShown : Condition("true_edit_showcase_shown")
    }

    fun markConditionMet(condition: Condition)

    fun isConditionMet(condition: String): Boolean
}
