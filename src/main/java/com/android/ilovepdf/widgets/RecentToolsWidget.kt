/*
 * Draws a home-screen widget that shows the user's recently used PDF tools as tappable icons, laid
 * out by the widget's current size. Glance reads a WidgetState from WidgetStateDefinition. Loading
 * shows a spinner, and Success passes the list of tool internal names to a size-specific layout.
 * Each layout maps the names to Tools models and draws either a fixed grid of icons or a scrolling
 * list of icon-and-title rows. Tapping a tool opens ToolsExecutionActivity with "widgets" as its
 * source. Add and remove events go to analytics, and removal also clears a per-widget entry in
 * shared preferences.
 */
package com.android.ilovepdf.widgets

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.GridCells
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.LazyVerticalGrid
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.widgets.actions.RefreshRecentToolWidgetsAction
import com.android.ilovepdf.widgets.model.WidgetState
import com.android.ilovepdf.widgets.stateDefinition.WidgetStateDefinition
import com.android.ilovepdf.widgets.ui.common.CommonComposables
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin supplies the AnalyticsManager through KoinComponent, and Glance drives the rest through
 * provideGlance, onDelete and the composables below.
 */
class RecentToolsWidget : GlanceAppWidget(), KoinComponent {

    /**
     * With Responsive mode, Glance composes Content once for each size in this set, so
     * LocalSize.current inside SuccessState is exactly one of these nine values. Adding a size
     * here needs a matching branch in SuccessState.
     */
    override val sizeMode: SizeMode.Responsive = SizeMode.Responsive(setOf(SMALL_BOX, BIG_BOX, ROW, LARGE_ROW, MEDIUM_ROW_SIZE, MEDIUM_BOX_SIZE, COLUMN, LARGE_COLUMN, VERY_BIG_BOX))
    /**
     * The state type read by currentState in Content comes from this definition, so it must
     * produce WidgetState values.
     */
    override val stateDefinition = WidgetStateDefinition
    private val analyticsManager: AnalyticsManager by inject()

    /**
     * The analytics "add_widget" event is sent only when markWidgetAdded returns true for this id.
     * The file log line is written on every call, including ordinary refreshes.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val params = mapOf("add_widget" to WIDGET_NAME)
        if (markWidgetAdded(context, WIDGET_NAME, id)) {
            analyticsManager.logEvent("add_widget", params)
        }
        ILovePDFFileLogger.postLog(LogTypes.AppStatus, "WIDGET STATUS with params $params")
        provideContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        // Reading the state here recomposes the widget whenever the stored WidgetState changes,
        // for example from Loading to Success.
        val widgetState = currentState<WidgetState>()
        when (widgetState) {
            WidgetState.Loading -> LoadingState()
            is WidgetState.Success -> {
                GlanceTheme {
                    Box(
                        modifier = GlanceModifier
                            .fillMaxSize()
                            .appWidgetBackground()
                            .background(R.color.widget_bg)
                            .cornerRadius(16.dp),
                        contentAlignment = getBoxAlignment(widgetState)
                    ) {
                        SuccessState(widgetState.recentTools)
                    }
                }
            }
        }
    }

    /**
     * Both states give Center. The when is exhaustive over WidgetState, so a new state subtype
     * must be added here too.
     */
    private fun getBoxAlignment(widgetState: WidgetState): Alignment {
        return when (widgetState) {
            WidgetState.Loading -> Alignment.Center
            is WidgetState.Success -> Alignment.Center
        }
    }

    @SuppressLint("RestrictedApi")
    @Composable
    private fun SuccessState(recentTools: List<String>) {

        Column(
            modifier = GlanceModifier.fillMaxSize().padding(8.dp),
        ) {
            // The match uses equality on DpSize, which works only because Responsive mode passes
            // the declared sizes through unchanged.
            when (LocalSize.current) {
                SMALL_BOX -> {
                    // This is a 90x90 box: at most 6 tools in a 2-column grid, with no header
                    // title.
                    ToolsRow(recentTools = recentTools.take(6), cells = 2, isScrollable = false, widgetTitle = null)
                }

                // The tool count picks the layout. With 5 recent tools, take(6) keeps all 5 and
                // cells is 3. With 9, take(8) keeps 8 and cells is 4. The trailing positional true
                // is isScrollable, so this branch renders the scrolling list, and cells has no
                // effect there.
                BIG_BOX -> {
                    ToolsRow(
                        recentTools = if( recentTools.size <= 6 ) {
                            recentTools.take(6)
                        } else {
                            recentTools.take(8)
                        },
                        cells = if( recentTools.size <= 6 ) {
                            3
                        } else {
                            4
                        }, true
                    )
                }

                ROW -> {
                    ToolsRow(recentTools = recentTools.take(3), cells = 3)
                }

                // This is a 300x48 strip: up to 5 icons in one 5-column row, under the localized
                // widget title.
                LARGE_ROW -> {
                    ToolsRow(
                        recentTools = recentTools.take(5),
                        cells = 5,
                        widgetTitle = R.string.tools_widget_title
                    )
                }

                MEDIUM_ROW_SIZE -> {
                    ToolsRow(recentTools = recentTools.take(4), cells = 4)
                }

                MEDIUM_BOX_SIZE -> {
                    ToolsRow(recentTools = recentTools.take(6), cells = 3)
                }

                VERY_BIG_BOX -> {
                    // Every recent tool is passed without trimming. Since isScrollable is true,
                    // the LazyColumn path is used and cells = 0 is never given to GridCells.Fixed.
                    ToolsRow(recentTools, cells = 0, isScrollable = true, widgetTitle = R.string.tools_widget_title)
                }

                COLUMN -> {
                    ToolsRow(recentTools = recentTools.take(6), cells = 2, isScrollable = false, widgetTitle = null)
                }

                LARGE_COLUMN -> {
                    ToolsRow(recentTools = recentTools.take(8), cells = 2)
                }

                else -> {
                    ToolsRow(recentTools = recentTools.take(1))
                    throw IllegalArgumentException("Invalid size not matching the provided ones")
                }
            }
        }
    }

    /**
     * The header is always emitted first. Its refresh lambda builds a callback action for
     * RefreshRecentToolWidgetsAction. After that comes either a fixed grid of icons or a vertical
     * list of titled rows. The default title is the app name, and passing null leaves the header
     * title empty.
     */
    @Composable
    fun ToolsRow(
        recentTools: List<String>,
        cells: Int = 4,
        isScrollable: Boolean = false,
        widgetTitle: Int? = R.string.app_name,
    ) {
        // A null widgetTitle becomes "" through orEmpty, so HeaderRow always receives a String.
        val title = widgetTitle?.let { LocalContext.current.resources.getString(it) }.orEmpty()
        CommonComposables.HeaderRow(title = title) {
            actionRunCallback(RefreshRecentToolWidgetsAction::class.java, actionParametersOf())
        }
        // The grid and list below size themselves from tools, not recentTools. Their item counts
        // are therefore whatever getToolsByInternalName returns for these names.
        val tools: List<Tools> = ToolsModelProvider.getToolsByInternalName(recentTools)
        // The empty box is added in addition to the Row below, not instead of it. With no names,
        // the Row is still composed, holding a grid or list with zero items.
        if (recentTools.isEmpty()) {
            Box(contentAlignment = Alignment.Center) {
                EmptyState()
            }
        }

        Row(
            modifier = GlanceModifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A non-scrolling grid shows only the icons. The scrolling list shows each icon next
            // to its localized title, using the full width.
            if (!isScrollable) {

                LazyVerticalGrid(
                    gridCells = GridCells.Fixed(cells),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    items(tools.size) { index ->
                        ToolItem(tool = tools[index])
                    }
                }
            } else {
                LazyColumn(
                    modifier = GlanceModifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterStart.horizontal
                ) {
                    items(tools.size) { index ->
                        ScrollableToolItem(tool = tools[index])
                    }
                }
            }
        }
    }

    @Composable
    private fun ToolItem(tool: Tools) {
        val context = LocalContext.current

        Box(
            modifier = GlanceModifier
                .padding(4.dp)
                .clickable(
                    actionStartActivity(
                        ToolsExecutionActivity.getIntent(
                            context,
                            tool,
                            ToolsModelProvider.getExtensionsByTool(tool),
                            "widgets"
                        )
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            Column(verticalAlignment = Alignment.CenterVertically, horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    provider = ImageProvider(ResourceUtils.getToolIconResourceId(tool)),
                    contentDescription = "Tool icon",
                    modifier = GlanceModifier
                        .padding(10.dp)
                        .background(R.color.widget_tool_bg)
                        .cornerRadius(10.dp)
                )
            }
        }

    }

    @Composable
    private fun ScrollableToolItem(tool: Tools) {
        val context = LocalContext.current
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .padding(0.dp, 8.dp, 0.dp, 0.dp)
                .clickable(
                    actionStartActivity(
                        ToolsExecutionActivity.getIntent(
                            context,
                            tool,
                            ToolsModelProvider.getExtensionsByTool(tool),
                            "widgets"
                        )
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .background(R.color.widget_tool_bg)
                    .cornerRadius(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalAlignment = Alignment.CenterVertically

            ) {
                Image(
                    provider = ImageProvider(ResourceUtils.getToolIconResourceId(tool)),
                    contentDescription = "Tool icon",
                    modifier = GlanceModifier
                )
                Text(
                    text = ResourceUtils.getToolTitle(context, tool),
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .padding(16.dp, 0.dp, 0.dp, 0.dp),
                    style = TextStyle(
                        color = ColorProvider(R.color.bottom_sheet_text_color),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                )
            }
        }

    }

    /**
     * The tool background colour and 10dp corners match the item tiles, so the empty box blends in
     * with the grid.
     */
    @Composable
    fun EmptyState() {
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(R.color.widget_tool_bg)
                .cornerRadius(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            EmptyStateContent()
        }
    }

    /**
     * The super call runs first so Glance does its own cleanup before the analytics event and the
     * preference removal.
     */
    override suspend fun onDelete(context: Context, glanceId: GlanceId) {
        super.onDelete(context, glanceId)
        val params = mapOf("remove_widget" to WIDGET_NAME)
        analyticsManager.logEvent("remove_widget", params)
        // The preference file is named after WIDGET_NAME and is keyed by the platform's numeric
        // app widget id as a string. Only this widget instance's entry is removed.
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit()
            .remove(GlanceAppWidgetManager(context).getAppWidgetId(glanceId).toString()).apply()
    }

    @Composable
    private fun LoadingState() {
        CircularProgressIndicator()
    }

    companion object {
        /**
         * The same value is used as the analytics parameter value and as the shared preferences
         * file name.
         */
        private val WIDGET_NAME = "recent_tools_widget"
        private val SMALL_BOX = DpSize(90.dp, 90.dp)
        private val BIG_BOX = DpSize(180.dp, 180.dp)
        /**
         * The width is the midpoint of the small and big boxes, (90 + 180) / 2 = 135dp, with the
         * small box's 90dp height, giving 135x90.
         */
        private val MEDIUM_BOX_SIZE = DpSize(((SMALL_BOX.width + BIG_BOX.width) / 2), (SMALL_BOX.height))
        private val VERY_BIG_BOX = DpSize(300.dp, 300.dp)
        private val ROW = DpSize(180.dp, 48.dp)
        private val LARGE_ROW = DpSize(300.dp, 48.dp)
        /**
         * The width is the midpoint of the two rows, (180 + 300) / 2 = 240dp, at the shared 48dp
         * row height, giving 240x48.
         */
        private val MEDIUM_ROW_SIZE = DpSize(((ROW.width + LARGE_ROW.width) / 2), (ROW.height))
        private val COLUMN = DpSize(48.dp, 180.dp)
        private val LARGE_COLUMN = DpSize(48.dp, 300.dp)
    }
}
