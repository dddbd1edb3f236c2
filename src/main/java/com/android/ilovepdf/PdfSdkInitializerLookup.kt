/*
 * Resolves the PdfSdkInitializer from the Koin scope of the given component each time it is
 * invoked, passing the optional qualifier and parameters producer through.
 */
package com.android.ilovepdf

import android.content.ComponentCallbacks
import com.android.ilovepdf.utils.PdfSdkInitializer
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class PdfSdkInitializerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PdfSdkInitializer {
    /**
     * Nothing is cached here, so repeated calls repeat the scope lookup.
     */
    override fun invoke(): PdfSdkInitializer =
        callbacks.getKoinScope().get(
            clazz = PdfSdkInitializer::class,
            qualifier = qualifier,
            parameters = parameters,
        )
}
