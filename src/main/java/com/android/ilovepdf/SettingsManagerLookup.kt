/*
 * Resolves the SettingsManager from the given component's Koin scope on every invocation,
 * forwarding the optional qualifier and parameters producer as given.
 */
package com.android.ilovepdf

import android.content.ComponentCallbacks
import com.android.ilovepdf.utils.SettingsManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class SettingsManagerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SettingsManager {
    /**
     * This class keeps no reference to the result, so callers that need to reuse it must hold it
     * themselves.
     */
    override fun invoke(): SettingsManager =
        callbacks.getKoinScope().get(
            clazz = SettingsManager::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
