/*
 * Glance action callback that, when a refresh action fires, redraws one recent-tools widget
 * instance.
 */
package com.android.ilovepdf.widgets.actions

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.android.ilovepdf.widgets.RecentToolsWidget

class RefreshRecentToolWidgetsAction : ActionCallback {
	override suspend fun onAction(
		context: Context,
		glanceId: GlanceId,
		parameters: ActionParameters,
	) {
		// A new widget object is built on each call; update redraws only the instance named by
		// glanceId, and parameters are ignored.
		RecentToolsWidget().update(context, glanceId)
	}
}
