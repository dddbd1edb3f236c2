/*
 * Defines the Glance content of the scanner widget. scannerButton fills its area with a Box that
 * opens ScannerActivity when tapped, and it passes scannerIcon as the Box content, so the icon
 * sits centred inside the tappable area.
 */
package com.android.ilovepdf.widgets

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.activity.new_scanner.ScannerActivity

/**
 * scannerButton reads scannerIcon only when its lambda runs, not while the object initializes, so
 * declaring scannerIcon after it is fine. The activity intent is built at composition from the
 * widget context and carries no extras.
 */
internal object ComposableSingletonsScannerWidget {
  // clickable box that opens the scanner
  internal val scannerButton: @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        Box(modifier = GlanceModifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom =
            0.dp).fillMaxSize().clickable(onClick = actionStartActivity(intent = Intent(context,
            ScannerActivity::class.java))), contentAlignment = Alignment.Center, content =
            scannerIcon)
      }

  // scanner icon inside the box
  internal val scannerIcon: @Composable () -> Unit = {
        Image(provider = ImageProvider(R.drawable.ic_scanner), contentDescription = "Scanner icon",
            modifier = GlanceModifier.fillMaxSize().padding(15.dp).background(R.color.widget_tool_bg).cornerRadius(radius = 10.dp)
            )
      }

}
