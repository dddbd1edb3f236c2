/*
 * Suspending block that moves the sheet toward the requested visibility by animating show or hide
 * on the shared sheet state.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineScope

// Shows or hides the sheet so that it follows the requested visibility.
@OptIn(ExperimentalMaterial3Api::class)
private class SheetVisibilitySync(
    private val visible: Boolean,
    private val sheetState: SheetState,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (visible) {
            sheetState.show()
        } else {
            // Hide is skipped when the sheet is already hidden, which avoids a redundant hide
            // call.
            if (sheetState.currentValue != SheetValue.Hidden) {
                sheetState.hide()
            }
        }
    }
}
