package com.android.ilovepdf.ui.components.support_pane

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Defined once at top level, so every use gets the same Button-content lambda.
 */
private val openInReaderButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Open in reader")
}
private val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Close")
}
