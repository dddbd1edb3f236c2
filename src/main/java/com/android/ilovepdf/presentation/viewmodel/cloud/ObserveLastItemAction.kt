/*
 * Provides a suspending invoke that takes no input and returns without any effect.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

internal class ObserveLastItemAction {
    // Intentionally does nothing
    suspend operator fun invoke() {
    }
}
