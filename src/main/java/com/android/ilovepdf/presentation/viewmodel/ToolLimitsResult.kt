/*
 * Enumerates the four outcomes of a tool limit check, as objects without data.
 */
package com.android.ilovepdf.presentation.viewmodel

sealed class ToolLimitsResult {
    object CanExecute : ToolLimitsResult()
    object CantExecute : ToolLimitsResult()
    object ShowPremium : ToolLimitsResult()
    object Error : ToolLimitsResult()
}
