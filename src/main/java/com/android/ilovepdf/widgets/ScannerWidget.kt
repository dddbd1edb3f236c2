package com.android.ilovepdf.widgets

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsManager
import com.android.ilovepdf.widgets.actions.RefreshScanWidgetAction
import com.android.ilovepdf.widgets.model.WidgetState
import com.android.ilovepdf.widgets.stateDefinition.WidgetStateDefinition
import com.android.ilovepdf.widgets.ui.common.CommonComposables
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Home screen widget for the document scanner.
 *
 * Tracks when the widget is added or removed through analytics.
 */
class ScannerWidget : GlanceAppWidget(), KoinComponent {

    /** Defines that this widget uses a single size layout mode. */
    override val sizeMode: SizeMode = SizeMode.Single

    /**
     * State definition that handles different widget states (Loading, Success).
     */
    override val stateDefinition = WidgetStateDefinition

    /**
     * Koin's inject() is lazy, so the manager is first resolved on the first provideGlance or
     * onDelete call.
     */
    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Provides the main content for the scanner widget.
     *
     * Logs the widget installation to analytics and the file logger, then sets the content.
     *
     * @param context The Android context
     * @param id The Glance widget ID
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val params = mapOf<String, String>(
            "add_widget" to WIDGET_NAME
        )
        // Glance calls provideGlance each time it starts a session for this widget, not only when
        // the widget is placed, so the event is sent only the first time for each widget id.
        if (markWidgetAdded(context, WIDGET_NAME, id)) {
            analyticsManager.logEvent("add_widget", params)
        }
        ILovePDFFileLogger.postLog(LogTypes.AppStatus, "WIDGET STATUS with params $params")

        // provideContent suspends for the life of the session and does not return normally, so the
        // logging above has to run before it.
        provideContent {
            Content()
        }
    }

    /**
     * Renders the main content area of the scanner widget.
     *
     * The content alignment depends on the current widget state.
     */
    @Composable
    fun Content() {
        val widgetState = currentState<WidgetState>()

        GlanceTheme {
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .appWidgetBackground()
                    .background(R.color.widget_bg)
                    .cornerRadius(16.dp),
                contentAlignment = getBoxAlignment(widgetState)
            ) {
                // Rendered for every state. The state changes only the box alignment.
                SuccessState()
            }
        }
    }

    /**
     * Determines the appropriate box alignment based on the current widget state.
     *
     * For loading state, content is centered. For success state, content is aligned
     * to the bottom end.
     *
     * @param widgetState The current state of the widget
     * @return The appropriate alignment for the widget's content
     */
    private fun getBoxAlignment(widgetState: WidgetState): Alignment {
        // The when has no else branch, so adding a new WidgetState subtype will not compile until
        // it gets an alignment here.
        return when (widgetState) {
            WidgetState.Loading -> Alignment.Center
            is WidgetState.Success -> Alignment.BottomEnd
        }
    }

    /**
     * Renders the successful state of the scanner widget.
     *
     * Displays the widget header with its title, followed by the scan icon row.
     */
    @Composable
    private fun SuccessState() {
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is resolved during composition, so the title follows the current locale.
            val headerText = LocalContext.current.resources.getString(
                R.string.scan_widget_title
            )
            CommonComposables.HeaderRow(
                title = headerText,
                showRefresh = false,
                onRefreshClick = { actionRunCallback<RefreshScanWidgetAction>() }
            )
            ScannerIcon()
        }
    }

    /**
     * Renders the row that holds the scanner icon.
     */
    @Composable
    fun ScannerIcon() {
        Row(
            modifier = GlanceModifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            content = ComposableSingletonsScannerWidget.scannerButton
        )
    }

    override suspend fun onDelete(context: Context, glanceId: GlanceId) {
        // The base cleanup runs first. The analytics event is sent only if it completes without
        // throwing.
        super.onDelete(context, glanceId)

        val params = mapOf<String, String>(
            "remove_widget" to WIDGET_NAME
        )
        analyticsManager.logEvent("remove_widget", params)
    }

    companion object {
        /**
         * The add and remove events share this value, so they can be matched per widget type.
         */
        private const val WIDGET_NAME = "scanner_widget"
    }
}
