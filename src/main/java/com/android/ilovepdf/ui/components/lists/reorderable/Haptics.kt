/*
 * Provides a remembered ReorderHapticFeedback that plays haptics on the current Android view,
 * translating reorder start, move and end into gesture-start, frequent-tick and gesture-end
 * feedback through ViewCompat.
 */
package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.core.view.HapticFeedbackConstantsCompat
import androidx.core.view.ViewCompat

/**
 * Maps reorder haptic feedback types onto Android view haptic feedback constants.
 */
@Composable
fun rememberReorderHapticFeedback(): ReorderHapticFeedback {
    val view = LocalView.current
    // The remember call has no keys, so the object keeps the view captured on first composition
    // for as long as it stays in the composition.
    return remember {
        object : ReorderHapticFeedback {
            override fun performHapticFeedback(type: ReorderHapticFeedbackType) {
                when (type) {
                    ReorderHapticFeedbackType.START ->
                        ViewCompat.performHapticFeedback(view, HapticFeedbackConstantsCompat.GESTURE_START)
                    ReorderHapticFeedbackType.MOVE ->
                        ViewCompat.performHapticFeedback(view, HapticFeedbackConstantsCompat.SEGMENT_FREQUENT_TICK)
                    ReorderHapticFeedbackType.END ->
                        ViewCompat.performHapticFeedback(view, HapticFeedbackConstantsCompat.GESTURE_END)
                }
            }
        }
    }
}
