/*
 * Declares suspending operations to store, fetch and delete the Params kept for a Tools value; the
 * fetch may return null.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.Params

interface StoreToolsParamsInterface {
    suspend fun storeToolManagerParams(tool: Tools, params: Params)
    suspend fun getToolParams(tool: Tools): Params?
    suspend fun deleteToolParams(tool: Tools)
}
