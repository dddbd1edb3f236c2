/*
 * Feeds the recent-tools home-screen widget from a Koin-injected RecentToolsFetcher. Each update
 * or received intent calls observeData, which fetches through executeBackground on the receiver's
 * MainScope and wraps the list in WidgetState.Success. setWidgetState writes that state into every
 * placed RecentToolsWidget through WidgetStateDefinition, then redraws them so they render the
 * fresh list.
 */
package com.android.ilovepdf.widgets.receiver

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll

import com.android.domain.usecases.landing.RecentToolsFetcher
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.widgets.RecentToolsWidget
import com.android.ilovepdf.widgets.model.WidgetState
import com.android.ilovepdf.widgets.stateDefinition.WidgetStateDefinition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetRecentToolsReceiver : GlanceAppWidgetReceiver(), KoinComponent {

    override val glanceAppWidget: GlanceAppWidget = RecentToolsWidget()
    private val coroutineScope: CoroutineScope = MainScope()

    /**
     * Resolved lazily by Koin on first access, which happens inside the background block.
     */
    private val recentToolsFetcher: RecentToolsFetcher by inject()

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        observeData(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Runs for every intent delivered to this receiver, not only widget updates, so any
        // broadcast refreshes the list.
        observeData(context)
    }

    private fun observeData(context: Context) {
        executeBackground(coroutineScope) {
            val recentTools = recentToolsFetcher.getRecentTools()
            setWidgetState(context, WidgetState.Success(recentTools))
        }
    }

    // Stores the new state for every placed widget, then redraws them all
    private suspend fun setWidgetState(context: Context, newState: WidgetState) {
        val glanceManager = GlanceAppWidgetManager(context)

        // Empty when no widget is placed; then no state is written, though updateAll still runs.
        val glanceIds = glanceManager.getGlanceIds(RecentToolsWidget::class.java)

        glanceIds.forEach { id ->
            updateAppWidgetState(context, WidgetStateDefinition, id) { newState }
        }
        // Must follow the state writes, or the widgets would redraw from the old WidgetState.
        glanceAppWidget.updateAll(context)
    }

    companion object {
        const val WIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE"
    }

}
