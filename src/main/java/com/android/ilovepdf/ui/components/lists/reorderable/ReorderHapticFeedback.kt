package com.android.ilovepdf.ui.components.lists.reorderable

/**
 * The moments of a reorder drag that give haptic feedback.
 */
enum class ReorderHapticFeedbackType {
    START,
    MOVE,
    END,
}

/**
 * Plays the haptic feedback of a reorder drag; see rememberReorderHapticFeedback.
 */
interface ReorderHapticFeedback {
    fun performHapticFeedback(type: ReorderHapticFeedbackType)
}
