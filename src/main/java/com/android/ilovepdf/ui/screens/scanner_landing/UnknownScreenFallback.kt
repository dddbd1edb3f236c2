/*
 * Fallback that throws IllegalStateException naming whatever screen key it receives.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

private val UnknownScreenFallback: (Any) -> Nothing = { screen ->
    throw IllegalStateException("Unknown screen $screen")
}
