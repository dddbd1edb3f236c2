/*
 * Lets a semantics block attach the layout's measurer as a design-info provider.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

class CloudFileItemDesignInfo(private val measurer: Measurer2) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Hands the measurer to the semantics receiver through setDesignInfoProvider.
        receiver.setDesignInfoProvider(measurer)
    }
}
