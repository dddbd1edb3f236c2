package com.android.ilovepdf.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager

/**
 * Records a placed widget in the preferences file [prefsName], keyed by its app widget id.
 * Glance calls provideGlance each time it starts a session, not only when the widget is placed,
 * so this returns true only the first time for each widget id.
 */
internal fun markWidgetAdded(context: Context, prefsName: String, id: GlanceId): Boolean {
    val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    val key = GlanceAppWidgetManager(context).getAppWidgetId(id).toString()
    if (prefs.getBoolean(key, false)) return false
    prefs.edit().putBoolean(key, true).apply()
    return true
}
