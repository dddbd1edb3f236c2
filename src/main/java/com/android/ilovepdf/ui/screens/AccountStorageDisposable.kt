/*
 * Compose effect result whose dispose step does nothing.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.runtime.DisposableEffectResult

class AccountStorageDisposable : DisposableEffectResult {
    override fun dispose() { /* No-op */ }
}
