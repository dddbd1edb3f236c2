/*
 * Defines the fixed set of home page actions, each carrying the lowercase string sent as the
 * "action" parameter of the home_action event.
 */
package com.android.ilovepdf.analytics

/**
 * Home page Actions events
 */
enum class HomeAction(val action: String) {
    RECENT_TOOLS("recent_tools"),
    OPENED_PRESSED("opened_pressed"),
    PROCESSED_PRESSED("processed_pressed"),
    DEVICE_PRESSED("device_pressed"),
    ADD_FAVORITE("add_favorite"),
    REMOVE_FAVORITE("remove_favorite")
}
