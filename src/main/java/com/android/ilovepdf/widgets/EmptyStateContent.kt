package com.android.ilovepdf.widgets

import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope

/**
 * The text a recent-tools widget shows when there are no recent tools.
 */
@Composable
internal fun ColumnScope.EmptyStateContent() {
    ComposableSingletonsRecentToolsWidget.emptyStateText(this)
}
