/*
 * Forces the row to be measured again when it is invoked.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class CloudFileItemRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit{
    override fun invoke() {
        // Flipping the Boolean always changes the value, so every state reader is invalidated.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
