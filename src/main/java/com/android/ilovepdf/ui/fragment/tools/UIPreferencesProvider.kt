/*
 * On each call, fetches UIPreferences from the Koin scope of the given component. It forwards the
 * optional qualifier and parameters without caching the result.
 */
package com.android.ilovepdf.ui.fragment.tools

import android.content.ComponentCallbacks
import com.android.ilovepdf.ui.preferences.UIPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UIPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<UIPreferences> {
    override fun invoke() = callbacks.getKoinScope().get<UIPreferences>(qualifier, parameters)
}
