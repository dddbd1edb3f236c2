/*
 * Holds one stored composable lambda that draws the Material 3 default bottom sheet drag handle,
 * opting in to the experimental API it needs.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.history.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

object ComposableSingletons {
    object EditHistoryBottomSheetKt {
        @OptIn(ExperimentalMaterial3Api::class)
        internal val dragHandle: @Composable () -> Unit = {
            BottomSheetDefaults
                .DragHandle()
        }
    }
}
