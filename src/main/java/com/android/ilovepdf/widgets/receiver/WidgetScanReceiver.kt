/*
 * Registers ScannerWidget as the Glance widget this receiver drives; update handling comes
 * entirely from GlanceAppWidgetReceiver.
 */
package com.android.ilovepdf.widgets.receiver

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

import com.android.ilovepdf.widgets.ScannerWidget

class WidgetScanReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = ScannerWidget()

}
