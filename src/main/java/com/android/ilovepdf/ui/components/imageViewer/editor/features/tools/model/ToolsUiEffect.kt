package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model

import androidx.annotation.StringRes

/**
 * One-shot effects emitted by tools panel interactions.
 */
sealed interface ToolsUiEffect {
    /**
     * Carries a string resource id, not display text.
     */
    data class ShowError(@param:StringRes val messageRes: Int) : ToolsUiEffect
    /**
     * Bundles the tool with its files and extensions.
     */
    data class LaunchToolExecution(val payload: ToolLaunchPayload) : ToolsUiEffect
}
