/*
 * Type strings for Event: ScreenViewAction sends SCREEN_VIEW, and ToolAction sends EVENT.
 */
package com.mobile.ilovepdfanalytics.sender

object TrackingType {
    const val SCREEN_VIEW = "screen_view"
    const val EVENT = "event"
}
