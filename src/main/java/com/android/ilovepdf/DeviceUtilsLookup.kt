/*
 * Resolves DeviceUtils from the Koin scope of the given component whenever it is invoked,
 * forwarding the optional qualifier and parameters producer.
 */
package com.android.ilovepdf

import android.content.ComponentCallbacks
import com.android.ilovepdf.ui.utils.DeviceUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class DeviceUtilsLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DeviceUtils {
    /**
     * No result is stored here, so each call performs its own scope lookup.
     */
    override fun invoke(): DeviceUtils =
        callbacks.getKoinScope().get(
            clazz = DeviceUtils::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
