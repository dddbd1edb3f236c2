/*
 * Serializable sealed state: either Loading, or Success holding a list of recent tool strings.
 */
package com.android.ilovepdf.widgets.model

import kotlinx.serialization.Serializable

@Serializable
sealed interface WidgetState {
	@Serializable data object Loading : WidgetState

	@Serializable data class Success(val recentTools: List<String>) : WidgetState
}
