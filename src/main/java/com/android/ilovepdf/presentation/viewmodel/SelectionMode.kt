/*
 * Two fixed states telling whether selection mode is on or off.
 */
package com.android.ilovepdf.presentation.viewmodel

sealed class SelectionMode {
    object SelectionModeOn: SelectionMode()
    object SelectionModeOff: SelectionMode()
}
