/*
 * Records one-time conditions as boolean flags in a private SharedPreferences file. Marking writes
 * true asynchronously via apply, and checking reads the same key, which is condition.condition,
 * returning false when it was never marked.
 */
package com.android.ilovepdf.utils

import android.content.Context

class TooltipConditionalProvider(private val context: Context) : ConditionalProvider {

    override fun markConditionMet(condition: ConditionalProvider.Condition) {
        context.getSharedPreferences(
            PREFERENCES,
            Context.MODE_PRIVATE
        ).edit().putBoolean(condition.condition, true).apply()
    }

    override fun isConditionMet(condition: String): Boolean {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

        return preferences.getBoolean(condition, false)
    }

    companion object {
        private const val PREFERENCES = "iLovePdf_conditionals_props"
    }
}
