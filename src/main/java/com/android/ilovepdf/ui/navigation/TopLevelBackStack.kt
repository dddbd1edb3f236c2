package com.android.ilovepdf.ui.navigation

import androidx.compose.runtime.mutableStateListOf

/**
 * The back stack of the bottom bar's top-level destinations, starting at [startKey].
 */
class TopLevelBackStack<T : Any>(startKey: T) {
    val backStack = mutableStateListOf(startKey)
}
