/*
 * Holds a Glance composable lambda in an object, so the recent-tools widget reuses a single
 * instance of its empty-state text.
 */
package com.android.ilovepdf.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.fillMaxWidth
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.android.ilovepdf.R

/**
 * The lambda's receiver is ColumnScope, so it can only be placed inside a Glance Column. The
 * string is looked up at each composition through LocalContext.
 */
internal object ComposableSingletonsRecentToolsWidget {
  // empty state text shown when there are no recent tools
  internal val emptyStateText: @Composable ColumnScope.() -> Unit = {
        val context = LocalContext.current
        Text(text = context.getResources().getString(R.string.widget_empty_state),
            modifier = GlanceModifier.fillMaxWidth(),
            style = TextStyle(color = ColorProvider(R.color.bottom_sheet_text_color),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        ))
      }

}
