/*
 * Declares the argument-free, serializable navigation key for the tabbed screen.
 */
package com.android.ilovepdf.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object TabbedScreen : NavKey
