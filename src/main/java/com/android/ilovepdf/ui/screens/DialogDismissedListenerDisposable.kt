package com.android.ilovepdf.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.fragment.app.FragmentManager

/** Removes the "dialog_dismissed" fragment result listener from the hosting [FragmentManager] on disposal. */
class DialogDismissedListenerDisposable(private val fragmentManager: FragmentManager) :
    DisposableEffectResult {
    /**
     * The key must match the registration key; any other key leaves that listener attached.
     */
    override fun dispose() { fragmentManager.clearFragmentResultListener("dialog_dismissed") }
}
