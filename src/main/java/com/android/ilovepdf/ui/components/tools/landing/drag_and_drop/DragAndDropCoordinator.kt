/*
 * Creates one ItemsDragDropCoordinator and returns that same instance on every recomposition.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun <T> rememberItemsDragDropCoordinator(): ItemsDragDropCoordinator<T> {
    return remember {
        ItemsDragDropCoordinator()
    }
}
