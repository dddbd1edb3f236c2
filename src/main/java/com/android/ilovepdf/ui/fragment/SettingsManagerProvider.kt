/*
 * Resolves a SettingsManager from the Koin scope tied to the given component on every invocation,
 * and passes the optional qualifier and parameter producer straight through.
 */
package com.android.ilovepdf.ui.fragment

import android.content.ComponentCallbacks
import com.android.ilovepdf.utils.SettingsManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class SettingsManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SettingsManager {
    /**
     * A null qualifier selects the unqualified definition, and any resolution failure surfaces as
     * a Koin exception.
     */
    override fun invoke(): SettingsManager =
        callbacks.getKoinScope().get<SettingsManager>(qualifier, parameters)
}
