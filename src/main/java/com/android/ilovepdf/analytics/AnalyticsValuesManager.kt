/*
 * Turns a tool into the string value used for it in analytics.
 */
package com.android.ilovepdf.analytics

import com.android.ilovepdf.presentation.tools.Tools

interface AnalyticsValuesManager {
    fun getValueByTool(tool: Tools): String
}
