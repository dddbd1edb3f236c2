/*
 * Glance action callback that, when a refresh action fires, redraws one scanner widget instance.
 */
package com.android.ilovepdf.widgets.actions

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.android.ilovepdf.widgets.ScannerWidget

class RefreshScanWidgetAction : ActionCallback {
	override suspend fun onAction(
		context: Context,
		glanceId: GlanceId,
		parameters: ActionParameters,
	) {
		// A new widget object is built on each call; update redraws just the instance identified
		// by glanceId, and parameters go unused.
		ScannerWidget().update(context, glanceId)
	}
}
