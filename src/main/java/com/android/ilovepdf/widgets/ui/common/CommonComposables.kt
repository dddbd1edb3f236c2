/*
 * Holds Glance composables shared by the widgets. HeaderRow lays out a full-width row in which the
 * title takes all the free width and an optional refresh icon sits at the end.
 */
package com.android.ilovepdf.widgets.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.android.ilovepdf.R

/**
 * Pieces shared by the app widgets.
 */
object CommonComposables {

    /**
     * The widget's title row; with [showRefresh] a refresh icon at the end runs [onRefreshClick].
     */
    @Composable
    fun HeaderRow(
        title: String,
        showRefresh: Boolean = true,
        onRefreshClick: () -> Action
    ) {
        // The row has 8dp horizontal and 4dp vertical padding, and its children are centred
        // vertically.
        Row(
            modifier = GlanceModifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // defaultWeight lets the title fill the space the icon leaves, which pushes the icon
            // to the end edge.
            Text(
                text = title,
                modifier = GlanceModifier.defaultWeight(),
                style = TextStyle(
                    color = ColorProvider(R.color.bottom_sheet_text_color),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            // When showRefresh is false, no icon is drawn and onRefreshClick is never called.
            if (showRefresh) {
                // onRefreshClick is called during composition to build the Action, and that Action
                // then runs on each tap; the icon has no content description.
                Image(
                    provider = ImageProvider(R.drawable.ui_ic_arrows_refresh_ccw01),
                    contentDescription = null,
                    modifier = GlanceModifier.size(20.dp).clickable(onRefreshClick())
                )
            }
        }
    }
}
