package com.android.ilovepdf.ui.screens.tool

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Reports a dismissal when the sheet is meant to be visible but has ended up hidden.
@OptIn(ExperimentalMaterial3Api::class)
private class DismissedSheetNotifier(
    private val visible: Boolean,
    private val sheetState: SheetState,
    private val currentOnDismiss: State<() -> Unit>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only reported while visible is requested, so a hide caused by visible turning false is
        // not a dismissal.
        if (visible && sheetState.currentValue == SheetValue.Hidden) {
            // Reading the State at call time runs the newest onDismiss, not the one current at
            // construction.
            currentOnDismiss.value.invoke()
        }
    }
}
