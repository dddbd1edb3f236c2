/*
 * Defines the closed set of actions a file manager toolbar can emit; every case is a singleton
 * except More, which carries a Rect.
 */
package com.android.ilovepdf.ui.components.toolbars

import androidx.compose.ui.geometry.Rect

sealed class FileManagerToolbarAction {
    data object Search : FileManagerToolbarAction()
    data object Sort : FileManagerToolbarAction()
    data object List : FileManagerToolbarAction()
    data object Grid : FileManagerToolbarAction()
    data object SelectAll : FileManagerToolbarAction()
    data class More(val rect: Rect) : FileManagerToolbarAction()
}
