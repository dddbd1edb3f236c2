/*
 * An entry-provider fallback that throws IllegalStateException naming any unmatched screen.
 */
package com.android.ilovepdf.ui.screens

import androidx.navigation3.runtime.NavEntry

private val UnknownScreenFallback: (Any?) -> NavEntry<*> =
    { screen -> error("Unknown screen $screen") }
